// Stand-in for the B4A runtime's File (no registry serves it): the assets folder and the app's files
// folder, lists one item a line, and text streams.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class File {
	static final String ASSETS = "AssetsDir";

	public String getDirAssets() {
		return ASSETS;
	}

	public String getDirInternal() {
		return BA.applicationContext.getFilesDir().getPath();
	}

	public InputStream open(String dir, String fileName) throws IOException {
		if (dir.equals(ASSETS))
			return BA.applicationContext.getAssets().open(fileName);
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	public boolean Exists(String dir, String fileName) {
		try {
			open(dir, fileName).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public List ReadList(String dir, String fileName) throws IOException {
		List list = new List();
		list.Initialize();
		BufferedReader reader = new BufferedReader(new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8));
		try {
			for (String line; (line = reader.readLine()) != null;)
				list.Add(line);
		} finally {
			reader.close();
		}
		return list;
	}

	public void WriteList(String dir, String fileName, List list) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8);
		try {
			for (int i = 0; i < list.getSize(); i++)
				writer.write(list.Get(i) + "\n");
		} finally {
			writer.close();
		}
	}

	public static class TextReaderWrapper {
		BufferedReader reader;

		public void Initialize(InputStream in) {
			reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		}

		public boolean Ready() throws IOException {
			return reader.ready();
		}

		public int Read(char[] buffer, int offset, int length) throws IOException {
			return reader.read(buffer, offset, length);
		}
	}

	/** Buffered: a failed write shows at Flush. */
	public static class TextWriterWrapper {
		BufferedWriter writer;

		public void Initialize(OutputStream out) {
			writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		}

		public void Write(String text) throws IOException {
			writer.write(text);
		}

		public void Flush() throws IOException {
			writer.flush();
		}
	}
}
