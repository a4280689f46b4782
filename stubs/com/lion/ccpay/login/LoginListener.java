/* Stand-in for the CC channel SDK's login answer (not the channel's code). */
package com.lion.ccpay.login;

import com.lion.ccpay.user.vo.LoginResult;

public interface LoginListener {
	void onComplete(LoginResult data);
}
