// Stand-in for the B4A runtime's LabelWrapper (no registry serves it).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
	public void SetBackgroundImage(Bitmap bitmap) {
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}
}
