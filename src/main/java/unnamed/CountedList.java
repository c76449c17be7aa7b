/*
 * Plain holder of an expanded flag, a count and an entry list, starting collapsed, at zero and
 * empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CountedList {

    public boolean expanded;
    public int count;
    public List entries;

    public CountedList() {
        expanded = false;
        count = 0;
        entries = new ArrayList();
    }
}
