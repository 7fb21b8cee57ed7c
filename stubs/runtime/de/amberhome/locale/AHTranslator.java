// Stand-in for the AHLocale library's AHTranslator (no registry serves it). The translation file is a
// table split by '|': its first line names the languages of its columns, the first being the key's
// own; each line after it gives a key and its texts, and ends with '|' so that trailing spaces stay.
package de.amberhome.locale;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class AHTranslator {
	final HashMap<String, String> texts = new HashMap<String, String>();

	/** Loads that language's entries. */
	public void Initialize2(String dir, String fileName, String language) throws IOException {
		texts.clear();
		List lines = Common.File.ReadList(dir, fileName);
		int column = Arrays.asList(String.valueOf(lines.Get(0)).split("\\|")).indexOf(language);
		for (int i = 1; i < lines.getSize() && column >= 0; i++) {
			String[] cells = String.valueOf(lines.Get(i)).split("\\|", -1);
			texts.put(cells[0], cells[column]);
		}
	}

	/** The entry for text, or text itself where there is none. */
	public String GetText(String text) {
		String entry = texts.get(text);
		return entry == null ? text : entry;
	}
}
