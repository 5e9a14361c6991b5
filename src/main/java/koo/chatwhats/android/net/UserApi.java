/*
 * User and friends endpoints built on HttpClientBase. Each method sends params by GET to its own
 * servlet with the default timeout and retry, logs the reply under "USER_TAG" and returns it. The
 * result is null when the request threw or the status was not 200.
 */
package koo.chatwhats.android.net;

import android.util.Log;

import java.util.TreeMap;

public class UserApi extends HttpClientBase
{
	private static String userSubmitUrl = "http://app.server.example:7979/FriendsServer/UserSubmitServlet";
	private static String friendsGetUrl = "http://app.server.example:7979/FriendsServer/FriendsGetServlet";
	private static String userPicUpdateUrl = "http://app.server.example:7979/FriendsServer/UserPicUpdateServlet";
	
	public String getFriends(TreeMap<String, String> params)
	{
		String friends = null;
		try
		{
			friends = getRequest(friendsGetUrl, params);
			// The log line is also written when friends is null, showing the text "null"; the same
			// holds for the other two methods.
			Log.i("USER_TAG", "requestListData jsonData = " + friends);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return friends;
	}
	
	public String submitUser(TreeMap<String, String> params)
	{
		String regResult = null;
		try
		{
			regResult = getRequest(userSubmitUrl, params);
			Log.i("USER_TAG", "requestSubmitData jsonData = " + regResult);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return regResult;
	}
	
	public String updatePicture(TreeMap<String, String> params)
	{
		String updateResult = null;
		try
		{
			updateResult = getRequest(userPicUpdateUrl, params);
			Log.i("USER_TAG", "requestPicData jsonData = " + updateResult);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return updateResult;
	}
}
