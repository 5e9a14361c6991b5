/*
 * Message endpoints built on HttpClientBase with the default timeout and retry. addMessage sends
 * params as a GET query string and getMessages sends them as a POST form. Both return the reply
 * text, or null.
 */
package koo.chatwhats.android.net;

import java.util.TreeMap;

public class MessageApi extends HttpClientBase
{
	private static String getMessageUrl = "http://app.server.example:7979/FriendsServer/MessagesGetServlet";
	private static String addMessageUrl = "http://app.server.example:7979/FriendsServer/MessagesAddServlet";

	public String addMessage(TreeMap<String, String> params)
	{
		String addMessage = null;
		try
		{
			addMessage = getRequest(addMessageUrl, params);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return addMessage;
	}
	
	public String getMessages(TreeMap<String, String> params)
	{
		String getMessage = null;
		try
		{
			getMessage = postRequest(getMessageUrl, params);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return getMessage;
	}
}
