// Stand-in for the B4A runtime's Msgbox (no registry serves it): modal dialogs. A modal dialog returns
// only after the user answered, by running the main thread's messages until it is dismissed.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	static Dialog open;

	/** Closes the open modal dialog, as when the activity pauses. */
	public static void dismiss(boolean closeAll) {
		if (open != null) {
			isDismissing = true;
			open.dismiss();
		}
	}

	/**
	 * Adds the buttons whose text is not empty, shows the dialog modally and returns the button
	 * tapped: DialogResponse POSITIVE -1, NEGATIVE -2 or CANCEL -3 (also for back).
	 */
	public static int show(AlertDialog.Builder builder, String positive, String cancel, String negative) {
		final int[] result = { DialogInterface.BUTTON_NEUTRAL };
		DialogInterface.OnClickListener tapped = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result[0] = which;
			}
		};
		if (positive.length() > 0)
			builder.setPositiveButton(positive, tapped);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, tapped);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, tapped);
		showModal(builder.create());
		return result[0];
	}

	public static void showModal(Dialog dialog) {
		final boolean[] closed = { false };
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				closed[0] = true;
			}
		});
		Dialog outer = open;
		open = dialog;
		dialog.show();
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (!closed[0]) {
				Message m = (Message) next.invoke(Looper.myQueue());
				if (m == null)
					break;
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			open = outer;
		}
	}
}
