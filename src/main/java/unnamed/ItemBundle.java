/*
 * Groups three lists, mentions, replies and new posts, with a flag and a total; isEmpty is true
 * only when all three lists are empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemBundle {

	public boolean flag;
	public int total;
	public List mentions;
	public List replies;
	public List newPosts;

	public ItemBundle() {
		mentions = new ArrayList();
		replies = new ArrayList();
		newPosts = new ArrayList();
	}

	public final boolean isEmpty() {
		return newPosts.isEmpty() && mentions.isEmpty() && replies.isEmpty();
	}
}
