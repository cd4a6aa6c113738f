/*
 * Node in the app layout tree: a name, a position among its siblings, the folder holding it and
 * the app's data. AppFolder extends it to hold children.
 */
package unnamed;

public class AppItem {
    private String name;
    private int order;
    private AppFolder parent;
    private AppInfo appInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public AppFolder getParent() {
        return parent;
    }

    public void setParent(AppFolder parent) {
        this.parent = parent;
    }

    public AppInfo getAPPInfo() {
        return appInfo;
    }

    public void setAPPInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
