// Stand-in for the com.umeng analytics SDK (not served): a request, its body and its URL d.
package com.umeng.common.net;

import org.json.JSONObject;

public abstract class t {
	protected String d;

	public t(String url) {
		d = url;
	}

	public void a(String url) {
		d = url;
	}

	public abstract JSONObject a();

	public abstract String b();
}
