// Stand-in for the Dialogs library's InputDialog (no registry serves it): a modal dialog with an edit
// field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
	int inputType;
	String input = "";
	String hint = "";
	int hintColor;

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setHintColor(int color) {
		hintColor = color;
	}

	/** Returns the DialogResponse of the button tapped; the field's text is then the input. */
	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		EditText field = new EditText(ba.context);
		field.setInputType(inputType);
		field.setText(input);
		field.setHint(hint);
		field.setHintTextColor(hintColor);
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title)
				.setIcon(new BitmapDrawable(ba.context.getResources(), icon)).setView(field);
		int result = Msgbox.show(b, positive, cancel, negative);
		input = field.getText().toString();
		return result;
	}
}
