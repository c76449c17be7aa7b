/*
 * Holds one page of items with a has-more flag; the page number starts at 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PageList {

    public boolean hasMore;
    public int page;
    public List items;

    public PageList() {
        page = 1;
        items = new ArrayList();
    }
}
