// Stand-in for the B4A runtime's LayoutBuilder (no registry serves it): loads a layout file of the
// assets, <name>.bal, in a plain text form: one view a line, its fields split by '|':
//   name|type|parent|left|top|width|height|text|tag|event
// type is Panel, Button, Label or ImageView (its text names the image); parent is empty for the view
// that loads the layout, else a panel above; positions are in dip; event defaults to the name.
// Each view is bound to the activity's field _<name> where there is one, click and long click go to
// the subs <event>_click and <event>_longclick where they exist, then the designer script
// LS_<name in lower case> places the views where the project holds one.
package anywheresoftware.b4a.keywords;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Field;
import java.util.HashMap;

public class LayoutBuilder {
	/** The rate of the designer's AutoScale, which no script here calls: nothing to keep. */
	public static void setScaleRate(double rate) {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void loadLayout(String file, final BA ba, ViewGroup parent) throws Exception {
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		float scale = BALayout.getDeviceScale();
		List lines = Common.File.ReadList(Common.File.getDirAssets(), file + ".bal");
		for (int i = 0; i < lines.getSize(); i++) {
			String line = String.valueOf(lines.Get(i));
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			String name = f[0], type = f[1], text = f[7];
			View view;
			ViewWrapper wrapper;
			if (type.equals("Panel")) {
				view = new BALayout(ba.context);
				wrapper = new PanelWrapper();
			} else if (type.equals("Button")) {
				view = new Button(ba.context);
				wrapper = new ButtonWrapper();
			} else if (type.equals("Label")) {
				view = new TextView(ba.context);
				wrapper = new LabelWrapper();
			} else {
				view = new ImageView(ba.context);
				((ImageView) view).setImageBitmap(Common.LoadBitmap(Common.File.getDirAssets(), text).getObject());
				wrapper = new ViewWrapper<ImageView>();
			}
			if (view instanceof TextView)
				((TextView) view).setText(text);
			view.setTag(f[8]);
			view.setId(++ViewWrapper.lastId);
			ViewGroup into = f[2].isEmpty() ? parent : (ViewGroup) views.get(f[2]).getObject();
			into.addView(view, new BALayout.LayoutParams((int) (Integer.parseInt(f[3]) * scale),
					(int) (Integer.parseInt(f[4]) * scale), (int) (Integer.parseInt(f[5]) * scale),
					(int) (Integer.parseInt(f[6]) * scale)));
			try {
				Field field = ba.activity.getClass().getField("_" + name);
				if (field.get(ba.activity) != null)
					wrapper = (ViewWrapper) field.get(ba.activity);
				else
					field.set(ba.activity, wrapper);
			} catch (NoSuchFieldException e) {
				// a view that the activity does not bind
			}
			wrapper.setObject(view);
			views.put(name, wrapper);
			final String event = (f[9].isEmpty() ? name : f[9]).toLowerCase(BA.cul);
			if (ba.subExists(event + "_click"))
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ba.raiseEvent(v, event + "_click");
					}
				});
			if (ba.subExists(event + "_longclick"))
				view.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						ba.raiseEvent(v, event + "_longclick");
						return true;
					}
				});
		}
		Class<?> script;
		try {
			script = Class.forName(ba.packageName + ".designerscripts.LS_" + file.toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			return;
		}
		ViewGroup.LayoutParams size = parent.getLayoutParams();
		if (size == null || size.width <= 0)
			size = ba.vg.getLayoutParams();
		script.getMethod("LS_general", HashMap.class, int.class, int.class, float.class).invoke(null, views,
				size.width, size.height, scale);
	}
}
