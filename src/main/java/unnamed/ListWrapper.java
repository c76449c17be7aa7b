/*
 * Wraps one list of entries, created empty by the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListWrapper {

    public List entries;

    public ListWrapper() {
        entries = new ArrayList();
    }
}
