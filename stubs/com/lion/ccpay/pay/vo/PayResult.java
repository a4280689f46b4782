/* Stand-in for the CC channel SDK's pay result (not the channel's code). */
package com.lion.ccpay.pay.vo;

public class PayResult {
	public String statusCode;
}
