/*
 * Plain data holder for one cart line: name, description, id, price, count and selection.
 */
package unnamed;

public final class CartItem {

    public String itemName;
    public String description;
    public int itemId;
    public double price;
    public int count;
    public boolean selected;

    public CartItem() {
    }
}
