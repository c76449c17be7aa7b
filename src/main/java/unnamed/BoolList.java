/*
 * Plain holder of a record list, created empty, and an ok flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BoolList {

    public List records;
    public boolean ok;

    public BoolList() {
        records = new ArrayList();
    }
}
