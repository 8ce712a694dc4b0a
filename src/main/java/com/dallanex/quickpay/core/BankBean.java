package com.dallanex.quickpay.core;

import java.io.Serializable;

/**
 * 付款银行的信息，随 UmpSdkParamBean 放在 Intent 中传递
 */
public class BankBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
