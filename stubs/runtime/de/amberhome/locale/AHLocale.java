// Stand-in for the AHLocale library's AHLocale (no registry serves it): a locale and its language.
package de.amberhome.locale;

import java.util.Locale;

public class AHLocale {
	Locale locale;

	/** The device's locale. */
	public void Initialize() {
		locale = Locale.getDefault();
	}

	public void InitializeUS() {
		locale = Locale.US;
	}

	public String getLanguage() {
		return locale.getLanguage();
	}
}
