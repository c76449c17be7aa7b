package unnamed;

/**
 * One message of a private chat.
 */
public final class PrivateMessage {

	/**
	 * Filled from msgfromid. toId is filled from msgtoid.
	 */
	public int fromId;
	public String fromName;
	public String fromAvatar;
	public String message;
	public int toId;
}
