/*
 * Tracks one request: its channel, the frame to send, the partly received body and an optional
 * timeout. The timer posts MSG_TIMER with this session to the handler after iWait seconds, and
 * stopNetSession cancels it.
 */
package net.sylaria.net;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;

public class WJSocketNetSession {
	public SocketChannel channel = null;
	public WJNetListener currentListener = null;
	public int iTransCode = 0;
	
	public ByteBuffer buffSend = null;
	public byte[] recvbytes = null;
	public int iRecvLen = 0;
	public int iTotalLen = 0;
	
	private Handler msgHandler = null;
	private Timer timer = new Timer();
	private TimerTask task = new TimerTask() {
        @Override
        public void run() {
			Message message = new Message();
			message.what = NetCommon.MSG_TIMER;
			message.obj = WJSocketNetSession.this;
			msgHandler.sendMessage(message);
        }
    };
    
    public WJSocketNetSession(Handler handler, WJNetListener listener, int code, int iWait)
    {
    	super();
    	msgHandler = handler;
    	currentListener = listener;
    	iTransCode = code;
    	
    	if(iWait > 0) {
    		// iWait is in seconds; zero or less means no timeout.
    		timer.schedule(task, iWait * 1000);
    	}
    }
    
    public void stopNetSession() {
    	task.cancel();
        // A cancelled Timer's thread ends, and the timer cannot be scheduled again.
        timer.cancel();
    }
}
