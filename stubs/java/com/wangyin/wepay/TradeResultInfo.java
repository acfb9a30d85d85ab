// Stand-in for JD wepay's com.wangyin.wepay.TradeResultInfo (not served): the result of a pay,
// resultStatus 1 when paid, 0 when not.
package com.wangyin.wepay;

import java.io.Serializable;

public class TradeResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int resultStatus;
}
