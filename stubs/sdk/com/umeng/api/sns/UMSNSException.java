// Stand-in for the share SDK's UMSNSException: a share that could not be sent.
package com.umeng.api.sns;

public class UMSNSException extends Exception {
	private static final long serialVersionUID = 1L;

	public UMSNSException(String msg) {
		super(msg);
	}
}
