/*
 * Parsed reply that d reads: the flag it branches on, two ints, a string and a JSON object.
 */
package com.umeng.a.b;

import com.umeng.common.net.u;

import org.json.JSONObject;

public class e extends u {

    boolean b;
    int c;
    int d;
    String e;
    public JSONObject a;

}
