/*
 * Shared helpers: a pair-and-confirm connect through Phone, and the labels file, named after the
 * board's MAC, in the app's files directory.
 */
package b4a.btrelay;

import b4a.btrelay.host.Phone;

/** A person's steps that several tests share. */
final class Steps {
	/** Connects to the board through the paired devices and confirms the message. */
	static String connect(Phone p) throws Exception {
		p.tap("buttonpair");
		p.press(Phone.BOARD_NAME);
		return p.press("OK");
	}

	static java.io.File labels() {
		return new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(),
				"ListaCommenti" + Phone.BOARD_MAC + ".dat");
	}
}
