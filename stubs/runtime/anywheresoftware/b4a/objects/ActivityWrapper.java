// Stand-in for the B4A runtime's ActivityWrapper (no registry serves it): the activity and its content
// view.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper {
	final BA ba;

	public ActivityWrapper(BA ba, String name) {
		this.ba = ba;
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, ba.vg);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		ba.vg.addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public int getHeight() {
		return ba.vg.getLayoutParams().height;
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}
}
