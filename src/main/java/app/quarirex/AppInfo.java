/*
 * Plain holder for one catalog entry, filled field by field in AppCatalog.parseApps.
 */
package app.quarirex;

public class AppInfo {
    public String name;
    public String description;
    public String link;
    public String image;

    public AppInfo (){}

}
