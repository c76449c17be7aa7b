/*
 * Plain holder of a tip, a key, a value and an int code.
 */
package unnamed;

public final class StringTriple {

	public String tip;
	
	public int code;
	
	public String value;
	
	public String key;

	public StringTriple() {
	}
}
