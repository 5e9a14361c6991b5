/*
 * Runnable task whose run calls b(), which builds a JSON body from b.d(a), wraps it in a c request
 * and sends it to each address in j.k until one yields an e. A missing or unsuccessful reply, or
 * any exception, ends in access$6600 with null; a successful one goes to b.g if set, then b.a and
 * b.b, and access$6600 gets response.a.
 */
package com.umeng.a.b;

import android.content.Context;

import com.umeng.a.j;
import com.umeng.common.net.s;

import org.json.JSONObject;

public class d extends s implements Runnable {

    final b_2 b;
    Context a;

    public d(b_2 owner, Context context) {
        this.b = owner;
        // Keeps the application context, so the task does not hold the possibly shorter-lived
        // Context passed in.
        this.a = context.getApplicationContext();
    }

    private void b() {
        JSONObject body = b.d(a);
        c updateRequest = new c(this.b, body);
        e response = null;
        // Addresses are tried in array order, and the first non-null reply stops the loop.
        for (String url : j.k) {
        	updateRequest.a(url);
            response = a(updateRequest, e.class);
            
            if(response != null) {
            	break;
            }
        }

        if (response == null) {
            b_2.access$6600(b, null);
        } else {
            com.umeng.common.a_2.a("MobclickAgent", "response : " + response.b);
            if (response.b) {
                if (b.g != null) {
                    b.g.a(response.c, response.d);
                }
                b.a(a, response);
                b.b(a, response);
                b_2.access$6600(b, response.a);
            } else {
                b_2.access$6600(b, null);
            }
        }
    }

    @Override
	public boolean a() {
		return false;
	}
    
    @Override
    public void run() {
        // On any exception, access$6600 is still called, with null.
        try {
            b();
        } catch (Exception e) {
            b_2.access$6600(b, null);
            com.umeng.common.a_2.c("MobclickAgent", "reques update error", e);
        }
    }

}
