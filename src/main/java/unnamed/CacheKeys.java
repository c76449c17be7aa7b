/*
 * Derives cache file keys from URLs as lowercase hex MD5 strings.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存文件的键
 */
public final class CacheKeys {

	/**
	 * The MD5 of the URL in hex.
	 */
	public static String forUrl(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				// Masking stops a negative byte from sign-extending, so each byte gives two
				// digits: -1 becomes ff.
				key.append(String.format("%02x", b & 0xff));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
