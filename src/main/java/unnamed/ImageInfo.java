/*
 * Plain data holder of an image's id, name, URL and type.
 */
package unnamed;

public final class ImageInfo {

    public int id;
    public String name;
    public String url;
    public int type;

    public ImageInfo() {
    }
}
