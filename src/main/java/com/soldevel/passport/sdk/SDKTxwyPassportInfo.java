package com.soldevel.passport.sdk;

/**
 * The signed-in player; empty strings when nobody is signed in.
 */
public class SDKTxwyPassportInfo {
	public String uid;
	public String uname;
	public String sid;

	/**
	 * Values are kept as given. A null is not turned into an empty string.
	 */
	public SDKTxwyPassportInfo(String uid, String uname, String sid) {
		this.uid = uid;
		this.uname = uname;
		this.sid = sid;
	}
}
