/*
 * Plain holder of an enabled flag, an index and an option list; starts disabled, at index 0 and
 * empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FlaggedList {

    public boolean enabled;
    public int index;
    public List options;

    public FlaggedList() {
        enabled = false;
        index = 0;
        options = new ArrayList();
    }
}
