/* Stand-in for the Kuaipan cloud SDK (cn.kuaipan), which no registry serves: the error of a failed request. */
package cn.kuaipan.android.sdk.net;

public class KPException extends Exception {
	public KPException(String message) {
		super(message);
	}
}
