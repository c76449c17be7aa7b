/*
 * Holds a start and end index pair, both starting at zero.
 */
package unnamed;

public final class IndexRange {

	public int start;
	public int end;

	public IndexRange() {
		start = 0;
		end = 0;
	}
}
