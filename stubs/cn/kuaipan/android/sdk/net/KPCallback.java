/* Stand-in for the Kuaipan cloud SDK (cn.kuaipan), which no registry serves: the answer to a request. */
package cn.kuaipan.android.sdk.net;

public interface KPCallback {
	void onSuccess(Object obj);

	void onFail(int code, KPException e, String msg);
}
