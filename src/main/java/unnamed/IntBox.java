/*
 * Mutable wrapper around a single int, which starts at zero.
 */
package unnamed;

public final class IntBox {

    public int value;

    public IntBox() {
    }
}
