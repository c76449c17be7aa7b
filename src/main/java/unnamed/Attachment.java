/*
 * Holds one keyed attachment entry; Post stores these in a map by key.
 */
package unnamed;

public final class Attachment {

    public String key;
    public String value;
    public String url;
    public int width;
    public int height;
    public boolean isInline;

    public Attachment() {
    }
}
