/*
 * Folder node in the app layout tree that keeps an ordered child list and each child's parent link
 * in step: adding sets the child's parent to this folder, and either removal clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AppFolder extends AppItem {

    private List<AppItem> children;

    public AppFolder() {
        children = new ArrayList<AppItem>();
    }

    public void addChild(AppItem item) {
        item.setParent(this);
        children.add(item);
    }

    /**
     * location must be from 0 to getChildCount(); children at and after it shift one place right.
     */
    public void addChild(int location, AppItem item) {
        item.setParent(this);
        children.add(location, item);
    }

    public AppItem removeChild(int location) {

        AppItem item = children.remove(location);
        item.setParent(null);
        return item;

    }

    public boolean removeChild(AppItem item) {
        item.setParent(null);
        return children.remove(item);
    }

    public int getChildCount() {

        return children.size();

    }

    public AppItem getChild(int location) {

        return children.get(location);

    }

}
