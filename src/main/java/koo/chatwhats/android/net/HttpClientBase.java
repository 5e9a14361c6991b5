package koo.chatwhats.android.net;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import koo.chatwhats.android.WhatsAppApplication;

public class HttpClientBase
{
	protected String getRequest(String url, TreeMap<String, String> params)
	{
		return getRequest(url, params, 15000, 1);		
	}
	
    protected String getRequest(String url, TreeMap<String, String> params, int time_out, int try_time)
	{
		com.b.a_2 agent = null;
		
		String result = null;
		try
		{	
			agent = new com.b.a_2(WhatsAppApplication.getInstance());
			com.b.b.e<String> request = new com.b.b.e<String>();
			request.a("Cache-Control", "max-age=0");
			request.a("Accept-Language", "zh-cn");
			request.a("User-Agent", "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
			request.a("Accept-Encoding", "gzip, deflate");

			request.a(time_out);
			request.b(try_time);
			
			StringBuilder urlBuffer = new StringBuilder();
			urlBuffer.append(url);
			if (params != null)
			{
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					if (entry != null)
					{
						try
						{
							urlBuffer.append("&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8"));
						}
						catch (UnsupportedEncodingException ex)
						{
							urlBuffer.append("&" + entry.getKey() + "=" + entry.getValue());
						}
					}
				}
			}

			String allUrl;
			if (!urlBuffer.toString().equals(""))
			{
				allUrl = urlBuffer.toString().replaceFirst("&", "?");
			}
			else
			{
				allUrl = url;
			}

			request.a(allUrl).a(String.class);
			agent.b(request);

			if (request.g().g() == HttpURLConnection.HTTP_OK)
			{
				result = request.f().trim();
			}
		}
		catch (Exception e)
		{
			com.b.c.a_2.a(e);
		}
		finally
		{
			if (agent != null)
			{
				agent.c();
			}
		}

		return result;
	}

	protected String postRequest(String url, TreeMap<String, String> params)
	{
		return postRequest(url, params, 15000, 1);
	}
	
    protected String postRequest(String url, TreeMap<String, String> params, int time_out, int try_time)
	{
		com.b.a_2 agent = null;
		
		String result = null;
		try
		{	
			agent = new com.b.a_2(WhatsAppApplication.getInstance());
			com.b.b.e<String> request = new com.b.b.e<String>();
			request.a("Cache-Control", "max-age=0");
			request.a("Accept-Language", "zh-cn");
			request.a("User-Agent", "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
			request.a("Accept-Encoding", "gzip, deflate");
			request.a("Content-Type", "application/x-www-form-urlencoded");

			request.a(time_out);
			request.b(try_time);
			
			if (params != null)
			{
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					if (entry != null)
					{
						// The Object cast selects the form parameter overload rather than the header one
						request.a(entry.getKey(), (Object) entry.getValue());
					}
				}
			}

			request.a(url).a(String.class);
			agent.b(request);

			if (request.g().g() == HttpURLConnection.HTTP_OK)
			{
				result = request.f().trim();
			}
		}
		catch (Exception e)
		{
			com.b.c.a_2.a(e);
		}
		finally
		{
			if (agent != null)
			{
				agent.c();
			}
		}

		return result;
	}
}
