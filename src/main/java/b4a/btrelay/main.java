/*
 * Runs the main screen of an Android app that connects to a relay board over a Bluetooth serial
 * link, shows three pages and switches four relays. The Activity callbacks create one process-wide
 * BA object, wait for the first layout pass, then raise named events such as activity_create,
 * activity_resume and activity_pause, which reach the matching underscore methods below.
 * Process-wide state lives in static fields and survives activity re-creation: the adapter, serial
 * port, device list, relay states, timer seconds and the busy and connected flags. View wrappers
 * belong to each instance and are rebuilt by _globals. Relay, comment and device work is handed to
 * the depo, page2 and page3 module instances.
 */
package b4a.btrelay;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Entry Activity that also holds the screen's event handlers. Static members are shared by every
 * instance, so handlers reach the current views through mostCurrent, which is null while no
 * instance is resumed.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. WaitForLayout and ResumeMessage compare
	 * against it so they ignore an instance that is no longer current.
	 */
	public static main mostCurrent;
	/**
	 * Guards WaitForLayout. Once it is true, further queued runs return at once, so
	 * afterFirstLayout runs once per onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event has been raised in this process. onCreate builds
	 * processBA only while it is true, and the value is passed to activity_create as its firsttime
	 * argument.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run the modules' _process_globals only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Lazily cached result of subExists for activity_keypress. Null means it has not been looked
     * up yet, so the lookup happens on the first key press only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			// The process-level BA is created only on the first onCreate and kept in a static
			// field. Later instances reuse it.
			processBA = new BA(this.getApplicationContext(), null, null, "b4a.btrelay", "main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
		// Drops the link to the previous activity's BA until afterFirstLayout installs the new
		// one, so process code cannot reach the old activity in the meantime.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout posted next runs for this new instance instead of
		// returning early.
		afterFirstLayout = false;
        // Event setup needs the real view size, so it is deferred to WaitForLayout, which polls
        // every 5 ms until the layout has a width.
        BA.handler.postDelayed(new WaitForLayout(), 5);    
	}
	/**
	 * Runs once the root layout is measured. It builds the activity BA, fills the process and
	 * activity globals, then raises activity_create and, if this instance is still current,
	 * activity_resume. The globals must exist before activity_create, because that handler uses
	 * the view wrappers made by _globals.
	 */
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "b4a.btrelay", "main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst is cleared only after this event, so the handler sees true only on the first
        // creation in the process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, the resume event is
		// skipped for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is called by reflection and only on
        // such devices. It rebuilds the options menu after activity_create may have added items
        // through addMenuItem.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // Set by reflection for the same API 11 reason.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the runtime's locale, so an item whose event is
			// Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
/**
 * When a keypress handler exists, its result decides the outcome. A null or true result consumes
 * the key. A false result passes the key on, except that Back then finishes the activity directly.
 */
@Override
 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
		Boolean x = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		// A null result is treated the same as true.
		if (x == null || x == true)
			return true;
        else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
            finish();
            return true;
        }
	}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same rule as onKeyDown for activity_keyup, but with no special case for Back.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean x = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (x == null || x == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		// Replaces the stored intent so that later getIntent calls see the newest one. No event is
		// raised.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the activity pauses before its first layout has completed. In
        // that case no pause event is raised, because no create event ever ran.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing tells the handler whether the user closed the screen (true) or it is only
        // going to the background.
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is merely backgrounded is remembered, so that the next onCreate
        // can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so that a destroyed instance is not looked up again by a later onCreate.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted to the main handler rather than raised here, so it runs
        	// after onResume has returned.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Delivers a deferred activity_resume. The weak reference does not keep the activity alive,
     * and run does nothing unless that activity is still mostCurrent, so a resume queued just
     * before a pause is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    /**
     * Raises eventName_click with the item's title as the sender. Returning true marks the click
     * as handled.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
    }
    /**
     * Polls the current instance's layout until it has a nonzero width. It then pins the layout
     * params to the measured width and height and calls afterFirstLayout once.
     */
    private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A width of 0 means the first layout pass has not happened yet, so the same runnable
			// is posted again 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call so that any other queued run returns early.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Forwarded to the process BA so that results reach the code that started the request
		// through it.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises the globals event, which reaches _globals and creates fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Runs the _process_globals of main, depo, page3 and page2 once per process. A checked
     * exception from any of them is rethrown unchecked, and because the flag is already set they
     * are not retried.
     */
    public static void initializeProcessGlobals() {
    	
        if (processGlobalsRun == false) {
	    	processGlobalsRun = true;
			try {
		        		b4a.btrelay.main._process_globals();
b4a.btrelay.depo._process_globals();
b4a.btrelay.page3._process_globals();
b4a.btrelay.page2._process_globals();
		
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
        }
    }

    /**
     * Returns true only while this screen has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
return vis;}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static, so the adapter wrapper and serial port outlive activity re-creation. They are built in
 * _process_globals and initialized only on the first activity_create.
 */
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _btadmin = null;
public static anywheresoftware.b4a.objects.Serial _serial = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonscan = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonpair = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttondisconnect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonpass = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnpage1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnpage2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnpage3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelvsw = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelvfw = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelvhw = null;
/**
 * Device to connect to. Its Mac forms the file name ListaCommenti<Mac>.dat that page2 loads and
 * saves.
 */
public static b4a.btrelay.main._nameandmac _selecteddevice = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelserial = null;
public anywheresoftware.b4a.objects.LabelWrapper _labeldate = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelbuild = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelmod = null;
public anywheresoftware.b4a.objects.LabelWrapper _labeldes = null;
/**
 * Devices found by the current discovery, appended by _admin_devicefound in arrival order.
 * _admin_discoveryfinished relies on that order matching the list of names it shows.
 */
public static anywheresoftware.b4a.objects.collections.List _devices = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelconnection = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelrelay = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelinfo = null;
/**
 * True only between a successful connection to a supported device and a disconnect or a
 * user-closed pause. It decides whether scan is enabled and whether pages 2 and 3 show a warning.
 */
public static boolean _connected = false;
public static int _statuscode = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnltoolbox = null;
/**
 * The three page tab buttons in tag order, so the button with tag n sits at index n-1.
 */
public anywheresoftware.b4a.objects.ButtonWrapper[] _pagebuttons = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelprg = null;
public static de.amberhome.locale.AHLocale _locale = null;
public static de.amberhome.locale.AHTranslator _translator = null;
public static anywheresoftware.b4a.objects.Timer _stopwatchtimer = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelr1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelr2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelr3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelr4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
/**
 * Relay states, 0 or 1 each, one digit per relay in the four-character string exchanged with
 * page2's _syncrelaystates.
 */
public static int _relaystate1 = 0;
public static int _relaystate2 = 0;
public static int _relaystate3 = 0;
public static int _relaystate4 = 0;
public anywheresoftware.b4a.objects.LabelWrapper _label1tm = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2tm = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3tm = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4tm = null;
/**
 * Timer seconds for each relay. A relay that is on with a positive timer counts as timed, which
 * blocks manual toggling and keeps _timersw_tick polling.
 */
public static int _timer1seconds = 0;
public static int _timer2seconds = 0;
public static int _timer3seconds = 0;
public static int _timer4seconds = 0;
/**
 * Set to true when a connection attempt starts. While it is true, discovery events are ignored, so
 * a late discovery result cannot start a second connection. After start-up only _buttonscan_click
 * sets it back to false.
 */
public static boolean _busy = false;
public b4a.btrelay.depo _depomodule = null;
public b4a.btrelay.page3 _infopage = null;
public b4a.btrelay.page2 _relaypage = null;
/**
 * Name and MAC pair for a Bluetooth device. Initialize sets both fields to empty strings and marks
 * the object initialized, and toString formats the fields through the runtime.
 */
public static class _nameandmac{
boolean IsInitialized;
String Name;
String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Creates the process-wide objects once per process. The adapter, serial port and timer are only
 * constructed here and are initialized later in _activity_create.
 */
public static String  _process_globals() throws Exception{
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_serial = new anywheresoftware.b4a.objects.Serial();
_devices = new anywheresoftware.b4a.objects.collections.List();
_selecteddevice = new b4a.btrelay.main._nameandmac();
_connected = anywheresoftware.b4a.keywords.Common.False;
_statuscode = (int) (0);
_busy = anywheresoftware.b4a.keywords.Common.False;
_locale = new de.amberhome.locale.AHLocale();
_translator = new de.amberhome.locale.AHTranslator();
_stopwatchtimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Builds the screen. It picks the locale, loads the translations and sets up the one-second timer.
 * On the first creation it also sets up Bluetooth and the default comments. It then loads the main
 * layout and the three page panels, showing only the connection page.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
float _pnlheight = 0f;
_locale.Initialize();
// Any language other than Italian falls back to the US locale. The chosen language then selects
// which translation list is read from the assets.
if ((_locale.getLanguage()).equals("it")) { 
 }else {
_locale.InitializeUS();
 };
_translator.Initialize2(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ListaTraduzioni",_locale.getLanguage());
// Each 1000 ms tick raises TimerSW_Tick, handled by _timersw_tick. _btnpage_click enables the
// timer only while the relay page is shown.
_stopwatchtimer.Initialize(processBA,"TimerSW",(long) (1000));
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
_btadmin.Initialize(processBA,"admin");
_serial.Initialize("serial1");
_connected = anywheresoftware.b4a.keywords.Common.False;
// Before any device is chosen, the MAC is the number 0 as text, so the comments loaded here come
// from the file named with that value.
_selecteddevice.Mac = BA.NumberToString(0);
mostCurrent._relaypage._loadcomments(mostCurrent.activityBA,"ListaCommenti"+_selecteddevice.Mac+".dat");
 };
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
// the toolbox sits at the bottom, the pages fill the space above it
mostCurrent._pnltoolbox.setTop((int) (mostCurrent._activity.getHeight()-mostCurrent._pnltoolbox.getHeight()));
// The page height is the toolbox top minus 5 dip. For example, a toolbox top of 900 px on a
// density 2.0 screen gives 900 - 10 = 890 px.
_pnlheight = (float) (mostCurrent._pnltoolbox.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// The array is rebuilt from the layout's buttons so that _btnpage_click can color them by index.
// Page 1 starts green because it is the page shown first.
mostCurrent._pagebuttons = new anywheresoftware.b4a.objects.ButtonWrapper[]{mostCurrent._btnpage1,mostCurrent._btnpage2,mostCurrent._btnpage3};
mostCurrent._pagebuttons[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
// Texts are translated after LoadLayout, because the text the layout sets is the key passed to
// GetText.
mostCurrent._btnpage2.setText(_translator.GetText(mostCurrent._btnpage2.getText()));
mostCurrent._activity.setTitle(_translator.GetText("Connessione"));
mostCurrent._panelconnection.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelconnection.LoadLayout("Page1",mostCurrent.activityBA);
// Each page panel is added at the top-left, full width (100%x) and pnlheight tall. The panels
// overlap, and visibility decides which one shows.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelconnection.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pnlheight));
mostCurrent._labelprg.setText(_translator.GetText(mostCurrent._labelprg.getText()));
mostCurrent._buttonscan.setText(_translator.GetText(mostCurrent._buttonscan.getText()));
mostCurrent._buttonpair.setText(_translator.GetText(mostCurrent._buttonpair.getText()));
mostCurrent._buttondisconnect.setText(_translator.GetText(mostCurrent._buttondisconnect.getText()));
mostCurrent._panelconnection.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panelrelay.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelrelay.LoadLayout("Page2",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelrelay.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pnlheight));
mostCurrent._panelrelay.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panelinfo.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelinfo.LoadLayout("Page3",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelinfo.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pnlheight));
mostCurrent._buttonpass.setText(_translator.GetText(mostCurrent._buttonpass.getText()));
mostCurrent._panelinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Only a pause by the user closes the serial link. Comments are saved only if a device was
// connected, using the selected MAC's file name.
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
_serial.Disconnect();
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
_connected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._relaypage._savecomments(mostCurrent.activityBA,"ListaCommenti"+_selecteddevice.Mac+".dat");
 };
 };
return "";
}
/**
 * Scan and pair start disabled. They are enabled by _admin_statechanged, which is either called
 * directly when Bluetooth is already on or reached through the adapter event after Enable; in the
 * second case it also hides the progress dialog.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._buttonscan.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._buttonpair.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_btadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
// If Enable returns false, an error box is shown and scan and pair stay disabled.
if (_btadmin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Errore di abilitazione Bluetooth."),_translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,_translator.GetText("Abilitazione Bluetooth..."));
 };
 }else {
// The adapter is already on, so the state-change handler is called directly to set the buttons.
_admin_statechanged(_btadmin.STATE_ON,0);
 };
return "";
}
/**
 * Ignored while busy. Otherwise the device is appended and the progress text shows the count by
 * replacing * in the translated message, so the third device gives "(dispositivi trovati: 3)".
 */
public static String  _admin_devicefound(String _name,String _mac) throws Exception{
b4a.btrelay.main._nameandmac _device = null;
if (_busy==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Log(_name+":"+_mac);
_device = new b4a.btrelay.main._nameandmac();
_device.Name = _name;
_device.Mac = _mac;
_devices.Add((Object)(_device));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,_translator.GetText("Ricerca dispositivi... (dispositivi trovati: *)").replace("*",BA.NumberToString(_devices.getSize())));
 };
return "";
}
/**
 * If no connection attempt is in progress, it hides the progress dialog and either reports that no
 * device was found or lets the user pick one by name. The chosen index is used directly on
 * _devices because the names list was built in the same order.
 */
public static String  _admin_discoveryfinished() throws Exception{
 int _selected = 0;
b4a.btrelay.main._nameandmac _device = null;
anywheresoftware.b4a.objects.collections.List _list1 = null;
if (_busy==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_devices.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Dispositivo non trovato."),_translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 }else {
_selected = 0;
_device = new b4a.btrelay.main._nameandmac();
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_devices.getSize()-1);
for (int i = (int) (0); (step4 > 0 && i <= limit4) || (step4 < 0 && i >= limit4); i = ((int)(0 + i + step4))  ) {
_device = (b4a.btrelay.main._nameandmac)(_devices.Get(i));
_list1.Add((Object)(_device.Name));
 }
};
_selected = anywheresoftware.b4a.keywords.Common.InputList(_list1,_translator.GetText("Scegliere il dispositivo"),-1,mostCurrent.activityBA);
// InputList returns DialogResponse.CANCEL when the list is dismissed. Any other value is a list
// index.
if (_selected!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_selecteddevice = (b4a.btrelay.main._nameandmac)(_devices.Get(_selected));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,_translator.GetText("Tentativo di connessione con: ")+_selecteddevice.Name+" ("+_selecteddevice.Mac+")");
// Marked busy before Connect so that further discovery events are ignored. The result arrives in
// _serial1_connected.
_busy = anywheresoftware.b4a.keywords.Common.True;
_serial.Connect(processBA,_selecteddevice.Mac);
 };
 };
 };
return "";
}
/**
 * Nothing happens when discovery starts; the progress dialog was already shown by
 * _buttonscan_click.
 */
public static String  _admin_discoverystarted() throws Exception{
return "";
}
/**
 * Also called directly by _activity_resume with STATE_ON. The old state is not used.
 */
public static String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// Scan is enabled only for STATE_ON while no device is connected, and pair always mirrors scan.
mostCurrent._buttonscan.setEnabled(_newstate==_btadmin.STATE_ON && _connected==anywheresoftware.b4a.keywords.Common.False);
mostCurrent._buttonpair.setEnabled(mostCurrent._buttonscan.getEnabled());
return "";
}
/**
 * Shared click handler for the three page tabs. The sender's tag, "1" to "3", picks the page. All
 * panels are hidden and all tabs turned white first, and then the chosen panel is shown and its
 * tab turned green, so only one page is visible. For example, tag "2" colors index 1 and runs case
 * 1.
 */
public static String  _btnpage_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _sender = null;
String _tag = "";
_sender = new anywheresoftware.b4a.objects.ButtonWrapper();
_sender.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._panelconnection.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panelrelay.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panelinfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
_tag = String.valueOf(_sender.getTag());
mostCurrent._pagebuttons[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pagebuttons[(int) (1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pagebuttons[(int) (2)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pagebuttons[(int) (Double.parseDouble(_tag)-1)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
// switchObjectToInt gives the position of the tag among "1", "2" and "3", so "3" gives 2.
switch (BA.switchObjectToInt(_tag,"1","2","3")) {
case 0: {
_stopwatchtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.setTitle(_translator.GetText("Connessione"));
mostCurrent._panelconnection.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
mostCurrent._activity.setTitle(_translator.GetText("Controllo Relay"));
mostCurrent._panelrelay.setVisible(anywheresoftware.b4a.keywords.Common.True);
// The stopwatch timer runs only while the relay page is shown. Pages 1 and 3 stop it.
_stopwatchtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_connected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Connessione assente!"),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Warning-Icon.png").getObject()),mostCurrent.activityBA);
 };
String _relaystates = "";
// "0000" is passed as the current states. Each of the first four characters of the reply is parsed
// as one relay's state, so "1010" turns relays 1 and 3 on. The reply needs at least four digits
// for the substrings below.
_relaystates = mostCurrent._relaypage._syncrelaystates(mostCurrent.activityBA,"0000");
_relaystate1 = (int)(Double.parseDouble(_relaystates.substring((int) (0),(int) (1))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr1,mostCurrent._label1,_relaystate1,(int) (1));
_relaystate2 = (int)(Double.parseDouble(_relaystates.substring((int) (1),(int) (2))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr2,mostCurrent._label2,_relaystate2,(int) (2));
_relaystate3 = (int)(Double.parseDouble(_relaystates.substring((int) (2),(int) (3))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr3,mostCurrent._label3,_relaystate3,(int) (3));
_relaystate4 = (int)(Double.parseDouble(_relaystates.substring((int) (3),(int) (4))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr4,mostCurrent._label4,_relaystate4,(int) (4));
// Each relay's timer is read back from page2 as text and parsed. For 30 seconds the label shows "[
// Timer = 30s ]".
_timer1seconds = (int)(Double.parseDouble(mostCurrent._relaypage._readtimer(mostCurrent.activityBA,(int) (1))));
mostCurrent._label1tm.setText("[ Timer = "+BA.NumberToString(_timer1seconds)+"s"+" ]");
_timer2seconds = (int)(Double.parseDouble(mostCurrent._relaypage._readtimer(mostCurrent.activityBA,(int) (2))));
mostCurrent._label2tm.setText("[ Timer = "+BA.NumberToString(_timer2seconds)+"s"+" ]");
_timer3seconds = (int)(Double.parseDouble(mostCurrent._relaypage._readtimer(mostCurrent.activityBA,(int) (3))));
mostCurrent._label3tm.setText("[ Timer = "+BA.NumberToString(_timer3seconds)+"s"+" ]");
_timer4seconds = (int)(Double.parseDouble(mostCurrent._relaypage._readtimer(mostCurrent.activityBA,(int) (4))));
mostCurrent._label4tm.setText("[ Timer = "+BA.NumberToString(_timer4seconds)+"s"+" ]");
 break; }
case 2: {
_stopwatchtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.setTitle(_translator.GetText("Informazioni"));
mostCurrent._panelinfo.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_connected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Connessione assente!"),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Warning-Icon.png").getObject()),mostCurrent.activityBA);
 };
// Page 3 labels are refreshed through page3 even when nothing is connected, after the warning box.
mostCurrent._infopage._refreshlabels(mostCurrent.activityBA,mostCurrent._labelvsw,mostCurrent._labelvfw,mostCurrent._labelvhw,mostCurrent._labelmod,mostCurrent._labeldes);
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * Disconnecting re-enables scan and pair, clears the connected flag and saves the comments under
 * the current MAC.
 */
public static String  _buttondisconnect_click() throws Exception{
_serial.Disconnect();
_setconnectioncontrols(anywheresoftware.b4a.keywords.Common.True);
_connected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._relaypage._savecomments(mostCurrent.activityBA,"ListaCommenti"+_selecteddevice.Mac+".dat");
return "";
}
/**
 * Lists the paired devices by name. The chosen name is looked up in the map to get its MAC, and
 * then a connection attempt starts, marked busy, with the result arriving in _serial1_connected.
 */
public static String  _buttonpair_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _pairs = null;
anywheresoftware.b4a.objects.collections.List _list1 = null;
int _index = 0;
_pairs = new anywheresoftware.b4a.objects.collections.Map();
_list1 = new anywheresoftware.b4a.objects.collections.List();
_pairs = _serial.GetPairedDevices();
_list1.Initialize();
{
final int step4 = 1;
// With no paired devices the limit is -1, so the loop adds nothing and an empty list is shown.
final int limit4 = (int) (_pairs.getSize()-1);
for (int i = (int) (0); (step4 > 0 && i <= limit4) || (step4 < 0 && i >= limit4); i = ((int)(0 + i + step4))  ) {
_list1.Add(_pairs.GetKeyAt(i));
 }
};
_index = anywheresoftware.b4a.keywords.Common.InputList(_list1,_translator.GetText("Scegliere il dispositivo"),-1,mostCurrent.activityBA);
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_selecteddevice.Mac = String.valueOf(_pairs.Get(_list1.Get(_index)));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,_translator.GetText("Connessione..."));
_busy = anywheresoftware.b4a.keywords.Common.True;
_serial.Connect(processBA,_selecteddevice.Mac);
 };
return "";
}
/**
 * Hands the PIN change to page3.
 */
public static String  _buttonpass_click() throws Exception{
mostCurrent._infopage._changepin(mostCurrent.activityBA);
return "";
}
/**
 * Starts a new discovery. It clears busy so that device events count again and empties _devices.
 * If StartDiscovery fails, an error box is shown instead of the progress dialog.
 */
public static String  _buttonscan_click() throws Exception{
_busy = anywheresoftware.b4a.keywords.Common.False;
_devices.Initialize();
if (_btadmin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Errore nel processo di ricerca."),_translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,_translator.GetText("Ricerca dispositivi..."));
 };
return "";
}
/**
 * Creates fresh view wrappers for each instance. The relay states and timer seconds are static but
 * are reset here too, so each new activity shows all relays off until they are synced.
 */
public static String  _globals() throws Exception{
mostCurrent._buttonscan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonpair = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttondisconnect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonpass = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpage1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpage2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnpage3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._labelvsw = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelvfw = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelvhw = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelserial = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labeldate = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelbuild = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelmod = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labeldes = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panelconnection = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelrelay = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelinfo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnltoolbox = new anywheresoftware.b4a.objects.PanelWrapper();
// Three empty wrappers. _activity_create replaces the whole array with the layout's buttons.
mostCurrent._pagebuttons = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (3)];
{
int d0 = mostCurrent._pagebuttons.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pagebuttons[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._labelprg = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelr1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelr2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelr3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelr4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
_relaystate1 = 0;
_relaystate2 = 0;
_relaystate3 = 0;
_relaystate4 = 0;
mostCurrent._label1tm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2tm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3tm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4tm = new anywheresoftware.b4a.objects.LabelWrapper();
_timer1seconds = (int) (0);
_timer2seconds = (int) (0);
_timer3seconds = (int) (0);
_timer4seconds = (int) (0);
return "";
}
/**
 * A long press on relay 1's label offers to rename the label or set its timer. Renaming edits the
 * text at index 0 of page2's comments. Setting the timer passes the current seconds and the bounds
 * 0 and 6550 to depo's _edittimer. It then switches relay 1 off and records state 0 only if
 * _setrelay reports success.
 */
public static String  _label1_longclick() throws Exception{
String _warmsgtitle = "";
String _warmsubtitle = "";
String _warmsgline1 = "";
String _warmsgline2 = "";
String _btncancel1 = "";
int _curinput = 0;
String _newlabel = "";
_warmsgtitle = _translator.GetText("IMPOSTAZIONI");
_warmsubtitle = _translator.GetText("SCELTA");
_warmsgline1 = _translator.GetText("Etichetta");
_warmsgline2 = _translator.GetText("Timer");
_btncancel1 = _translator.GetText("Annulla");
_curinput = 0;
_curinput = anywheresoftware.b4a.keywords.Common.Msgbox2(_warmsgtitle,_warmsubtitle,_warmsgline1,_warmsgline2,_btncancel1,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TextEditIcon.png").getObject()),mostCurrent.activityBA);
// The positive button edits the label and the button passed in the cancel slot edits the timer.
// Any other result, including the third button, does nothing.
switch (_curinput) {
case anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE: {
_newlabel = mostCurrent._depomodule._editlabel(mostCurrent.activityBA,String.valueOf(mostCurrent._relaypage._comments.Get((int) (0))));
mostCurrent._relaypage._comments.Set((int) (0),_newlabel);
mostCurrent._label1.setText(_newlabel);
 break; }
case anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL: {
// The returned text is parsed as a number and truncated to an int.
_timer1seconds = (int)(Double.parseDouble(mostCurrent._depomodule._edittimer(mostCurrent.activityBA,BA.NumberToString(_timer1seconds),".RT1:",(int) (0),(int) (6550))));
mostCurrent._label1tm.setText("[ Timer = "+BA.NumberToString(_timer1seconds)+"s"+" ]");
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (1),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate1 = (int) (0);
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr1,mostCurrent._label1,_relaystate1,(int) (1));
 };
 break; }
}
;
return "";
}
/**
 * Same as _label1_longclick but for relay 2: comments index 1, prefix ".RT2:", and the timer2
 * fields.
 */
public static String  _label2_longclick() throws Exception{
String _warmsgtitle = "";
String _warmsubtitle = "";
String _warmsgline1 = "";
String _warmsgline2 = "";
String _btncancel1 = "";
int _curinput = 0;
String _newlabel = "";
_warmsgtitle = _translator.GetText("IMPOSTAZIONI");
_warmsubtitle = _translator.GetText("SCELTA");
_warmsgline1 = _translator.GetText("Etichetta");
_warmsgline2 = _translator.GetText("Timer");
_btncancel1 = _translator.GetText("Annulla");
_curinput = 0;
_curinput = anywheresoftware.b4a.keywords.Common.Msgbox2(_warmsgtitle,_warmsubtitle,_warmsgline1,_warmsgline2,_btncancel1,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TextEditIcon.png").getObject()),mostCurrent.activityBA);
switch (_curinput) {
case anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE: {
_newlabel = mostCurrent._depomodule._editlabel(mostCurrent.activityBA,String.valueOf(mostCurrent._relaypage._comments.Get((int) (1))));
mostCurrent._relaypage._comments.Set((int) (1),_newlabel);
mostCurrent._label2.setText(_newlabel);
 break; }
case anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL: {
_timer2seconds = (int)(Double.parseDouble(mostCurrent._depomodule._edittimer(mostCurrent.activityBA,BA.NumberToString(_timer2seconds),".RT2:",(int) (0),(int) (6550))));
mostCurrent._label2tm.setText("[ Timer = "+BA.NumberToString(_timer2seconds)+"s"+" ]");
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (2),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate2 = (int) (0);
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr2,mostCurrent._label2,_relaystate2,(int) (2));
 };
 break; }
}
;
return "";
}
/**
 * Same as _label1_longclick but for relay 3: comments index 2, prefix ".RT3:", and the timer3
 * fields.
 */
public static String  _label3_longclick() throws Exception{
String _warmsgtitle = "";
String _warmsubtitle = "";
String _warmsgline1 = "";
String _warmsgline2 = "";
String _btncancel1 = "";
int _curinput = 0;
String _newlabel = "";
_warmsgtitle = _translator.GetText("IMPOSTAZIONI");
_warmsubtitle = _translator.GetText("SCELTA");
_warmsgline1 = _translator.GetText("Etichetta");
_warmsgline2 = _translator.GetText("Timer");
_btncancel1 = _translator.GetText("Annulla");
_curinput = 0;
_curinput = anywheresoftware.b4a.keywords.Common.Msgbox2(_warmsgtitle,_warmsubtitle,_warmsgline1,_warmsgline2,_btncancel1,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TextEditIcon.png").getObject()),mostCurrent.activityBA);
switch (_curinput) {
case anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE: {
_newlabel = mostCurrent._depomodule._editlabel(mostCurrent.activityBA,String.valueOf(mostCurrent._relaypage._comments.Get((int) (2))));
mostCurrent._relaypage._comments.Set((int) (2),_newlabel);
mostCurrent._label3.setText(_newlabel);
 break; }
case anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL: {
_timer3seconds = (int)(Double.parseDouble(mostCurrent._depomodule._edittimer(mostCurrent.activityBA,BA.NumberToString(_timer3seconds),".RT3:",(int) (0),(int) (6550))));
mostCurrent._label3tm.setText("[ Timer = "+BA.NumberToString(_timer3seconds)+"s"+" ]");
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (3),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate3 = (int) (0);
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr3,mostCurrent._label3,_relaystate3,(int) (3));
 };
 break; }
}
;
return "";
}
/**
 * Same as _label1_longclick but for relay 4: comments index 3, prefix ".RT4:", and the timer4
 * fields.
 */
public static String  _label4_longclick() throws Exception{
String _warmsgtitle = "";
String _warmsubtitle = "";
String _warmsgline1 = "";
String _warmsgline2 = "";
String _btncancel1 = "";
int _curinput = 0;
String _newlabel = "";
_warmsgtitle = _translator.GetText("IMPOSTAZIONI");
_warmsubtitle = _translator.GetText("SCELTA");
_warmsgline1 = _translator.GetText("Etichetta");
_warmsgline2 = _translator.GetText("Timer");
_btncancel1 = _translator.GetText("Annulla");
_curinput = 0;
_curinput = anywheresoftware.b4a.keywords.Common.Msgbox2(_warmsgtitle,_warmsubtitle,_warmsgline1,_warmsgline2,_btncancel1,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TextEditIcon.png").getObject()),mostCurrent.activityBA);
switch (_curinput) {
case anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE: {
_newlabel = mostCurrent._depomodule._editlabel(mostCurrent.activityBA,String.valueOf(mostCurrent._relaypage._comments.Get((int) (3))));
mostCurrent._relaypage._comments.Set((int) (3),_newlabel);
mostCurrent._label4.setText(_newlabel);
 break; }
case anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL: {
_timer4seconds = (int)(Double.parseDouble(mostCurrent._depomodule._edittimer(mostCurrent.activityBA,BA.NumberToString(_timer4seconds),".RT4:",(int) (0),(int) (6550))));
mostCurrent._label4tm.setText("[ Timer = "+BA.NumberToString(_timer4seconds)+"s"+" ]");
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (4),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate4 = (int) (0);
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr4,mostCurrent._label4,_relaystate4,(int) (4));
 };
 break; }
}
;
return "";
}
/**
 * Clicking relay 1's indicator toggles it, unless it is on with a positive timer, in which case a
 * toast says the timing has not ended. The stored state flips only when _setrelay returns true,
 * and the display is redrawn either way, so a failed command leaves the old state shown.
 */
public static String  _labelr1_click() throws Exception{
if (_relaystate1==1 && _timer1seconds>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_translator.GetText("Temporizzazione non ancora terminata."),anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_relaystate1==0) { 
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (1),(int) (1))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate1 = (int) (1);
 };
 }else {
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (1),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate1 = (int) (0);
 };
 };
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr1,mostCurrent._label1,_relaystate1,(int) (1));
 };
return "";
}
/**
 * Same toggle rule as _labelr1_click, for relay 2.
 */
public static String  _labelr2_click() throws Exception{
if (_relaystate2==1 && _timer2seconds>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_translator.GetText("Temporizzazione non ancora terminata."),anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_relaystate2==0) { 
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (2),(int) (1))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate2 = (int) (1);
 };
 }else {
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (2),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate2 = (int) (0);
 };
 };
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr2,mostCurrent._label2,_relaystate2,(int) (2));
 };
return "";
}
/**
 * Same toggle rule as _labelr1_click, for relay 3.
 */
public static String  _labelr3_click() throws Exception{
if (_relaystate3==1 && _timer3seconds>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_translator.GetText("Temporizzazione non ancora terminata."),anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_relaystate3==0) { 
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (3),(int) (1))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate3 = (int) (1);
 };
 }else {
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (3),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate3 = (int) (0);
 };
 };
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr3,mostCurrent._label3,_relaystate3,(int) (3));
 };
return "";
}
/**
 * Same toggle rule as _labelr1_click, for relay 4.
 */
public static String  _labelr4_click() throws Exception{
if (_relaystate4==1 && _timer4seconds>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_translator.GetText("Temporizzazione non ancora terminata."),anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_relaystate4==0) { 
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (4),(int) (1))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate4 = (int) (1);
 };
 }else {
if (mostCurrent._relaypage._setrelay(mostCurrent.activityBA,(int) (4),(int) (0))==anywheresoftware.b4a.keywords.Common.True) { 
_relaystate4 = (int) (0);
 };
 };
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr4,mostCurrent._label4,_relaystate4,(int) (4));
 };
return "";
}
/**
 * Enables or disables scan and pair together, with white text when enabled and black text when
 * disabled.
 */
public static String  _setconnectioncontrols(boolean _enabled) throws Exception{
mostCurrent._buttonpair.setEnabled(_enabled);
mostCurrent._buttonscan.setEnabled(_enabled);
if (_enabled==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._buttonpair.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._buttonscan.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }else {
mostCurrent._buttonpair.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._buttonscan.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
return "";
}
/**
 * Handles the result of Connect. On failure it logs the last exception message and shows a
 * warning. On success it marks the link connected, locks scan and pair, binds depo's reader and
 * writer to the serial streams, and then asks depo's _checkdevice whether the device is supported.
 * If it is, that MAC's comments are loaded; if not, the link is closed and the controls are
 * unlocked.
 */
public static String  _serial1_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Dispositivo non trovato!"),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Warning-Icon.png").getObject()),mostCurrent.activityBA);
_connected = anywheresoftware.b4a.keywords.Common.False;
 }else {
_connected = anywheresoftware.b4a.keywords.Common.True;
_setconnectioncontrols(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._depomodule._reader.Initialize(_serial.getInputStream());
mostCurrent._depomodule._writer.Initialize(_serial.getOutputStream());
if (mostCurrent._depomodule._checkdevice(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._relaypage._loadcomments(mostCurrent.activityBA,"ListaCommenti"+_selecteddevice.Mac+".dat");
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Connesso con successo."),"INFO","OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox2(_translator.GetText("Dispositivo non supportato."),_translator.GetText("ERRORE"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
_serial.Disconnect();
_connected = anywheresoftware.b4a.keywords.Common.False;
_setconnectioncontrols(anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
/**
 * Runs each second while the relay page is shown. For example, states 1, 0, 0, 1 build "1001",
 * which is passed to _syncrelaystates. The four digits of the reply overwrite the states, and all
 * four indicators are redrawn. Once no relay is both on and timed, a tick does nothing.
 */
public static String  _timersw_tick() throws Exception{
String _relays = "";
// only poll the device while a timed relay is running
if ((_relaystate1==1 && _timer1seconds>0) || (_relaystate2==1 && _timer2seconds>0) || (_relaystate3==1 && _timer3seconds>0) || (_relaystate4==1 && _timer4seconds>0)) { 
_relays = "";
_relays = BA.NumberToString(_relaystate1)+BA.NumberToString(_relaystate2)+BA.NumberToString(_relaystate3)+BA.NumberToString(_relaystate4);
_relays = mostCurrent._relaypage._syncrelaystates(mostCurrent.activityBA,_relays);
_relaystate1 = (int)(Double.parseDouble(_relays.substring((int) (0),(int) (1))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr1,mostCurrent._label1,_relaystate1,(int) (1));
_relaystate2 = (int)(Double.parseDouble(_relays.substring((int) (1),(int) (2))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr2,mostCurrent._label2,_relaystate2,(int) (2));
_relaystate3 = (int)(Double.parseDouble(_relays.substring((int) (2),(int) (3))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr3,mostCurrent._label3,_relaystate3,(int) (3));
_relaystate4 = (int)(Double.parseDouble(_relays.substring((int) (3),(int) (4))));
mostCurrent._relaypage._showrelaystate(mostCurrent.activityBA,mostCurrent._labelr4,mostCurrent._label4,_relaystate4,(int) (4));
 };
return "";
}
}
