/*
 * Holds a page's items and a has-more flag; the page counter starts at 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PageSection {

    public boolean hasMore;
    public int page;
    public List items;

    public PageSection() {
        page = 1;
        items = new ArrayList();
    }
}
