/* Stand-in for the CC channel SDK's login result (not the channel's code). */
package com.lion.ccpay.user.vo;

public class LoginResult {
	public boolean isSuccess;
	public String userId;
	public String token;
}
