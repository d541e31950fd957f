/*
 * Callbacks for a finished request: the response body, or error text.
 */
package net.sylaria.net;

import java.nio.ByteBuffer;

public interface WJNetListener {
	public void onGetResponseFromServer(int iTransCode, ByteBuffer resData);
	
	public void onNetError(int iTransCode, String error);
}
