// Stand-in for the com.umeng analytics SDK (not served): its settings; no analytics server here.
package com.umeng.a;

public class j {
	public static final String[] k = { "http://analytics.server.example/check_config_update" };
}
