/*
 * Pairs a string key with a User value and an expiry time.
 */
package unnamed;

public final class CacheItem {
	public String key;
	public User value;
	public long expireTime;
}
