/* Stand-in for the CC channel SDK's pay answer (not the channel's code). */
package com.lion.ccpay.pay;

import com.lion.ccpay.pay.vo.PayResult;

public interface PayListener {
	void onComplete(PayResult data);
}
