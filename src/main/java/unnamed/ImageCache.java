/*
 * Single process-wide reader of cached bitmaps from an images folder inside the app's cache
 * directory; getBitmap finds a file by key and decodes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片缓存，文件保存在应用的缓存目录下。
 */
public final class ImageCache {

	private static ImageCache instance;

	private File cacheDir;

	private ImageCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null)
			instance = new ImageCache(context);

		return instance;
	}

	/**
	 * The bitmap kept under key, or null when there is none.
	 */
	public final Bitmap getBitmap(String key) {
		File file = new File(cacheDir, key);
		// A missing file gives null without trying to decode.
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(file.getPath());
	}
}
