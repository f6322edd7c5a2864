// Reads a value out of a server answer: the text between an opening and a closing tag.
package unnamed;

public final class TagParser {

	// The text between the first open tag and the close tag after it; "" when either is missing.
	public static String valueBetween(String text, String open, String close) {
		if (text == null)
			return "";
		int start = text.indexOf(open);
		if (start < 0)
			return "";
		// The close tag is searched only after the open tag ends, so open and close may be the
		// same string. An empty value also gives "".
		start += open.length();
		int end = text.indexOf(close, start);
		if (end < 0)
			return "";
		return text.substring(start, end);
	}
}
