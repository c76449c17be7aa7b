package unnamed;

/**
 * Image and the link it opens.
 */
public final class ImageItem {

	public String pic;
	public String url;
}
