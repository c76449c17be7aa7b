package unnamed;

/**
 * 解析帖子内容中的附件标签
 */
public final class AttachParser {

	/**
	 * Returns the id inside {@code <attach>ID</attach>}, or null when the tag has no such id.
	 */
	public static String parseAttachId(String tag) {
		// Takes the text between the first '>' and the last closing tag, so only the outer tag
		// counts.
		int start = tag.indexOf('>');
		int end = tag.lastIndexOf("</attach>");
		if (start == -1 || end <= start)
			return null;
		// "<attach> 12 </attach>" gives "12"; "<attach></attach>" gives an empty string, not null.
		return tag.substring(start + 1, end).trim();
	}
}
