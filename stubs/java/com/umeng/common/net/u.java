// Stand-in for the com.umeng analytics SDK (not served): the base of a reply.
package com.umeng.common.net;

public class u {
}
