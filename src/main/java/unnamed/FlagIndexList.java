/*
 * Plain holder of a has-next flag, a total and an item list that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FlagIndexList {

    public boolean hasNext;
    public int total;
    public List items;

    public FlagIndexList() {
        items = new ArrayList();
    }
}
