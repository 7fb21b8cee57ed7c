// Stand-in for the B4A runtime's Common keywords (no registry serves it): the members this project
// calls, over the Android API. Msgbox2 and InputList are modal: they return once the user answered.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;

import java.io.IOException;
import java.io.InputStream;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	static ProgressDialog progress;

	public static class Colors {
		public static final int Green = Color.GREEN;
		public static final int White = Color.WHITE;
		public static final int Gray = Color.GRAY;
		public static final int Black = Color.BLACK;

		public static int ARGB(int a, int r, int g, int b) {
			return Color.argb(a, r, g, b);
		}
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
		public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
		public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	}

	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}
	}

	public static class BitmapWrapper {
		final Bitmap bitmap;

		BitmapWrapper(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getObject() {
			return bitmap;
		}
	}

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, BA ba) {
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title)
				.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		return Msgbox.show(b, positive, cancel, negative);
	}

	/** A modal list: the index chosen, or DialogResponse.CANCEL. Every caller here checks no item (-1). */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		final int[] chosen = { DialogResponse.CANCEL };
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(items.Get(i));
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setItems(texts,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						chosen[0] = which;
					}
				});
		Msgbox.showModal(b.create());
		return chosen[0];
	}

	/** Shows the progress dialog, or changes its text while it shows. */
	public static void ProgressDialogShow(BA ba, CharSequence text) {
		if (progress != null && progress.isShowing()) {
			progress.setMessage(text);
			return;
		}
		progress = new ProgressDialog(ba.context);
		// Back does not close this dialog in this stub, unlike B4A, whose ProgressDialogShow also
		// closes the dialog when the user presses Back.
		progress.setCancelable(false);
		progress.setMessage(text);
		progress.show();
	}

	public static void ProgressDialogHide() {
		if (progress != null)
			progress.dismiss();
		progress = null;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		InputStream in = File.open(dir, fileName);
		try {
			return new BitmapWrapper(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean IsNumber(String text) {
		return text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * BALayout.getDeviceScale());
	}

	/** Percent of the activity's width. */
	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static Object Sender(BA ba) {
		return ba.sharedProcessBA.sender;
	}

	public static Exception LastException(BA ba) {
		return ba.sharedProcessBA.lastException;
	}

	/** Ends the app's process. */
	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
