// Stand-in for the com.umeng analytics SDK (not served): its network client. There is no analytics
// server here, so every request answers nothing (null).
package com.umeng.common.net;

public class s {
	public boolean a() {
		return true;
	}

	protected <T extends u> T a(t request, Class<T> type) {
		com.umeng.common.a_2.a("MobclickAgent", "no analytics server for " + request.b());
		return null;
	}
}
