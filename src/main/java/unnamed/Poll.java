/*
 * Plain data for a thread's poll and for submitting a vote; the options list starts empty rather
 * than null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll of a thread; options holds CartItem entries.
 */
public final class Poll {

	public int tid;
	public int multiple;
	public int maxChoices;
	public int overt;
	public int votersCount;
	public String remainTime;
	public int visiblePoll;
	public boolean allowVote;
	public String showMessage;
	public String submitUrl;
	public String submitParams;
	public List options = new ArrayList();
}
