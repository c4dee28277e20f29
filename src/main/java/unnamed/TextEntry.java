/*
 * Splits a caret-separated message into mutable text and a byte code.
 */
package unnamed;

public final class TextEntry {
	public StringBuffer text;
	public byte code;
	
	public TextEntry (String message) {
		parse(message);
	}
	
	public final String getText() {
		return text.toString();
	}
	
	// format: text^code^...
	private void parse(String message) {
		int separator = message.indexOf('^');		
		text = new StringBuffer(message.substring(0,separator));
			
		message = message.substring(separator + 1, message.length());
		
		separator = message.indexOf('^');
		// The code needs a second caret after it; e.g. "Hi^3^" gives text "Hi" and code 3.
		code = Byte.parseByte(message.substring(0,separator));
	}
}
