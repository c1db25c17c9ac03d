// Stand-in for an outside library the code calls, not the library itself (see README).
package a.a.b;

/**
 * Stand-in for the reader's event (see e): 64 is a start tag, 16 an end tag, any other type text.
 */
public final class b {
	private final int type;
	private final String name;
	private final String text;

	b(int type, String name, String text) {
		this.type = type;
		this.name = name;
		this.text = text;
	}

	/** The event's type. */
	public int a() {
		return type;
	}

	/** The tag's name. */
	public String d() {
		return name;
	}

	/** The text of a text event, null for a tag. */
	public String e() {
		return text;
	}
}
