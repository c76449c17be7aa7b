/*
 * Plain holder for a setting entry; starts unchecked and disabled at level 1, with index and sort
 * -1 and an empty option list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SettingItem {

    public String title;
    public List options;
    public boolean isChecked;
    public int level;
    public int index;
    public boolean enabled;
    public int sort;
    public int type;

    public SettingItem() {
        isChecked = false;
        level = 1;
        index = -1;
        enabled = false;
        sort = -1;
        options = new ArrayList();
    }
}
