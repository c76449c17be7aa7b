/*
 * Holds four int counters, all starting at zero.
 */
package unnamed;

public final class Counters {

    public int total;
    public int unread;
    public int pending;
    public int count;

    public Counters() {
        count = 0;
    }
}
