package com.tencent.b.b.f;

/**
 * Stand-in for the WeChat SDK's SendAuth.Req: c = scope, d = state.
 */
public class f {
	public String c;
	public String d;
}
