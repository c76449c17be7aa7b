/*
 * Plain holder of a key, a value and an enabled flag.
 */
package unnamed;

public final class LabeledValue {

	public boolean enabled;
	public String key;
	public String value;
	
	public LabeledValue() {
		
	}

}
