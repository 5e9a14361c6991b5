/*
 * Wraps the network UserApi for the friend list, profile update and picture update. Each method
 * builds a TreeMap of string parameters plus fixed platfrom and ver values, sends it through a
 * fresh net client, and parses the JSON reply with JsonUtil. It returns null when there is no
 * reply or the reply fails to parse.
 */
package koo.chatwhats.android.api;

import java.util.TreeMap;

import koo.chatwhats.android.model.UserList;
import koo.chatwhats.android.model.UserResult;
import koo.chatwhats.android.utils.JsonUtil;

public class UserApi {
	
	public UserList getUsers(int currentNum,int pageSize) {
		koo.chatwhats.android.net.UserApi userApi = new koo.chatwhats.android.net.UserApi();
		TreeMap<String, String> args = new TreeMap<String,String>();
		args.put("currentnum", currentNum + "");
		args.put("pageSize", pageSize + "");
		args.put("platfrom", "8");
		args.put("ver", "1");
		
		String json = userApi.getFriends(args);
		if(json != null) {
			try {
				UserList result = JsonUtil.parseJson(json, UserList.class);
				return result; 
			} catch (Exception e) {
				// A parse failure is logged and ends in the same null as no reply.
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public UserResult updateProfile(String userid, String name, String number, String lbs, String age, String sex, String country) {
		koo.chatwhats.android.net.UserApi userApi = new koo.chatwhats.android.net.UserApi();
		TreeMap<String, String> args = new TreeMap<String,String>();
		// Only non-null arguments become parameters, so a null field is left out of the request:
		// passing only name sends name, platfrom and ver.
		if(userid != null) {
			args.put("userid", userid);
		}
		if(name != null) {
			args.put("name", name);
		}
		
		if(number != null) {
			args.put("number", number);
		}
		if(lbs != null) {
			args.put("lbs", lbs);
		}
		if(age != null) {
			args.put("age", age);
		}
		
		if(sex != null) {
			args.put("sex", sex);
		}
		if(country != null) {
			args.put("country",country);
		}
		
		args.put("platfrom", "8");
		args.put("ver", "1");
		
		String json = userApi.submitUser(args);
		if(json != null) {
			try {
				UserResult result = JsonUtil.parseJson(json, UserResult.class);
				return result; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public UserResult updatePicture(String userid,String pic) {
		koo.chatwhats.android.net.UserApi userApi = new koo.chatwhats.android.net.UserApi();
		TreeMap<String, String> args = new TreeMap<String,String>();
		if(userid != null) {
			args.put("userid", userid);
		}
		
		// As in updateProfile, a null picture or id is left out rather than sent.
		if(pic != null) {
			args.put("pic", pic);
		}
		args.put("platfrom", "8");
		args.put("ver", "1");
		
		String json = userApi.updatePicture(args);
		if(json != null) {
			try {
				UserResult result = JsonUtil.parseJson(json, UserResult.class);
				return result; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
