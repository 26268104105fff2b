package navmenu;

/**
 * An entry of the navigation drawer. Types: 0 the header, 1 an action, 2 a promoted app
 * (packageName, link and an icon address), 3 and 4 separators. id is the action the drawer
 * listener runs; -1 for entries with none.
 */
public class NavMenuItem {
    public int id;
    public int type;
    public String title;
    public String iconUrl;
    public int iconRes;
    public String packageName;
    public String link;
    /** Text shown under the header's title (the signed-in account). */
    public String headerInfo;

    public NavMenuItem(int id, int type, String title, String iconUrl, int iconRes) {
        this(id, type, title, iconUrl, iconRes, null, null);
    }

    public NavMenuItem(int id, int type, String title, String iconUrl, int iconRes, String packageName,
                       String link) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.iconUrl = iconUrl;
        this.iconRes = iconRes;
        this.packageName = packageName;
        this.link = link;
    }
}
