/*
 * Holds one page of items and a has-more flag, with the page starting at 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PagedResult {

    public List items;
    public int page;
    public boolean hasMore;

    public PagedResult() {
        page = 1;
        items = new ArrayList();
    }

}
