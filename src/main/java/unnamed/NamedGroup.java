/*
 * Plain holder of a named item list with a selection flag; starts unselected and empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NamedGroup {

    public List items;
    public String name;
    public boolean selected;

    public NamedGroup() {
        selected = false;
        items = new ArrayList();
    }
}
