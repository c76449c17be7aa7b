/*
 * User data with two JSON forms. toJsonList and fromJsonList carry only id, name, avatar and
 * mutual state, with the name under "uname". toJson and fromJson carry the profile under
 * "username", with counters, group, email, gender, department and constellation. Gender is text in
 * JSON and 1 or 0 in the object. Lists are untyped and must hold User objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户实体
 * 1. 从api返回的json解析为java对象
 * 2. 转化为json对象， 在跨页面传递时使用。
 */
public final class User {
   
	
	public int userId;
    public String username;
    public String avatar;
    
	/**
	 * -1 until set; fromJson only ever sets 1 or 0.
	 */
	public int gender = -1;
	public String constellation;
	public String department;
	public String homepage;
	public String signature;
	public String remark;
	public String email;
	
	public int groupId;
	/**
	 * 互粉状态，默认 -1。
	 */
	public int mutual = -1;	
	/** 
	 * 是否在线
	 */
	public boolean online;	
	
	/**
	 * friends and blockedUsers are not part of any JSON form here.
	 */
	public List friends = new ArrayList();
    public List blockedUsers = new ArrayList();
    
    
    public int extCredits1, extCredits2;
    public String registerDate;
    public int follower, following;
    
    
    /**
     * Starts at 1; none of the JSON methods read or write it.
     */
    public int status = 1;
    
    
	public static String toJsonList(List userList) {
        JSONArray usersJson = new JSONArray();
        // Each user is encoded separately, so one that fails is logged and skipped while the rest
        // are still written.
        for (User user : (List<User>) userList){
            try {
                JSONObject json = new JSONObject();
                json.put("uid", user.userId);
                json.put("uname", user.username);
                json.put("avatar", user.avatar);
                json.put("mutual", user.mutual);
                usersJson.put(json);
            } catch(JSONException e) {
                DebugLog.infoWithThrowable("User", 
                        "getUserListJsonString error:", e); 
            }
        }

        return usersJson.toString();
	}

	
	public static String toJson(User user) {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", user.userId );
			json.put("avatar", user.avatar );
			json.put("username", user.username );
			json.put("groupid", user.groupId );
			json.put("email", user.email);
			json.put("extcredits2", user.extCredits2);
			json.put("extcredits1",  user.extCredits1);
			json.put("follower", user.follower );
			json.put("following", user.following );
			// Only 0 is written as the female text; any other value, including the default -1, is
			// written as male.
			json.put("gender", user.gender == 0 ? "女" : "男" );
			json.put("department", user.department );
			json.put("constellation", user.constellation );
		} catch (JSONException e) { 
		}
		
		return json.toString();
	}
	
	
	/**
	 * Stops at the first bad element or missing key. Users decoded before it are kept and later
	 * ones are dropped; an unparseable string gives an empty list.
	 */
	public static List fromJsonList(String jsonString) {
        List userList = new ArrayList();
        JSONArray usersJson = null;
        try {
            usersJson = new JSONArray(jsonString);
            for (int i = 0; i < usersJson.length(); i++) {
                JSONObject jsonObject = usersJson.getJSONObject(i);
                User user = new User();
                user.userId = jsonObject.getInt("uid");
                user.username = jsonObject.getString("uname");
                user.avatar = jsonObject.getString("avatar");
                user.mutual = jsonObject.getInt("mutual");
                userList.add(user);
            }
        } catch (JSONException e) {
            DebugLog.infoWithThrowable("User", 
                    "getUserListJsonString error:", e); 
        }

        return userList; 
	}
	
	
	/**
	 * Returns null when the string is not a JSON object or lacks uid, username or groupid. The
	 * other fields are read through JsonFields with the defaults shown.
	 */
	public static User fromJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			User user = new User();
		
			user.userId = jsonObject.getInt("uid"); 
			user.avatar = JsonFields.getString("avatar", jsonObject, null); 
			user.username	= jsonObject.getString("username"); 
			user.groupId	= jsonObject.getInt("groupid"); 
			user.email = JsonFields.getString("email", jsonObject, null); 
			user.extCredits2 = JsonFields.getInt("extcredits2", jsonObject, 0);
			user.extCredits1	= JsonFields.getInt("extcredits1", jsonObject, 0);
			user.follower	= JsonFields.getInt("follower", jsonObject, 0);
			user.following	= JsonFields.getInt("following", jsonObject, 0);
			// A missing gender defaults to the male text, giving 1; any other text gives 0. So a
			// toJson and fromJson round trip keeps 0 as 0 but turns -1 into 1.
			user.gender	= "男".equals( JsonFields.getString("gender", jsonObject, "男") ) ? 1 : 0; 
			user.department	= JsonFields.getString("department", jsonObject, null);
			user.constellation	 = JsonFields.getString("constellation", jsonObject, null);
			
			return user;
			
		} catch (JSONException e) { 
		}

		return null;
	}
	

}
