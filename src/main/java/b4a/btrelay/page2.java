/*
 * Keeps the per-relay labels and reads or sets relay state, timer and address on the device
 * through depo's _sendcommand and _readresponse. _process_globals fixes the relay count at 4 and
 * creates the label list. _loadcomments initializes and fills _comments, which _showrelaystate
 * indexes by relay number, and _savecomments writes the list back to the same internal file. Each
 * device read retries up to four times until the reply parses as a number in range. It falls back
 * to a default on NOLINK or on failure, and shows an error box only for a failure while linked.
 */
package b4a.btrelay;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class page2 {
	private static page2 mostCurrent = new page2();
    /**
     * Number of relays. The label list, the state string and the sync loop are all sized from it,
     * with relay numbers running 1.._relaycount.
     */
    public static int _relaycount = 0;
    public static String _lastmessage = "";
    public static List _comments = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public main _main = null;
    public depo _linkmodule = null;
    public page3 _page3 = null;

public static Object  getObject() {
		  throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_relaycount = (int) (0);
_lastmessage = "";
_comments = new List();
_relaycount = (int) (4);
return "";
}
/**
 * Uses the stored list only when it holds exactly _relaycount entries. A missing file, or a list
 * of any other size, falls through to the default labels.
 */
public static String  _loadcomments(anywheresoftware.b4a.BA _ba,String _name) throws Exception{
int _i = 0;
_comments.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_name)) {
_comments = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_name);
if (_comments.getSize()==_relaycount) {
{
final double step = 1;
final double limit = _comments.getSize()-1;
for (_i = 0 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_comments.Get((int)(_i));
 }
};
if (true) return "";
 };
 };
// fall back to default labels
_comments.Initialize();
{
final double step = 1;
final double limit = _relaycount-1;
for (_i = 0 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
// Relay numbers shown to the user start at 1, so index 0 gets the label for relay 1.
_comments.Add((Object)(mostCurrent._main._translator.GetText("Descrizione Relè ")+BA.NumberToString(_i+1)));
 }
};
if (true) return "";
return "";
}
/**
 * Sends .RE followed by the relay number and returns the reply text as the state, accepted only
 * when it is numeric and between 0 and 1. Returns 0 on NOLINK with no message, or returns 0 after
 * an error box when four tries fail.
 */
public static String  _readrelaystate(anywheresoftware.b4a.BA _ba,int _relnr) throws Exception{
String _b = "";
boolean _s = false;
int _tries = 0;
_b = "";
_s = anywheresoftware.b4a.keywords.Common.False;
_tries = 0;
{
final double step = 1;
final double limit = 3;
_tries = (int) (0) ;
for (;_tries <= limit ;_tries += step ) {
mostCurrent._linkmodule._sendcommand(_ba,".RE"+BA.NumberToString(_relnr));
_b = mostCurrent._linkmodule._readresponse(_ba,anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_b) && (Double.parseDouble(_b)>=0) && (Double.parseDouble(_b)<=1)) { 
_s = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
if (_b.equals("NOLINK")) { 
_b = "0";}
else if (_s==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Errore di lettura dello stato dei relè."),mostCurrent._main._translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
_b = "0";
 };
if (true) return _b;
return "";
}
/**
 * _states must be at least _relaycount characters long, or substring throws. The updated string is
 * returned, since Java strings cannot be changed in place.
 */
public static String  _syncrelaystates(anywheresoftware.b4a.BA _ba,String _states) throws Exception{
int _i = 0;
{
final double step = 1;
final double limit = _relaycount;
// One digit a relay, relay 1 first: each relay's place gets the state read from the device.
for (_i = 1 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
// Example with _states 0000 and relay 2 reading 1: substring(0,1) gives 0, then comes 1, then
// substring(2) gives 00, for a result of 0100.
_states = _states.substring((int) (0),(int) (_i-1))+_readrelaystate(_ba,_i)+_states.substring((int) (_i));
 }
};
if (true) return _states;
return "";
}
/**
 * Sends .RRA and accepts a numeric reply from 0 to 1111. On NOLINK, or when four tries fail,
 * _oldvalue is returned, with an error box shown only in the second case.
 */
public static String  _readrelayaddress(anywheresoftware.b4a.BA _ba,String _oldvalue) throws Exception{
String _b = "";
boolean _s = false;
int _tries = 0;
_b = "";
_s = anywheresoftware.b4a.keywords.Common.False;
_tries = 0;
{
final double step = 1;
final double limit = 3;
_tries = (int) (0) ;
for (;_tries <= limit ;_tries += step ) {
mostCurrent._linkmodule._sendcommand(_ba,".RRA");
_b = mostCurrent._linkmodule._readresponse(_ba,anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_b) && (Double.parseDouble(_b)>=0) && (Double.parseDouble(_b)<=1111)) { 
_s = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
if (_b.equals("NOLINK")) { 
_b = _oldvalue;}
else if (_s==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Errore di lettura dello stato dei relè."),mostCurrent._main._translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
_b = _oldvalue;
 };
if (true) return _b;
return "";
}
/**
 * Sends .RT followed by the relay number, and accepts replies from 0 to 65535.
 */
public static String  _readtimer(anywheresoftware.b4a.BA _ba,int _relnr) throws Exception{
String _b = "";
boolean _s = false;
int _tries = 0;
_b = "";
_s = anywheresoftware.b4a.keywords.Common.False;
_tries = 0;
{
final double step = 1;
final double limit = 3;
_tries = (int) (0) ;
for (;_tries <= limit ;_tries += step ) {
mostCurrent._linkmodule._sendcommand(_ba,".RT"+BA.NumberToString(_relnr));
_b = mostCurrent._linkmodule._readresponse(_ba,anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_b) && (Double.parseDouble(_b)>=0) && (Double.parseDouble(_b)<=65535)) { 
_s = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
if (_b.equals("NOLINK")) { 
_b = "0";
 }else {
if (_s==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._main._translator.GetText("Errore di lettura timer relè."),mostCurrent._main._translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
_b = "0";
 };
// the device reports tenths of a second
_b = BA.NumberToString(Double.parseDouble(_b)/(double)10);
 };
if (true) return _b;
return "";
}
/**
 * A _relstate of 1 shows the ON images and white title text, and any other value shows the OFF
 * images and gray text. _relnum is 1-based into _comments.
 */
public static String  _showrelaystate(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _btn,anywheresoftware.b4a.objects.LabelWrapper _title,int _relstate,int _relnum) throws Exception{
if (_relstate==1) { 
_title.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_btn.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"RelayON9s.png").getObject()));
_title.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Title07Gs.png").getObject()));
 }else {
_title.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_btn.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"RelayOFF9s.png").getObject()));
_title.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Title07Rs.png").getObject()));
 };
_title.setText(_comments.Get((int) (_relnum-1)));
return "";
}
/**
 * Sends .RE<relay>:<state> and returns true once the device answers OK within four tries.
 */
public static boolean  _setrelay(anywheresoftware.b4a.BA _ba,int _relnr,int _stato) throws Exception{
String _b = "";
boolean _s = false;
int _tries = 0;
_b = "";
_s = anywheresoftware.b4a.keywords.Common.False;
_tries = 0;
{
final double step = 1;
final double limit = 3;
_tries = (int) (0) ;
for (;_tries <= limit ;_tries += step ) {
mostCurrent._linkmodule._sendcommand(_ba,".RE"+BA.NumberToString(_relnr)+":"+BA.NumberToString(_stato));
_b = mostCurrent._linkmodule._readresponse(_ba,anywheresoftware.b4a.keywords.Common.False);
if (_b.equals("OK")) { 
_s = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
// Without a link the method reports success, although no command went out.
if (_b.equals("NOLINK")) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
if (true) return _s;
return false;
}
public static String  _savecomments(anywheresoftware.b4a.BA _ba,String _name) throws Exception{
// Writes to the same internal file name that _loadcomments reads.
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_name,_comments);
return "";
}
}
