// Stand-in for the com.umeng analytics SDK (not served): its log, written only while a is true.
package com.umeng.common;

import android.util.Log;

public class a_2 {
	public static boolean a = true;

	public static void a(String tag, String message) {
		if (a) {
			Log.i(tag, message);
		}
	}

	public static void c(String tag, String message, Exception e) {
		if (a) {
			Log.e(tag, message, e);
		}
	}
}
