// Stand-in for the phone (host side, not a test): under Robolectric, the host, it starts the app's
// activity main, pairs the relay board stand-in under a name and MAC of its own, plays the Bluetooth
// radio's part (the adapter's state, discovery) and takes a person's touches from a thread of its own,
// while the main thread runs the app with its clock moving in real time. Each touch returns what the
// screen shows once the app waits for the next one, an open dialog included.
package b4a.btrelay.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.btrelay.main;
import b4a.btrelay.page3;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class Phone {
	public static final String BOARD_NAME = "Relay board";
	public static final String BOARD_MAC = "00:12:6F:0A:0B:0C";
	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public final RelayBoard board = new RelayBoard();
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	final BluetoothDevice device = adapter.getRemoteDevice(BOARD_MAC);
	final Handler mainThread = new Handler(Looper.getMainLooper());
	ActivityController<main> controller;
	BluetoothSocket socket;
	volatile boolean boardInRange = true;
	int radioState = BluetoothAdapter.STATE_OFF;
	boolean discovering;
	String progress;
	String progressSeen = "";
	int toastsSeen;
	volatile String note = "";

	/** A person's hands on the phone. */
	public interface Hands {
		void use(Phone phone) throws Exception;
	}

	static class Stop extends RuntimeException {
	}

	/**
	 * On the main thread: starts the app, then runs the hands on a thread of their own and the app's
	 * messages here, the clock moving with real time, until the hands are done.
	 */
	public static void run(final Hands hands) throws Throwable {
		final Phone phone = new Phone();
		phone.start();
		final Throwable[] failure = { null };
		Thread user = new Thread(new Runnable() {
			public void run() {
				try {
					phone.settle();
					hands.use(phone);
				} catch (Throwable t) {
					failure[0] = t;
				}
				phone.mainThread.postAtFrontOfQueue(new Runnable() {
					public void run() {
						throw new Stop();
					}
				});
			}
		}, "hands");
		user.start();
		Throwable crash = null;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
		} catch (Throwable t) {
			Throwable cause = t;
			while (cause.getCause() != null && !(cause instanceof Stop))
				cause = cause.getCause();
			if (!(cause instanceof Stop)) {
				crash = t;
				user.interrupt();
			}
		}
		user.join();
		phone.board.unplug();
		if (crash != null)
			throw crash;
		if (failure[0] != null)
			throw failure[0];
	}

	void start() throws Exception {
		// Robolectric keeps the app's classes from one run to the next: the process starts anew.
		for (String first : new String[] { "isFirst", "processGlobalsRun" }) {
			Field f = main.class.getDeclaredField(first);
			f.setAccessible(true);
			f.set(null, first.equals("isFirst"));
		}
		shadowOf(device).setName(BOARD_NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		arm();
		controller = Robolectric.buildActivity(main.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		board.model = page3._model;
	}

	/** Gives the app a new socket, attached to the board, as the one before it is closed. */
	void arm() throws IOException {
		ShadowBluetoothDevice.reset();
		socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		ShadowBluetoothSocket s = shadowOf(socket);
		board.attach(s.getOutputStreamSink(), s.getInputStreamFeeder());
		if (!boardInRange)
			block();
	}

	void block() {
		shadowOf(socket).blockConnect();
		shadowOf(socket).setConnectException(new IOException("The board is out of range"));
	}

	/** From now on a scan does not find the board and a connect to it fails. */
	public void outOfRange() throws Exception {
		boardInRange = false;
		onMain(new Callable<Object>() {
			public Object call() {
				block();
				return null;
			}
		});
	}

	/** The radio's part, on the main thread: the adapter's state broadcast, discovery, the link. */
	void playRadio() throws IOException {
		watchProgress();
		Context context = RuntimeEnvironment.getApplication();
		int state = adapter.getState();
		if (state != radioState) {
			context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
					.putExtra(BluetoothAdapter.EXTRA_STATE, state).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, radioState));
			radioState = state;
		}
		if (discovering)
			context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		discovering = adapter.isDiscovering();
		if (discovering) {
			adapter.cancelDiscovery();
			context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
			if (boardInRange)
				context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
						.putExtra(BluetoothDevice.EXTRA_NAME, BOARD_NAME));
		}
		if (!boardInRange && connecting())
			socket.close();
		if (String.valueOf((Object) ReflectionHelpers.getField(shadowOf(socket), "state")).equals("CLOSED"))
			arm();
	}

	/** Notes each text that the progress dialog shows, so that the screen tells them all. */
	void watchProgress() {
		String now = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing())
				now = ((TextView) ReflectionHelpers.getField(d, "mMessageView")).getText().toString();
		if (now != null && !now.equals(progress))
			progressSeen += "progress: " + now + "\n";
		progress = now;
	}

	static boolean connecting() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Serial connect"))
				return true;
		return false;
	}

	<T> T onMain(Callable<T> work) throws Exception {
		FutureTask<T> task = new FutureTask<T>(work);
		mainThread.post(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	/** Waits until the app waits for the next touch, then gives what the screen shows. */
	public String screen() throws Exception {
		settle();
		return onMain(new Callable<String>() {
			public String call() {
				return show();
			}
		});
	}

	void settle() throws Exception {
		long end = System.currentTimeMillis() + 60000;
		for (int quiet = 0; quiet < 3; Thread.sleep(20)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the app does not come to wait for a touch");
			quiet = onMain(new Callable<Boolean>() {
				public Boolean call() throws IOException {
					playRadio();
					return Looper.myQueue().isIdle() && !connecting();
				}
			}) ? quiet + 1 : 0;
		}
	}

	/** Runs work on the main thread as a touch would, and gives the screen once the app waits again. */
	public String act(Runnable work) throws Exception {
		note = "";
		mainThread.post(work);
		return screen();
	}

	public String tap(String name) throws Exception {
		return touch(name, false);
	}

	/** A long click. */
	public String hold(String name) throws Exception {
		return touch(name, true);
	}

	String touch(final String name, final boolean hold) throws Exception {
		return act(new Runnable() {
			public void run() {
				View v = view(name);
				if (v == null || !v.isShown() || !v.isEnabled() || openDialog() != null)
					note = "(" + name + " cannot be touched now)\n";
				else if (hold)
					v.performLongClick();
				else
					v.performClick();
			}
		});
	}

	/** A button or list item of the open dialog. */
	public String press(final String text) throws Exception {
		return act(new Runnable() {
			public void run() {
				Dialog d = openDialog();
				if (d instanceof AlertDialog) {
					for (int which = -1; which >= -3; which--) {
						Button b = ((AlertDialog) d).getButton(which);
						if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(text)) {
							b.performClick();
							return;
						}
					}
					CharSequence[] items = items((AlertDialog) d);
					for (int i = 0; i < items.length; i++)
						if (items[i].toString().equals(text)) {
							shadowOf((AlertDialog) d).clickOnItem(i);
							return;
						}
				}
				note = "(nothing to press: " + text + ")\n";
			}
		});
	}

	/** Into the open input dialog. */
	public String type(final String text) throws Exception {
		return act(new Runnable() {
			public void run() {
				EditText field = field(openDialog());
				if (field == null)
					note = "(no field to type in)\n";
				else
					field.setText(text);
			}
		});
	}

	/** Back closes the open dialog, else the app. */
	public String back() throws Exception {
		return act(new Runnable() {
			public void run() {
				Dialog d = openDialog();
				if (d != null) {
					d.cancel();
					return;
				}
				Activity a = controller.get();
				a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				if (a.isFinishing())
					controller.pause().stop().destroy();
			}
		});
	}

	/** The screen turned off and on again: the app is paused and stopped, then started and resumed. */
	public String screenOffAndOn() throws Exception {
		return act(new Runnable() {
			public void run() {
				controller.pause().stop().restart().resume();
			}
		});
	}

	public String waitFor(double seconds) throws Exception {
		Thread.sleep((long) (seconds * 1000));
		return screen();
	}

	/** Whether the app has ended or was closed. */
	public boolean closed() {
		return ShadowProcess.wasKilled(Process.myPid()) || controller.get().isDestroyed();
	}

	static View view(String name) {
		try {
			Object w = main.class.getField("_" + name).get(main.mostCurrent);
			return w instanceof ViewWrapper ? ((ViewWrapper<?>) w).getObject() : null;
		} catch (ReflectiveOperationException | NullPointerException e) {
			return null;
		}
	}

	static Dialog openDialog() {
		Dialog open = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && !(d instanceof ProgressDialog))
				open = d;
		return open;
	}

	static CharSequence[] items(AlertDialog d) {
		return d.getListView() == null ? new CharSequence[0] : shadowOf(d).getItems();
	}

	static EditText field(Dialog d) {
		View v = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getView() : null;
		return v instanceof EditText ? (EditText) v : null;
	}

	String show() {
		if (ShadowProcess.wasKilled(Process.myPid()))
			return note + "(the app has ended)";
		if (controller.get().isDestroyed())
			return note + "(the app is closed)";
		StringBuilder s = new StringBuilder(note).append("title: ").append(controller.get().getTitle()).append('\n');
		Map<View, String> names = new IdentityHashMap<View, String>();
		for (Field f : main.class.getFields()) {
			View v = view(f.getName().substring(1));
			if (v != null)
				names.put(v, f.getName().substring(1));
		}
		describe(s, (ViewGroup) controller.get().findViewById(android.R.id.content), names);
		watchProgress();
		if (progress != null && !progressSeen.endsWith("progress: " + progress + "\n"))
			progressSeen += "progress: " + progress + "\n";
		s.append(progressSeen);
		progressSeen = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing())
				continue;
			if (d instanceof ProgressDialog)
				continue;
			AlertDialog a = (AlertDialog) d;
			s.append("dialog: ").append(shadowOf(a).getTitle()).append(" | ").append(shadowOf(a).getMessage()).append('\n');
			EditText field = field(a);
			if (field != null)
				s.append("  field: [").append(field.getText()).append("] hint: ").append(field.getHint()).append('\n');
			CharSequence[] items = items(a);
			for (int i = 0; i < items.length; i++)
				s.append("  item: ").append(items[i]).append('\n');
			for (int which = -1; which >= -3; which--) {
				Button b = a.getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE)
					s.append("  button: ").append(b.getText()).append('\n');
			}
		}
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return s.toString();
	}

	static void describe(StringBuilder s, ViewGroup group, Map<View, String> names) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v.getVisibility() != View.VISIBLE)
				continue;
			if (v instanceof TextView) {
				TextView t = (TextView) v;
				String name = names.containsKey(v) ? names.get(v) : "-";
				s.append("  ").append(name).append(": \"").append(t.getText()).append("\" ")
						.append(String.format("#%08X", t.getCurrentTextColor())).append(v.isEnabled() ? "" : " disabled")
						.append('\n');
			}
			if (v instanceof ViewGroup)
				describe(s, (ViewGroup) v, names);
		}
	}
}
