/*
 * Process-wide singleton that stores message lists in PrefsStore preferences as one JSON string
 * per message type. The key is "msg_" followed by the type; for example, type 3 is stored under
 * "msg_3". saveMessages overwrites the whole stored list for that type.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 缓存消息。
 */
public final class MessageCache {
     
	
	public Context appContext;
	
	private MessageCache(Context context) {
		appContext = context;
	}


	private static MessageCache instance;
	
	/**
	 * The first Context given is kept; Contexts passed on later calls are ignored.
	 */
	public static synchronized MessageCache getInstance(Context context) {
		if (instance == null)
			instance = new MessageCache(context);
		
		return instance;
	}


	public final void saveMessages(int messageType, List list) {		
		PrefsStore prefStore = new PrefsStore(appContext);
		
		String key = "msg_" + messageType;
		String jsonString = MessageItem.toJsonList(list);
		
		prefStore.prefs.edit().putString(key, jsonString).commit();
	}

}
