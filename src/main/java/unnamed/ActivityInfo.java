/*
 * Plain data holder for an activity thread's details, filled field by field by its users; both
 * apply lists start empty instead of null, so callers can add or iterate at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity thread details; the apply lists hold LinkInfo entries.
 */
public final class ActivityInfo {

	public int isVerified;
	public int applied;
	public String cost;
	public String startTimeFrom;
	public String startTimeTo;
	public String place;
	public String className;
	public int gender;
	public String expiration;
	public String credit;
	public int activityClose;
	public String thumb;
	public String attachUrl;
	public int width;
	public int aboutMembers;
	public int allApplyNum;
	public String activityApplyUrl;
	public List applyList = new ArrayList();
	public List applyListVerified = new ArrayList();
}
