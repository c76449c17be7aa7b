/*
 * Plain holder of an int code, a success flag and a list that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BoolIntList {

    public int code;
    public boolean success;
    public List list;

    public BoolIntList() {
        list = new ArrayList();
    }
}
