package com.welranix.tvgamehelper.utils;

/**
 * 支付宝订单串
 * Builds the Alipay (mobile.securitypay.pay) order string for an order the server has created.
 * The merchant's partner id and RSA private key are not part of this project, so no "sign" is
 * appended: the string carries the order fields only, for Alipay to accept once they are supplied.
 */
public class AlipayHelper {

	public static String buildSignedOrderInfo(String subject, String body, String price,
			String notifyUrl, String outTradeNo) {
		// Fields go out as key="value" pairs joined by &, in this fixed order.
		String orderInfo = "out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		// service, payment_type, charset and it_b_pay are the same for every order; only the five
		// arguments change.
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}
}
