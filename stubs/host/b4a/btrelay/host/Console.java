// The start (host side, not a test): runs the app on the phone stand-in and takes typed lines as a
// person's fingers: tap NAME, hold NAME (long click), press TEXT (a button or list item of the open
// dialog), type TEXT (into the open input dialog), back, wait SECONDS, screen, quit. After each line it
// prints what the screen shows. -Dqualifiers=it starts it on an Italian device.
package b4a.btrelay.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Console {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Console.class);
		for (Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Throwable {
		if (System.getProperty("qualifiers") != null)
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		Phone.run(new Phone.Hands() {
			public void use(Phone phone) throws Exception {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				System.out.println(phone.screen());
				for (String line; !phone.closed() && (line = in.readLine()) != null;) {
					String[] words = line.trim().split(" ", 2);
					String arg = words.length > 1 ? words[1] : "";
					if (words[0].equals("quit"))
						return;
					else if (words[0].equals("tap"))
						System.out.println(phone.tap(arg));
					else if (words[0].equals("hold"))
						System.out.println(phone.hold(arg));
					else if (words[0].equals("press"))
						System.out.println(phone.press(arg));
					else if (words[0].equals("type"))
						System.out.println(phone.type(arg));
					else if (words[0].equals("back"))
						System.out.println(phone.back());
					else if (words[0].equals("wait"))
						System.out.println(phone.waitFor(Double.parseDouble(arg)));
					else if (words[0].equals("screen"))
						System.out.println(phone.screen());
					else
						System.out.println("tap NAME, hold NAME, press TEXT, type TEXT, back, wait SECONDS, screen, quit");
				}
			}
		});
	}
}
