package unnamed;

/**
 * Banner block of the home page.
 */
public final class BannerItem {

	public String itemId;
	public String title;
	public String pic;
	public String summary;
	/**
	 * All fields stay as text, the order and dates included; nothing here parses them.
	 */
	public String displayOrder;
	public String startDate;
	public String endDate;
}
