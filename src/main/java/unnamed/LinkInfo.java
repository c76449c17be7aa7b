/*
 * Plain holder of a link's label, URL and hint text.
 */
package unnamed;

public final class LinkInfo {

    public String label;
    public String url;
    public String hint;

    public LinkInfo() {
    }
}
