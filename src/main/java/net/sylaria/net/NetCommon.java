/*
 * Defines the message codes that pass between the socket thread and the service's handler, and
 * checks whether the device has an available active network, returning false when there is no
 * active network at all.
 */
package net.sylaria.net;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetCommon {

	public final static boolean NET_LOG_FLAG = false;
	
	public final static int MSG_RECV_DATA = 0x01;
	public final static int MSG_SEND_DATA = 0x02;
	public final static int MSG_TIMER = 0x03;
	public final static int MSG_NET_ERROR = 0x04;
	public final static int MSG_NET_REQUEST = 0x05;
	
	public static boolean IsExitValidNetWork(Context context)
	{
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		cwjManager.getActiveNetworkInfo();
		if (cwjManager.getActiveNetworkInfo() != null) {
			netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netSataus;
	}
	
}
