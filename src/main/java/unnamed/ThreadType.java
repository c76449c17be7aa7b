/*
 * Pairs a thread type's id with its name; Forum converts lists of these to JSON.
 */
package unnamed;

public final class ThreadType {

	public int typeId;
	public String typeName;

	public ThreadType() {
	}
}
