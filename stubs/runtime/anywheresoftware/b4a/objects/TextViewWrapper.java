// Stand-in for the B4A runtime's TextViewWrapper (no registry serves it): a view that shows text.
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public void setText(Object text) {
		view.setText(String.valueOf(text));
	}

	public String getText() {
		return view.getText().toString();
	}

	public void setTextColor(int color) {
		view.setTextColor(color);
	}

	/** In scaled pixels (sp), as setTextSize takes it. */
	public float getTextSize() {
		return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
	}

	public void setTextSize(float size) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
