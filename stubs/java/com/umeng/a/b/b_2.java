// Stand-in for the com.umeng analytics SDK (not served): the online-configuration agent that
// com.umeng.a.b.d reports to. It keeps the last configuration handed on, null when none came.
package com.umeng.a.b;

import android.content.Context;

import org.json.JSONObject;

public class b_2 {
	/** Told the report policy a configuration reply carries; none is set here. */
	public ReportPolicyListener g;
	JSONObject config;

	public interface ReportPolicyListener {
		void a(int policy, int interval);
	}

	/** The body of a configuration request. */
	JSONObject d(Context context) {
		JSONObject body = new JSONObject();
		try {
			body.put("package", context.getPackageName());
		} catch (org.json.JSONException e) {
			com.umeng.common.a_2.c("MobclickAgent", "request body", e);
		}
		return body;
	}

	/** Saves a reply's report policy; replies never come here. */
	void a(Context context, e response) {
	}

	/** Saves a reply's configuration; replies never come here. */
	void b(Context context, e response) {
	}

	static void access$6600(b_2 owner, JSONObject config) {
		owner.config = config;
	}
}
