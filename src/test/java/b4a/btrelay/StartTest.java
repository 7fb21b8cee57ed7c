/*
 * Checks the app's first screen and page switching through Phone: the connection page while
 * Bluetooth is being enabled, English or Italian texts chosen by the device's qualifiers, and each
 * page button showing only its own views.
 */
package b4a.btrelay;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import b4a.btrelay.host.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void opensOnTheConnectionPageWithBluetoothEnabled() throws Throwable {
		Phone.run(p -> {
			// The first screen still lists the progress text seen while Bluetooth was enabling,
			// because Phone collects progress texts until a screen is shown; the next screen has
			// none.
			String s = p.screen();
			assertThat(s, containsString("title: Connection\n  btnpage1: \"Bluetooth\" #FF00FF00"));
			assertThat(s, containsString("buttonscan: \"Scan\" #FFFFFFFF\n  buttonpair: \"Paired\" #FFFFFFFF\n"));
			assertThat(s, containsString("progress: Enabling Bluetooth...\n"));
			assertThat(p.screen(), not(containsString("progress:")));
		});
	}

	@Test
	public void anEnglishDeviceShowsTheTranslations() throws Throwable {
		Phone.run(p -> assertThat(p.screen(), containsString("labelprg: \"Relay control via Bluetooth\"")));
	}

	@Test
	@Config(qualifiers = "it")
	public void anItalianDeviceKeepsTheKeys() throws Throwable {
		Phone.run(p -> {
			String s = p.screen();
			assertThat(s, containsString("title: Connessione"));
			assertThat(s, containsString("btnpage2: \"Relè\""));
			assertThat(s, containsString("buttonscan: \"Cerca\""));
		});
	}

	@Test
	public void pageButtonsShowOnePageAtATime() throws Throwable {
		Phone.run(p -> {
			// Without a link, pages 2 and 3 first show Not connected, yet after OK the page opens
			// with its defaults: grey labels, "?" versions, and the other pages' views hidden.
			assertThat(p.tap("btnpage2"), containsString("dialog: INFO | Not connected!"));
			String s = p.press("OK");
			assertThat(s, containsString("title: Relay control\n  btnpage1: \"Bluetooth\" #FFFFFFFF\n  btnpage2: \"Relays\" #FF00FF00"));
			assertThat(s, containsString("label4: \"Relay description 4\" #FF888888"));
			assertThat(s, not(containsString("buttonscan")));
			p.tap("btnpage3");
			s = p.press("OK");
			assertThat(s, containsString("title: Information"));
			assertThat(s, containsString("labelvfw: \"?\""));
			assertThat(s, not(containsString("labelr1")));
			s = p.tap("btnpage1");
			assertThat(s, containsString("title: Connection\n  btnpage1: \"Bluetooth\" #FF00FF00"));
			assertThat(s, not(containsString("labelvfw")));
		});
	}
}
