// Stand-in for the com.umeng analytics SDK (not served): its agent. Sessions are only logged, and
// c asks for online configuration through the first commit's com.umeng.a.b.d.
package com.umeng.a;

import android.content.Context;

import com.umeng.a.b.b_2;
import com.umeng.a.b.d;

public class a_2 {
	/** Crash reporting: nothing to report to here. */
	public static void d(Context context) {
	}

	/** Asks for the online configuration in the background. */
	public static void c(Context context) {
		new Thread(new d(new b_2(), context)).start();
	}

	/** Debug mode: nothing changes here. */
	public static void a(boolean debugMode) {
	}

	/** How long a paused session may last: sessions are only logged here. */
	public static void a(long millis) {
	}

	/** A session pauses. */
	public static void a(Context context) {
		com.umeng.common.a_2.a("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}

	/** A session resumes. */
	public static void b(Context context) {
		com.umeng.common.a_2.a("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}
}
