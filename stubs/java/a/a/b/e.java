// Stand-in for an outside library the code calls, not the library itself (see README).
package a.a.b;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for the XML pull reader that BannerService uses under a shortened name. The parsing is
 * handed on to Android's own XmlPullParser; only the members BannerService calls are here.
 */
public final class e {
	private final XmlPullParser parser = Xml.newPullParser();

	public e(Reader reader) throws XmlPullParserException {
		parser.setInput(reader);
	}

	/** Moves into the document, onto its root element. */
	public void b() throws XmlPullParserException, IOException {
		parser.nextTag();
	}

	/** Reads on to the start tag of that name, the current one included. */
	public b a(String name) throws XmlPullParserException, IOException {
		while (parser.getEventType() != XmlPullParser.START_TAG || !name.equals(parser.getName())) {
			a();
		}
		return current();
	}

	/** Reads the next event; past the end of the input it throws. */
	public b a() throws XmlPullParserException, IOException {
		if (parser.next() == XmlPullParser.END_DOCUMENT) {
			throw new EOFException("end of the XML input");
		}
		return current();
	}

	private b current() throws XmlPullParserException {
		int type = parser.getEventType();
		if (type == XmlPullParser.START_TAG) {
			return new b(64, parser.getName(), null);
		}
		if (type == XmlPullParser.END_TAG) {
			return new b(16, parser.getName(), null);
		}
		return new b(type, null, parser.getText());
	}
}
