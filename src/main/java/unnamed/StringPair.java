/*
 * Exception subtype that passes a code and message straight to ArgumentException.
 */
package unnamed;

public class StringPair extends ArgumentException {
 
	public StringPair(String code, String message)
	{
		super(code, message);
	}
}
