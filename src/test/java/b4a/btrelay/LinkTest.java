/*
 * Drives the app through Phone.run, tapping views by field name and pressing dialog texts, and
 * checks the screen text each touch returns for scanning, pairing, model checks, disconnect and
 * closing. The last four tests skip the touches and feed depo's reader and writer directly through
 * link, to pin down how replies are framed, when reads time out and what happens without a link.
 */
package b4a.btrelay;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import b4a.btrelay.host.Phone;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	@Test
	public void scanListsTheBoardAndConnectsToIt() throws Throwable {
		Phone.run(p -> {
			String s = p.tap("buttonscan");
			// The scan lists the single board it found, so the expected text holds both the
			// progress line with its count and the one item line.
			assertThat(s, containsString("progress: Searching for devices... (devices found: 1)\ndialog: Choose the device | \n  item: Relay board\n"));
			assertThat(p.press("Relay board"), containsString("dialog: INFO | Connected successfully."));
			// Once connected, Scan is drawn black and disabled so another scan cannot start, and
			// the board has received only the identifying .WHO.
			assertThat(p.press("OK"), containsString("buttonscan: \"Scan\" #FF000000 disabled"));
			assertEquals(Collections.singletonList(".WHO"), p.board.commands);
		});
	}

	@Test
	public void scanThatFindsNothingSaysSo() throws Throwable {
		Phone.run(p -> {
			// outOfRange keeps discovery from reporting the board and blocks the socket connect,
			// so the scan ends in an error dialog.
			p.outOfRange();
			assertThat(p.tap("buttonscan"), containsString("dialog: ERROR | No device found."));
		});
	}

	@Test
	public void pairConnectsToTheChosenDevice() throws Throwable {
		Phone.run(p -> {
			assertThat(p.tap("buttonpair"), containsString("item: Relay board"));
			assertThat(p.press("Relay board"), containsString("dialog: INFO | Connected successfully."));
		});
	}

	@Test
	public void anotherModelIsAskedFourTimesThenDropped() throws Throwable {
		Phone.run(p -> {
			// A model other than the one Phone.start copied from page3._model is rejected after
			// .WHO is sent four times; Scan turns white and enabled again and main._connected
			// stays false.
			p.board.model = "RB-8";
			p.tap("buttonpair");
			assertThat(p.press("Relay board"), containsString("dialog: ERROR | Device not supported."));
			assertEquals(Collections.nCopies(4, ".WHO"), p.board.commands);
			assertThat(p.press("OK"), containsString("buttonscan: \"Scan\" #FFFFFFFF\n"));
			assertFalse(main._connected);
		});
	}

	@Test
	public void scanAndPairStayLockedWhenTheScreenTurnsBackOn() throws Throwable {
		Phone.run(p -> {
			// Pausing, stopping, restarting and resuming the activity must not enable the buttons
			// that the connect disabled.
			Steps.connect(p);
			String s = p.screenOffAndOn();
			assertThat(s, containsString("buttonscan: \"Scan\" #FF000000 disabled"));
			assertThat(s, containsString("buttonpair: \"Paired\" #FF000000 disabled"));
		});
	}

	@Test
	public void aFailedConnectSaysTheDeviceIsNotFound() throws Throwable {
		Phone.run(p -> {
			p.outOfRange();
			p.tap("buttonpair");
			assertThat(p.press("Relay board"), containsString("dialog: INFO | Device not found!"));
		});
	}

	@Test
	public void disconnectSavesTheLabelsThatTheNextConnectLoads() throws Throwable {
		Phone.run(p -> {
			// The first disconnect writes the four default labels; rewriting the file before the
			// next connect shows the labels are read back, the fourth line landing on label4 of
			// page 2.
			Steps.connect(p);
			assertThat(p.tap("buttondisconnect"), containsString("buttonpair: \"Paired\" #FFFFFFFF\n"));
			assertEquals(Arrays.asList("Relay description 1", "Relay description 2", "Relay description 3",
					"Relay description 4"), Files.readAllLines(Steps.labels().toPath()));
			Files.write(Steps.labels().toPath(), Arrays.asList("Pump", "Fan", "Light", "Gate"));
			Steps.connect(p);
			p.tap("btnpage2");
			assertThat(p.screen(), containsString("label4: \"Gate\""));
		});
	}

	@Test
	public void closingTheAppDisconnectsAndSavesTheLabels() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			assertThat(p.back(), containsString("(the app is closed)"));
			assertFalse(main._connected);
			assertTrue(Steps.labels().exists());
		});
	}

	@Test
	public void aFailedSendShowsTwoMessagesAndEndsTheApp() throws Throwable {
		Phone.run(p -> {
			Steps.connect(p);
			// After unplug, the command sent on opening page 3 fails: an error, then a restart
			// notice, then the process is killed, which the screen reports as the app having
			// ended.
			p.board.unplug();
			assertThat(p.tap("btnpage3"), containsString("dialog: ERROR | Device not reachable!"));
			assertThat(p.press("OK"), containsString("dialog: INFO | Restart the program..."));
			assertThat(p.press("OK"), containsString("(the app has ended)"));
		});
	}

	// The link rules, on streams of their own.
	static ByteArrayOutputStream link(String input) throws Exception {
		// Re-runs depo._process_globals with the link marked connected, then points the reader at
		// the UTF-8 bytes of input and the writer at a new buffer that the caller inspects.
		main._connected = true;
		depo._process_globals();
		depo._reader.Initialize(new ByteArrayInputStream(input.getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		depo._writer.Initialize(out);
		return out;
	}

	@Test
	public void aReplyIsFramedByHashAndCarriageReturn() throws Exception {
		// Bytes before the first # are skipped and a reply ends at \r, so "noise#OK\r" gives OK
		// and a bare "#\r" gives the empty string.
		link("noise#OK\r#\r");
		assertEquals("OK", depo._readresponse(null, false));
		assertEquals("", depo._readresponse(null, false));
	}

	@Test
	public void withoutACarriageReturnTheReplyTimesOutAndItsTextIsDropped() throws Exception {
		// "#PART" never reaches \r, so the read returns TIMEOUT after 100 ms to 1 s and PART is
		// lost; with true as second argument the wait lasts at least 1 s.
		link("#PART");
		long start = System.currentTimeMillis();
		assertEquals("TIMEOUT", depo._readresponse(null, false));
		long took = System.currentTimeMillis() - start;
		assertTrue(took + " ms", took >= 100 && took < 1000);
		link("");
		start = System.currentTimeMillis();
		assertEquals("TIMEOUT", depo._readresponse(null, true));
		assertTrue(System.currentTimeMillis() - start >= 1000);
	}

	@Test
	public void withoutALinkNothingIsSentAndTheReaderSaysNolink() throws Exception {
		ByteArrayOutputStream out = link("#OK\r");
		main._connected = false;
		depo._sendcommand(null, ".RRA");
		depo._writer.Flush();
		assertEquals("", out.toString());
		assertEquals("NOLINK", depo._readresponse(null, false));
	}

	@Test
	public void lateInputIsDrainedAndACarriageReturnAppended() throws Exception {
		// Input already waiting is drained when a command is sent, so .RRA goes out with \r
		// appended and the next read, finding nothing, times out.
		ByteArrayOutputStream out = link("#late\r");
		depo._sendcommand(null, ".RRA");
		assertEquals(".RRA\r", out.toString());
		assertEquals("TIMEOUT", depo._readresponse(null, false));
	}
}
