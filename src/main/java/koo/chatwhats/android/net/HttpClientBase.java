/*
 * Base for the API classes. Each method sends one blocking HTTP request through AQuery with fixed
 * browser-like headers. It returns the trimmed response body for HTTP 200, or null for any other
 * status or any exception. GET puts the parameters in the query string, while POST sends them as
 * form fields. Each call creates its own AQuery and dismisses it afterwards.
 */
package koo.chatwhats.android.net;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;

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
		// Defaults to a 15000 ms timeout and one retry.
		return getRequest(url, params, 15000, 1);		
	}
	
    protected String getRequest(String url, TreeMap<String, String> params, int time_out, int try_time)
	{
		AQuery agent = null;
		
		String result = null;
		try
		{	
			agent = new AQuery(WhatsAppApplication.getInstance());
			AjaxCallback<String> request = new AjaxCallback<String>();
			request.header("Cache-Control", "max-age=0");
			request.header("Accept-Language", "zh-cn");
			request.header("User-Agent", "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
			request.header("Accept-Encoding", "gzip, deflate");

			request.timeout(time_out);
			request.retry(try_time);
			
			StringBuilder urlBuffer = new StringBuilder();
			urlBuffer.append(url);
			if (params != null)
			{
				// TreeMap iterates in key order, so parameters appear sorted. Each value is
				// URL-encoded as UTF-8, and the raw value is used only if that encoding is
				// rejected.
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
			// The buffer always starts with url, so the else branch is taken only for an empty url
			// with no parameters.
			if (!urlBuffer.toString().equals(""))
			{
				// The first "&" becomes "?": url "/s" with params {b="x y", a="1"} gives
				// "/s?a=1&b=x+y".
				allUrl = urlBuffer.toString().replaceFirst("&", "?");
			}
			else
			{
				allUrl = url;
			}

			request.url(allUrl).type(String.class);
			agent.sync(request);

			// Only status 200 yields a body; any other code leaves result null.
			if (request.getStatus().getCode() == HttpURLConnection.HTTP_OK)
			{
				result = request.getResult().trim();
			}
		}
		catch (Exception e)
		{
			AQUtility.debug(e);
		}
		finally
		{
			// agent is null here only if the AQuery constructor itself threw.
			if (agent != null)
			{
				agent.dismiss();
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
		AQuery agent = null;
		
		String result = null;
		try
		{	
			agent = new AQuery(WhatsAppApplication.getInstance());
			AjaxCallback<String> request = new AjaxCallback<String>();
			request.header("Cache-Control", "max-age=0");
			request.header("Accept-Language", "zh-cn");
			request.header("User-Agent", "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
			request.header("Accept-Encoding", "gzip, deflate");
			// The form content type goes with the fields added through param() below, which
			// receive the values as given rather than pre-encoded.
			request.header("Content-Type", "application/x-www-form-urlencoded");

			request.timeout(time_out);
			request.retry(try_time);
			
			if (params != null)
			{
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					if (entry != null)
					{
						request.param(entry.getKey(), entry.getValue());
					}
				}
			}

			request.url(url).type(String.class);
			agent.sync(request);

			if (request.getStatus().getCode() == HttpURLConnection.HTTP_OK)
			{
				result = request.getResult().trim();
			}
		}
		catch (Exception e)
		{
			AQUtility.debug(e);
		}
		finally
		{
			if (agent != null)
			{
				agent.dismiss();
			}
		}

		return result;
	}
}
