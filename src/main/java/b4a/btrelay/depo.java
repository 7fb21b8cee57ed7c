/*
 * Handles the text link to the relay device and the input dialogs whose values are sent over it.
 * Commands go out through _sendcommand, which drains stale input and appends a carriage return.
 * Replies come back through _readresponse, which polls the shared static _reader until a
 * '#'-framed reply ends or a timeout passes. _checkdevice, _edittimer and the page2 readers pair
 * these two calls in retry loops of up to four attempts. Both calls return early when main reports
 * no connection, so callers then see the reply NOLINK.
 */
package b4a.btrelay;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class depo {
	/**
	 * Single static instance through which the static methods reach main's translator and
	 * connection flag and page3's model string.
	 */
	private static depo mostCurrent = new depo();
    /**
     * Shared by _sendcommand and _readresponse. _process_globals only creates the wrappers, and
     * both methods read and write through them on every call.
     */
    public static File.TextReaderWrapper _reader = null;
    public static File.TextWriterWrapper _writer = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public main _main = null;
    public page3 _page3 = null;
    public page2 _page2 = null;

public static Object  getObject() {
		  throw new RuntimeException("Code module does not support this method.");
}
/**
 * Returns the entered label cut to 24 characters, or _oldtext unchanged when the dialog is
 * cancelled. Nothing is sent to the device.
 */
public static String  _editlabel(anywheresoftware.b4a.BA _ba,String _oldtext) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dl = null;
_dl = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dl.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_dl.setInput("");
_dl.setHint(mostCurrent._main._translator.GetText("Massimo 24 caratteri"));
_dl.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
// The dialog result and CANCEL are compared by their string forms. Any other response counts as
// confirmation, even with an empty input.
if ((BA.NumberToString(_dl.Show(mostCurrent._main._translator.GetText("INSERIRE ETICHETTA:"),mostCurrent._main._translator.GetText("ETICHETTA"),mostCurrent._main._translator.GetText("Conferma"),mostCurrent._main._translator.GetText("Annulla"),"",_ba,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TextEditIcon.png").getObject())))).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL))) { 
if (true) return _oldtext;
 }else {
// labels are limited to 24 characters
if (_dl.getInput().length()>24) { 
// For example, a 30-character entry keeps its first 24 characters.
_dl.setInput(_dl.getInput().substring((int) (0),(int) (24)));
 };
if (true) return _dl.getInput();
 };
return "";
}
/**
 * Asks for a duration in seconds between _valuemin and _valuemax and, when _command is not empty,
 * sends it to the device. The returned string is what the caller should show next: the new input,
 * or _oldvalue after a cancel, bad input or no OK reply.
 */
public static String  _edittimer(anywheresoftware.b4a.BA _ba,String _oldvalue,String _command,int _valuemin,int _valuemax) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dl = null;
String _strvalue = "";
String _resp = "";
int _tries = 0;
_dl = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dl.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
_dl.setInput("");
_dl.setHint(mostCurrent._main._translator.GetText("Numero: ")+BA.NumberToString(_valuemin)+"..."+BA.NumberToString(_valuemax));
_dl.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
if ((BA.NumberToString(_dl.Show(mostCurrent._main._translator.GetText("INSERIRE LA DURATA IN SECONDI:"),mostCurrent._main._translator.GetText("VALORE DEL TIMER"),mostCurrent._main._translator.GetText("Conferma"),mostCurrent._main._translator.GetText("Annulla"),"",_ba,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TextEditIcon.png").getObject())))).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL))) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Operazione annullata"),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
if (true) return _oldvalue;
 }else {
// Bounds are inclusive. With a range of 1..600, 600 is accepted, while 601 or an empty field shows
// the error and keeps _oldvalue.
if (_dl.getInput().equals("") || Double.parseDouble(_dl.getInput())>_valuemax || Double.parseDouble(_dl.getInput())<_valuemin) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Valore errato!"),mostCurrent._main._translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
if (true) return _oldvalue;
 }else {
if ((_command).equals("") == false) { 
// the device expects tenths of a second
_strvalue = BA.NumberToString(10*(double)(Double.parseDouble(_dl.getInput().trim())));
{
final double step = 1;
final double limit = 3;
_tries = (int) (0) ;
// Runs up to four attempts (0 through 3). A reply of OK sets _tries to 10, so the loop ends after
// that attempt.
for (;_tries <= limit ;_tries += step ) {
_sendcommand(_ba,_command+_strvalue);
// The reply goes to _resp, so a retry sends the same number. An input of 2.5 is sent as 25.
_resp = _readresponse(_ba,anywheresoftware.b4a.keywords.Common.False);
if ((_resp).equals("OK")) { 
_tries = (int) (10);};
 }
};
if ((_resp).equals("OK")) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Dato inviato."),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
if (true) return _dl.getInput();
 }else {
// Any final reply other than OK lands here, including TIMEOUT and NOLINK.
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Dispositivo non trovato!"),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
if (true) return _oldvalue;
 };
 };
 };
 };
// Reached only when _command is empty: the checked input is returned without contacting the
// device.
if (true) return _dl.getInput();
return "";
}
/**
 * Busy-waits for _millis milliseconds by polling the clock, holding the calling thread the whole
 * time.
 */
public static String  _delay(anywheresoftware.b4a.BA _ba,int _millis) throws Exception{
long _n = 0L;
_n=anywheresoftware.b4a.keywords.Common.DateTime.getNow();
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_n<_millis) {
 }
;
return "";
}
public static String  _process_globals() throws Exception{
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
return "";
}
/**
 * Returns the text between '#' and the closing carriage return, TIMEOUT if no full reply arrives
 * in time, or NOLINK when main reports no connection. _long picks a 1000 ms window instead of 100
 * ms.
 */
public static String  _readresponse(anywheresoftware.b4a.BA _ba,boolean _long) throws Exception{
String _ret = "";
int _max = 0;
long _n = 0L;
char[] _c = new char[1];
int _step = 0;
if (mostCurrent._main._connected==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "NOLINK";
 };
if (_long==anywheresoftware.b4a.keywords.Common.True) { 
_max = (int) (1000);
 }else {
_max = (int) (100);
 };
_n=anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// a reply starts after '#' and ends with a carriage return
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_n<_max) {
// Reads one character per pass. Characters before the first '#' are dropped while _step is 0.
if (_reader.Ready()) { 
_reader.Read(_c,(int) (0),(int) (1));
switch (BA.switchObjectToInt(_step,(int) (0),(int) (1))) {
case 0: {
if (_c[0]==anywheresoftware.b4a.keywords.Common.Chr((int) (35))) { 
_step = (int) (1);};
break; }
case 1: {
// clearing the timeout ends the loop without reporting a timeout
if (_c[0]==anywheresoftware.b4a.keywords.Common.Chr((int) (13))) { 
_max = (int) (0);
 }else {
_ret = _ret+String.valueOf(_c[0]);
 };
break; }
}
;
 }
;
 }
;
// A positive _max means the closing carriage return was never seen, so any partial text is
// replaced. For example, '#12' with no return yields TIMEOUT.
if (_max>0) { 
_ret = "TIMEOUT";};
if (true) return _ret;
return "";
}
/**
 * Sends .WHO up to four times with the long timeout and returns true on the first reply exactly
 * equal to page3's _model. Otherwise it returns false, which includes the case where every try
 * gets NOLINK at once because there is no link.
 */
public static boolean  _checkdevice(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _ret = false;
int _tries = 0;
String _resp = "";
{
final double step = 1;
final double limit = 3;
_tries = (int) (0) ;
for (;_tries <= limit ;_tries += step ) {
_sendcommand(_ba,".WHO");
_resp = _readresponse(_ba,anywheresoftware.b4a.keywords.Common.True);
if (_resp.equals(mostCurrent._page3._model)) { 
_ret = anywheresoftware.b4a.keywords.Common.True;
if (true) return _ret;
 };
 }
};
if (true) return _ret;
return false;
}
/**
 * Writes _cmd plus a carriage return to the shared writer, and does nothing when main reports no
 * connection.
 */
public static String  _sendcommand(anywheresoftware.b4a.BA _ba,String _cmd) throws Exception{
char[] _c = null;
long _n = 0L;
_c = new char[]{(char)(0)};
_n = 0L;
if (mostCurrent._main._connected==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// drain pending input before sending
if (_reader.Ready()) { 
_n=anywheresoftware.b4a.keywords.Common.DateTime.getNow();
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_n<35) {
if (_reader.Ready()) { 
_reader.Read(_c,(int) (0),(int) (1));};
 }
;
 };
_cmd = _cmd+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
_writer.Write(_cmd);
// Only a flush failure is caught. It records the exception, shows two message boxes and ends the
// application.
try { _writer.Flush();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Dispositivo non raggiungibile! Verificare che il dispositivo sia acceso e nella copertura Bluetooth."),mostCurrent._main._translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Riavviare il programma..."),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return "";
}
}
