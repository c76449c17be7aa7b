/*
 * Plain data holder of email, avatar, level, nickname, VIP and admin flags, signature, city,
 * birthday and a tag list that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DetailInfo {

	public String email;
	public String avatar;
	public int level;
	public String nickname;
	public boolean isVip;
	public String signature;
	public boolean isAdmin;
	public List tags;
	public String city;
	public String birthday;

	public DetailInfo() {
		tags = new ArrayList();
	}
}
