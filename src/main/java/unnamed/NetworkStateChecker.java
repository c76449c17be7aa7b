/*
 * Single process-wide checker that asks the connectivity service about the active network; the two
 * checks differ only in which NetworkInfo flag they read.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络连接状态
 */
public final class NetworkStateChecker {

	private static NetworkStateChecker instance;

	private Context context;

	private NetworkStateChecker(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept and used for every later check.
	 */
	public static synchronized NetworkStateChecker getInstance(Context context) {
		if (instance == null)
			instance = new NetworkStateChecker(context);

		return instance;
	}

	public final boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, and both checks then return false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public final boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
