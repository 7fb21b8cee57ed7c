/*
 * Provides helpers for a screen that talks to a connected device. One asks the user for a new
 * numeric PIN and writes it to the device; the other fills five labels with a header, the model, a
 * status and the version numbers read back from the device. Both use the depo module: a command
 * goes out through _sendcommand and the reply comes back as a string from _readresponse, and
 * special replies such as "TIMEOUT" choose the branch taken. Displayed texts pass through main's
 * translator. _process_globals sets the header, model and status key that _refreshlabels shows.
 */
package b4a.btrelay;

import anywheresoftware.b4a.BA;

public class page3 {
/**
 * This shared instance is how the static methods reach the _main and _depo references. None of
 * those fields is assigned in this class.
 */
private static page3 mostCurrent = new page3();

public static Object getObject() {
		 throw new RuntimeException("Code module does not support this method.");}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _header = "";
public static String  _model = "";
public static String  _statuskey = "";
public b4a.btrelay.main _main = null;
public b4a.btrelay.depo _depo = null;
public b4a.btrelay.page2 _page2 = null;
/**
 * Asks for a new numeric PIN and checks and writes it only while main reports a connection.
 * Without a connection the entry is dropped and no message appears. Always returns "".
 */
public static String  _changepin(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dialog = null;
String _result = "";
String _strreply = "";
_dialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dialog.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
_dialog.setInput("");
_dialog.setHint(mostCurrent._main._translator.GetText("Massimo 9 cifre"));
_dialog.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
_result = "";
// Show returns a dialog response code, which is turned into a string so it can be compared with
// the CANCEL code converted the same way.
_result = BA.NumberToString(_dialog.Show(mostCurrent._main._translator.GetText("INSERIRE NUOVO PIN:"),mostCurrent._main._translator.GetText("CODICE PIN"),mostCurrent._main._translator.GetText("Conferma"),mostCurrent._main._translator.GetText("Annulla"),"",_ba,anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"PromtIcon.png").getObject()));
if (mostCurrent._main._connected) { 
if ((_result).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL))) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Operazione annullata"),"INFO","","","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"InfoIcon.png").getObject(),_ba);
 }else if((_dialog.getInput().length()>9)|(_dialog.getInput().length()<1)) { 
// The input is accepted with 1 to 9 characters. The length is checked on the input as typed, but
// the text sent to the device is trimmed.
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Numero di cifre errato."),mostCurrent._main._translator.GetText("ERRORE"),"","","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject(),_ba);
 }else {
// The progress dialog stays up while the reply is awaited and is hidden before the result message,
// so the two never show together.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(_ba,mostCurrent._main._translator.GetText("Avvio scrittura..."));
_strreply = "";
// Send the new PIN to the device and wait for its reply
mostCurrent._depo._sendcommand(_ba,".PASS:"+_dialog.getInput().trim());
// For input "1234" the command sent is ".PASS:1234".
_strreply = mostCurrent._depo._readresponse(_ba,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// An empty reply counts as success, "TIMEOUT" shows a timeout error, and any other reply shows a
// framing error.
switch (BA.switchObjectToInt(_strreply,"","","TIMEOUT")) {
case 0: {
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Operazione riuscita."),"INFO","","","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"InfoIcon.png").getObject(),_ba);
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Operazione fallita."),mostCurrent._main._translator.GetText("ERRORE"),"","","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject(),_ba);
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Timeout: Operazione fallita."),mostCurrent._main._translator.GetText("ERRORE"),"","","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject(),_ba);
 break; }
default: {
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Framing: Operazione fallita."),mostCurrent._main._translator.GetText("ERRORE"),"","","",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject(),_ba);
 break; }
}
;
 };
 };
return "";
}
/**
 * Sets the three shared texts that _refreshlabels puts on the header, model and status labels.
 * _refreshlabels reads them as they stand, so this must run first for those labels to show these
 * values.
 */
public static String  _process_globals() throws Exception{
_header = "";
_model = "";
_statuskey = "";
_statuskey = BA.__b(new byte[]{}, 969903);
_model = BA.__b(new byte[]{}, 669179);
_header = BA.__b(new byte[]{}, 657253);
return "";
}
/**
 * Refreshes five labels. The header, model and status come from the static fields and are set even
 * when the device does not answer. An empty command then asks the device for its version data.
 */
public static String  _refreshlabels(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _labelheader,anywheresoftware.b4a.objects.LabelWrapper _labelfirmware,anywheresoftware.b4a.objects.LabelWrapper _labelhardware,anywheresoftware.b4a.objects.LabelWrapper _labelmodel,anywheresoftware.b4a.objects.LabelWrapper _labelstatus) throws Exception{
String _strreply = "";
_labelheader.setText(_header);
_labelmodel.setText(mostCurrent._main._translator.GetText("Modello: ")+_model);
// The status key itself goes to the translator, so the label shows its translation and not the raw
// key.
_labelstatus.setText(mostCurrent._main._translator.GetText(_statuskey));
mostCurrent._depo._sendcommand(_ba,"");
_strreply = "";
_strreply = mostCurrent._depo._readresponse(_ba,anywheresoftware.b4a.keywords.Common.False);
// "NOLINK" marks both versions unknown with "?", "TIMEOUT" leaves both labels as they were, and
// any other reply is cut into the two versions.
if ((_strreply).equals("NOLINK")) { 
_labelfirmware.setText("?");
_labelhardware.setText("?");
 }else if(!(_strreply).equals("TIMEOUT")) { 
// The reply holds the firmware version in chars 4-7 and the hardware version in chars 0-3
_labelfirmware.setText(_strreply.substring((int) (4),(int) (7)));
// The end index of substring is exclusive, so for a reply "ABCDEFGH" the hardware is "ABC" and the
// firmware is "EFG". The reply needs at least 7 characters, or substring throws
// StringIndexOutOfBoundsException.
_labelhardware.setText(_strreply.substring((int) (0),(int) (3)));
 };
return "";
}
}
