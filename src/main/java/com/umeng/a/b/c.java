/*
 * Request object of type t that carries an owner and a JSON body; a() returns that body and b()
 * returns the inherited field d.
 */
package com.umeng.a.b;

import com.umeng.common.net.t;

import org.json.JSONObject;

public class c extends t {
	
    final b_2 a;
    private JSONObject e;
    
    public c(b_2 owner, JSONObject body) {

        super(null);
        this.a = owner;
        this.e = body;
    }

	@Override
	public JSONObject a() {
		return e;
	}

	@Override
	public String b() {
		return d;
	}

}
