// Stand-in for the relay board (a device, not rebuilt; host side): four relays with states and timers in
// tenths of a second (a relay switched on with a timer above 0 switches itself off when the timer runs
// out, in real time), an address, a PIN, hardware and firmware versions and a model, the setting that
// answers .WHO. On a thread of its own it answers the link protocol of shared/DESIGN.md over the
// streams of the app's Bluetooth socket; a command it cannot parse gets ERR.
package b4a.btrelay.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelayBoard {
	static final Pattern RELAY = Pattern.compile("\\.R([ET])([1-4])(:(\\d{1,5}))?");
	public volatile String model = "";
	public volatile String hardware = "1.2";
	public volatile String firmware = "3.4";
	public volatile int address = 17;
	public volatile String pin = "0000";
	final boolean[] on = new boolean[4];
	final long[] offAt = new long[4];
	final int[] timers = new int[4];
	/** Every command heard, in order. */
	public final List<String> commands = new CopyOnWriteArrayList<String>();
	/** How many of the next commands get lost on the way, unheard. */
	public volatile int lose;
	volatile boolean answering = true;
	volatile InputStream fromApp;

	/** Serves the app's socket: what the app writes arrives in fromApp, replies go to toApp. */
	public void attach(final InputStream fromApp, final OutputStream toApp) {
		this.fromApp = fromApp;
		Thread t = new Thread(new Runnable() {
			public void run() {
				serve(fromApp, toApp);
			}
		}, "relay board");
		t.setDaemon(true);
		t.start();
	}

	void serve(InputStream in, OutputStream out) {
		StringBuilder command = new StringBuilder();
		try {
			while (fromApp == in) {
				if (in.available() == 0) {
					Thread.sleep(1);
					continue;
				}
				int c = in.read();
				if (c != 13) {
					command.append((char) c);
					continue;
				}
				String heard = command.toString();
				command.setLength(0);
				if (!answering || lose-- > 0)
					continue;
				commands.add(heard);
				out.write(("#" + answer(heard) + "\r").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException | InterruptedException e) {
			// the link is gone
		}
	}

	/** Switched off: it answers nothing from now on. */
	public void stop() {
		answering = false;
	}

	/** Taken away: the link breaks, so the app's next send fails. */
	public void unplug() throws IOException {
		InputStream in = fromApp;
		fromApp = null;
		if (in != null)
			in.close();
	}

	public synchronized boolean isOn(int relay) {
		if (on[relay - 1] && System.currentTimeMillis() >= offAt[relay - 1])
			on[relay - 1] = false;
		return on[relay - 1];
	}

	public synchronized int timer(int relay) {
		return timers[relay - 1];
	}

	/** The reply to a command, as the link gets it. */
	public synchronized String answer(String command) {
		if (command.isEmpty())
			return hardware + " " + firmware;
		if (command.equals(".WHO"))
			return model;
		if (command.equals(".RRA"))
			return String.valueOf(address);
		if (command.startsWith(".PASS:")) {
			if (!command.substring(6).matches("\\d{1,9}"))
				return "ERR";
			pin = command.substring(6);
			return "";
		}
		Matcher m = RELAY.matcher(command);
		if (!m.matches())
			return "ERR";
		int relay = Integer.parseInt(m.group(2));
		int value = m.group(4) == null ? -1 : Integer.parseInt(m.group(4));
		if (m.group(1).equals("E")) {
			if (value < 0)
				return isOn(relay) ? "1" : "0";
			if (value > 1)
				return "ERR";
			on[relay - 1] = value == 1;
			offAt[relay - 1] = timers[relay - 1] > 0 ? System.currentTimeMillis() + timers[relay - 1] * 100L : Long.MAX_VALUE;
			return "OK";
		}
		if (value < 0)
			return String.valueOf(timers[relay - 1]);
		if (value > 65535)
			return "ERR";
		timers[relay - 1] = value;
		return "OK";
	}
}
