/*
 * Plain holder of a user's id, nickname, level, avatar, email and signature.
 */
package unnamed;

public final class UserInfo {

	public int uid;
	public String nickname;
	public int level;
	public String avatar;
	public String email;
	public String signature;

	public UserInfo() {
	}

}
