/* Stand-in for the Kuaipan cloud SDK (cn.kuaipan), which no registry serves: a callback that ignores what it is not given. */
package cn.kuaipan.android.sdk.net;

public class KPCallbackAdapter implements KPCallback {
	public void onSuccess(Object obj) {
	}

	public void onFail(int code, KPException e, String msg) {
	}
}
