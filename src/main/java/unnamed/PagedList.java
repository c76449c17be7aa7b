/*
 * Holds paged items plus an extra list, a has-more flag and a next-cursor string; starts at page 1
 * with both lists empty and no cursor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PagedList {

    public boolean hasMore;
    public String nextCursor;
    public int page;
    public List items;
    public List extraItems;

    public PagedList() {
        hasMore = false;
        page = 1;
        items = new ArrayList();
        extraItems = new ArrayList();
    }
}
