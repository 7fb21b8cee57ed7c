/*
 * Checks the relay and information pages through Phone: states and timers read when page 2 opens,
 * switching relays by tap, labels and timers set by long click, a new PIN, and how readers retry
 * and range-check replies. p.board.answer is called before Steps.connect with the reply the board
 * should give, and p.board.lose, stop and unplug drive the retry and error paths. call lets
 * page2's throwing readers run inside the Runnables that p.act takes.
 */
package b4a.btrelay;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import b4a.btrelay.host.Phone;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelayTest {
	@Test
	public void theRelayPageShowsTheBoardsStatesAndTimers() throws Throwable {
		Phone.run(p -> {
			p.board.answer(".RT2:30");
			p.board.answer(".RE2:1");
			Steps.connect(p);
			String s = p.tap("btnpage2");
			// Off is grey #FF888888 and on, from .RE2:1, is white; .RT2:30 shows as Timer = 3s, so
			// timers are held in tenths of a second and shown in whole seconds.
			assertThat(s, containsString("label1: \"Relay description 1\" #FF888888\n  label1tm: \"[ Timer = 0s ]\""));
			assertThat(s, containsString("label2: \"Relay description 2\" #FFFFFFFF\n  label2tm: \"[ Timer = 3s ]\""));
		});
	}

	@Test
	public void tappingARelaySwitchesIt() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			p.tap("btnpage2");
			// Each tap flips relay 3 on the board, and label3's colour follows: white when on,
			// grey when off.
			assertThat(p.tap("labelr3"), containsString("label3: \"Relay description 3\" #FFFFFFFF"));
			assertTrue(p.board.isOn(3));
			assertThat(p.tap("labelr3"), containsString("label3: \"Relay description 3\" #FF888888"));
			assertFalse(p.board.isOn(3));
		});
	}

	@Test
	public void aTimedRelayThatIsOnCannotBeSwitchedByHand() throws Throwable {
		Phone.run(p -> {
			p.board.answer(".RT1:600");
			Steps.connect(p);
			p.tap("btnpage2");
			// With a 60 s timer (600 tenths) the first tap switches relay 1 on; the second finds
			// the time still running and only shows a toast, so the relay stays on.
			p.tap("labelr1");
			assertThat(p.tap("labelr1"), containsString("toast: Timing not finished yet."));
			assertTrue(p.board.isOn(1));
		});
	}

	@Test
	public void aLabelIsCutTo24CharactersKeptAndSaved() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			p.tap("btnpage2");
			p.hold("label1");
			// The 28 characters typed are cut to their first 24; Cancel leaves label2 unchanged,
			// and only the confirmed label reaches the file written on disconnect.
			assertThat(p.press("Label"), containsString("dialog: LABEL | ENTER LABEL:\n  field: [] hint: 24 characters at most"));
			p.type("Irrigation pump, north field");
			assertThat(p.press("Confirm"), containsString("label1: \"Irrigation pump, north f\""));
			p.hold("label2");
			p.press("Label");
			p.type("Fan");
			assertThat(p.press("Cancel"), containsString("label2: \"Relay description 2\""));
			p.tap("btnpage1");
			p.tap("buttondisconnect");
			assertEquals("Irrigation pump, north f", Files.readAllLines(Steps.labels().toPath()).get(0));
		});
	}

	@Test
	public void aTimerIsSentInTenthsAndSwitchesTheRelayOff() throws Throwable {
		Phone.run(p -> {
			p.board.answer(".RE4:1");
			Steps.connect(p);
			p.tap("btnpage2");
			p.hold("label4");
			// The input allows 0 to 6550 seconds; 12.5 is sent as 125 tenths and shown as 12s, and
			// relay 4, on before, ends off.
			assertThat(p.press("Timer"), containsString("hint: Number: 0...6550"));
			p.type("12.5");
			assertThat(p.press("Confirm"), containsString("dialog: INFO | Value sent."));
			String s = p.press("OK");
			assertThat(s, containsString("label4: \"Relay description 4\" #FF888888\n  label4tm: \"[ Timer = 12s ]\""));
			assertEquals(125, p.board.timer(4));
			assertFalse(p.board.isOn(4));
		});
	}

	@Test
	public void aTimedRelayShowsOffOnceItsTimeRunsOut() throws Throwable {
		Phone.run(p -> {
			// A 1 s timer (10 tenths) turns label2 white on the tap; after 2.5 s with no touch the
			// screen shows it grey, so the page updates by itself when the time runs out.
			p.board.answer(".RT2:10");
			Steps.connect(p);
			p.tap("btnpage2");
			assertThat(p.tap("labelr2"), containsString("label2: \"Relay description 2\" #FFFFFFFF"));
			assertThat(p.waitFor(2.5), containsString("label2: \"Relay description 2\" #FF888888"));
		});
	}

	@Test
	public void theInfoPageShowsTheBoardsVersionsAndModel() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			String s = p.tap("btnpage3");
			// Versions from the board appear in #B3FFFFFF with no dialog, meaning no read on
			// opening page 3 failed.
			assertThat(s, containsString("labelvfw: \"3.4\" #B3FFFFFF\n  labelvhw: \"1.2\" #B3FFFFFF\n  labelmod: \"Model: \""));
			assertThat(s, not(containsString("dialog:")));
		});
	}

	@Test
	public void aNewPinIsSent() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			p.tap("btnpage3");
			assertThat(p.tap("buttonpass"), containsString("dialog: PIN CODE | ENTER NEW PIN:"));
			p.type("482910");
			assertThat(p.press("Confirm"), containsString("dialog: INFO | Operation succeeded."));
			assertEquals("482910", p.board.pin);
		});
	}

	@Test
	public void theBoardsAddressIsRead() throws Throwable {
		Phone.run(p -> {
			String[] address = new String[1];
			// Before connecting, the reader returns its second argument "5" without any dialog;
			// once connected it returns the board's address as text.
			Runnable read = () -> address[0] = call(() -> page2._readrelayaddress(main.mostCurrent.activityBA, "5"));
			assertThat(p.act(read), not(containsString("dialog:")));
			assertEquals("5", address[0]);
			Steps.connect(p);
			p.board.address = 1111;
			p.act(read);
			assertEquals("1111", address[0]);
		});
	}

	// The checks on replies and inputs, and the retries.
	@Test
	public void readersRetryAndCheckTheirRanges() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			String[] read = new String[1];
			// 1112 is refused where 1111 was accepted, so after four .RRA tries the reader shows
			// an error and falls back to "5".
			p.board.address = 1112;
			assertThat(p.act(() -> read[0] = call(() -> page2._readrelayaddress(main.mostCurrent.activityBA, "5"))),
					containsString("dialog: ERROR | Error reading the relay state."));
			p.press("OK");
			assertEquals("5", read[0]);
			assertEquals(4, p.board.commands.stream().filter(".RRA"::equals).count());
			// 65535 tenths reads as 6553.5 even with one reply lost, so the reader retries;
			// reading the state of relay 5 shows the error and gives "0".
			p.board.answer(".RT1:65535");
			p.board.lose = 1;
			p.act(() -> read[0] = call(() -> page2._readtimer(main.mostCurrent.activityBA, 1)));
			assertEquals("6553.5", read[0]);
			assertThat(p.act(() -> read[0] = call(() -> page2._readrelaystate(main.mostCurrent.activityBA, 5))),
					containsString("dialog: ERROR | Error reading the relay state."));
			p.press("OK");
			assertEquals("0", read[0]);
		});
	}

	@Test
	public void theTimerInputIsChecked() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			p.tap("btnpage2");
			// 6550.1 is just past the 6550 limit and the empty string is no number: both give
			// Wrong value. After board.stop a valid 5 gives Device not found and timer 1 stays 0.
			for (String wrong : new String[] { "6550.1", "" }) {
				p.hold("label1");
				p.press("Timer");
				p.type(wrong);
				assertThat(p.press("Confirm"), containsString("dialog: ERROR | Wrong value!"));
				p.press("OK");
			}
			p.hold("label1");
			p.press("Timer");
			assertThat(p.press("Cancel"), containsString("dialog: INFO | Operation cancelled"));
			p.press("OK");
			p.board.stop();
			p.hold("label1");
			p.press("Timer");
			p.type("5");
			assertThat(p.press("Confirm"), containsString("dialog: INFO | Device not found!"));
			assertEquals(0, p.board.timer(1));
		});
	}

	@Test
	public void thePinIsChecked() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			p.tap("btnpage3");
			// Each case pairs an input with its expected message: too few or too many digits fail
			// the length check, while "12a" gets past it and fails on framing.
			String[][] cases = { { "", "Wrong number of digits." }, { "1234567890", "Wrong number of digits." },
					{ "12a", "Framing: operation failed." } };
			for (String[] c : cases) {
				p.tap("buttonpass");
				p.type(c[0]);
				assertThat(p.press("Confirm"), containsString(c[1]));
				p.back();
			}
			p.tap("buttonpass");
			assertThat(p.press("Cancel"), containsString("dialog: INFO | Operation cancelled"));
			p.back();
			// A stopped board makes the PIN time out; after disconnecting, a confirmed PIN sends
			// no command and opens no dialog.
			p.board.stop();
			p.tap("buttonpass");
			p.type("77");
			assertThat(p.press("Confirm"), containsString("dialog: ERROR | Timeout: operation failed."));
			p.back();
			p.tap("btnpage1");
			p.tap("buttondisconnect");
			p.tap("btnpage3");
			p.press("OK");
			int heard = p.board.commands.size();
			p.tap("buttonpass");
			p.type("77");
			assertThat(p.press("Confirm"), not(containsString("dialog:")));
			assertEquals(heard, p.board.commands.size());
		});
	}

	@Test
	public void aTimerRetrySendsTheSameNumber() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			p.tap("btnpage2");
			p.hold("label1");
			p.press("Timer");
			p.type("3");
			// With one reply lost, the retry still leaves 30 on the board, the same 3 s in tenths.
			p.board.lose = 1;
			assertThat(p.press("Confirm"), containsString("dialog: INFO | Value sent."));
			assertEquals(30, p.board.timer(1));
		});
	}

	@Test
	public void aLabelsFileOfAnotherLengthGivesTheDefaults() throws Throwable {
		Phone.run(p -> {
			// A file of three lines is not used, so all four labels keep their defaults.
			Files.write(Steps.labels().toPath(), Arrays.asList("Pump", "Fan", "Light"));
			Steps.connect(p);
			String s = p.tap("btnpage2");
			assertThat(s, containsString("label1: \"Relay description 1\""));
			assertThat(s, containsString("label4: \"Relay description 4\""));
		});
	}

	interface Read {
		String get() throws Exception;
	}

	/**
	 * Wraps checked exceptions from a Read in RuntimeException, with the original as cause, so
	 * readers can run inside a Runnable.
	 */
	static String call(Read r) {
		try {
			return r.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
