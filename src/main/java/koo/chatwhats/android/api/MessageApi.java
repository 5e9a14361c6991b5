/*
 * Wraps the network MessageApi. Each call packs its arguments, plus fixed platfrom and ver values,
 * into a TreeMap, passes it to a fresh net client, and parses the returned JSON into a model with
 * JsonUtil. A null response or a parse failure gives null.
 */
package koo.chatwhats.android.api;

import java.util.TreeMap;

import koo.chatwhats.android.model.BaseResult;
import koo.chatwhats.android.model.MessageList;
import koo.chatwhats.android.utils.JsonUtil;

public class MessageApi {

	public BaseResult sendMessage(String userid,String content) {
		koo.chatwhats.android.net.MessageApi messageApi = new koo.chatwhats.android.net.MessageApi();
		// The TreeMap keeps parameters sorted by key, so they reach the net layer in a fixed
		// order.
		TreeMap<String, String> args = new TreeMap<String,String>();
		args.put("userid", userid);
		args.put("content", content);
		args.put("platfrom", "8");
		args.put("ver", "1");
		
		String json = messageApi.addMessage(args);
		if(json != null) {
			try {
				BaseResult result = JsonUtil.parseJson(json, BaseResult.class);
				return result; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public MessageList getMessages(int currentNum, int pageSize) {
		koo.chatwhats.android.net.MessageApi messageApi = new koo.chatwhats.android.net.MessageApi();
		TreeMap<String, String> args = new TreeMap<String,String>();
		// Numbers are sent as decimal strings.
		args.put("currentnum", currentNum + "");
		args.put("pageSize", pageSize + "");
		args.put("platfrom", "8");
		args.put("ver", "1");
		
		String json = messageApi.getMessages(args);
		if(json != null) {
			try {
				MessageList result = JsonUtil.parseJson(json, MessageList.class);
				return result; 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
