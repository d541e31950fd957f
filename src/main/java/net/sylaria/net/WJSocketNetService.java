/*
 * Sends one framed request per session over TCP and reassembles the framed reply. A frame is six
 * characters of transaction code, a 4-byte little-endian body length and the body. WJTCPThread
 * posts received chunks and errors, and the session posts timeouts, to MyHandler, which runs
 * doData, doNetError or doTimer on the handler's thread. Each of these ends a session by stopping
 * its timer, cancelling its channel, removing it from arraySessions and calling the listener once.
 * Messages for a session no longer in arraySessions are ignored.
 */
package net.sylaria.net;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.sylaria.base.NetSerial;

public class WJSocketNetService {
	
	private WJTCPThread tcpThread = null;
    private Selector selector = null;
    private String serverHost = null;
    private int serverPort = 0;
    
    private ArrayList<WJSocketNetSession> arraySessions = null;
    private Handler msgHandler = new MyHandler(this);
	
    /**
     * Holds the service only weakly, so queued messages do not keep it reachable; messages that
     * arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
    	private final WeakReference<WJSocketNetService> service; 
        public MyHandler(WJSocketNetService obj) { 
        	service = new WeakReference<WJSocketNetService>(obj);  
        } 
        @Override 
        public void handleMessage(Message msg) { 
            if(service.get() != null) { 
            	switch(msg.what){
                case NetCommon.MSG_RECV_DATA:
                	service.get().doData((MsgWrapData)msg.obj);
                    break;
                case NetCommon.MSG_TIMER:
                	service.get().doTimer((WJSocketNetSession)msg.obj);
                	break;
                case NetCommon.MSG_NET_ERROR:
                	service.get().doNetError((MsgWrapData)msg.obj);
                	break;
                default:
                }
            } 
        }
    }
	
    public WJSocketNetService(String strHost, int port)
    {
    	super();
    	System.setProperty("java.net.preferIPv6Addresses", "false");
    	System.setProperty("java.net.preferIPv4Stack", "true");
    	
    	serverHost = strHost;
    	serverPort = port;
    	arraySessions = new ArrayList<WJSocketNetSession>();
    	try {
    		selector = Selector.open();
    		tcpThread = new WJTCPThread(selector, msgHandler, serverHost, serverPort);
    	}
    	catch(Exception ex)
    	{
    	}
    }
    
    public void stopNetService()
    {
    	WJSocketNetSession session = null;
    	// Closing the selector after every session is cancelled makes the socket thread's select
    	// throw ClosedSelectorException, which ends its loop.
    	while(arraySessions.size() > 0)
    	{
    		session = arraySessions.get(0);
    		session.stopNetSession();
    		tcpThread.cancelRequest(session);
    		arraySessions.remove(0);
    	}
    	
    	try {
    	    selector.close();
    	}
    	catch(Exception ex) {}
    }
    
    public void doData(MsgWrapData wrapData)
    {
    	ByteBuffer buffer = wrapData.buffData;
    	byte[] recv = buffer.array();
    	int iRecvThis = buffer.remaining();
    	boolean bWaitHeader = false;
    	
    	WJSocketNetSession session = wrapData.session;
    	if(session != null && arraySessions.contains(session))
		{
    		// An iTotalLen of 0 means no header has been parsed yet, so this chunk starts a frame.
    		if(session.iTotalLen == 0)
	    	{
	    		// A chunk shorter than 10 bytes was kept with iTotalLen still 0; for example, 4
	    		// kept bytes plus a 20-byte chunk give 24 bytes to parse.
	    		if(session.recvbytes != null && session.iRecvLen > 0)
	    		{
	    			//prepend header bytes kept from the previous read
	    			byte[] merged = new byte[session.iRecvLen + iRecvThis];
	    			System.arraycopy(session.recvbytes, 0, merged, 0, session.iRecvLen);
	    			System.arraycopy(recv, 0, merged, session.iRecvLen, iRecvThis);
	    			recv = merged;
	    			iRecvThis = merged.length;
	    			session.recvbytes = null;
	    			session.iRecvLen = 0;
	    		}
	    		// The 10 bytes are the six-character code followed by the 4-byte body length.
	    		if(iRecvThis >= 10)
	    		{
	    			//get serial number
	    			int iGetCode = 0;
	    			try {
	    				byte[] bbb = new byte[6];
	    				System.arraycopy(recv, 0, bbb, 0, 6);
	        			String strTranse = new String(bbb);
	        			// Text that fails to parse leaves iGetCode at 0, which matches only a
	        			// session whose code is 0.
	        			iGetCode = Integer.parseInt(strTranse.trim());
	    			}
	    			catch(Exception ex) {}
	    			
	    			if(iGetCode != session.iTransCode)
	    			{
	    				//discard package
	    				session.iTotalLen = 0;
	    				session.recvbytes = null;
	    			}
	    			else
	    			{
	    				//read body length that follows the serial number
	    				session.iTotalLen = NetSerial.readInt(recv, 6);
	    				// A negative length leaves recvbytes unallocated, and the frame is
	    				// discarded below because iRecvThis - 10 is never negative.
	    				if(session.iTotalLen >= 0) {
	    					session.recvbytes = new byte[session.iTotalLen];
	    				}
	    				
		    			// The body bytes in this chunk must fit the declared length: with a length
		    			// of 100 and a 60-byte chunk, 50 bytes are stored and iRecvLen becomes 50.
		    			if(iRecvThis - 10 <= session.iTotalLen)
		    			{
		    				System.arraycopy(recv, 10, session.recvbytes, 0, iRecvThis - 10);
		    				session.iRecvLen = iRecvThis - 10;
		    			}
		    			else
		    			{
		    				//discard package
		    				session.iTotalLen = 0;
		    				session.recvbytes = null;
		    			}
	    			}
	    		}
	    		else
	    		{
	    			//keep partial header until more bytes arrive
	    			session.recvbytes = Arrays.copyOf(recv, iRecvThis);
	    			session.iRecvLen = iRecvThis;
	    			bWaitHeader = true;
	    		}
	    	}
	    	else
	    	{
	    		// A later chunk is appended after the bytes already stored; a chunk that would
	    		// overrun the declared length discards the frame.
	    		if(session.iRecvLen + iRecvThis <= session.iTotalLen)
	    		{
	    			System.arraycopy(recv, 0, session.recvbytes, session.iRecvLen, iRecvThis);
	    			session.iRecvLen += iRecvThis;
	    		}
	    		else
	    		{
	    			//discard package
	    			session.iTotalLen = 0;
	    			session.recvbytes = null;
	    		}
	    	}
    		
    		if(bWaitHeader)
    		{
    			//wait for the rest of the header
    		}
    		else if(session.iTotalLen <= 0)
    		{
    			session.stopNetSession();
    			tcpThread.cancelRequest(session);
    			arraySessions.remove(session);
    			if(session.currentListener != null) {
    				session.currentListener.onNetError(session.iTransCode, "Recv error!");
    			}
    		}
    		else if(session.iTotalLen <= session.iRecvLen)
    		{
    			ByteBuffer resDataBuffer = ByteBuffer.wrap(session.recvbytes);
    			session.stopNetSession();
    			tcpThread.cancelRequest(session);
    			arraySessions.remove(session);
    			
    			if(session.currentListener != null) {
    				session.currentListener.onGetResponseFromServer(session.iTransCode, resDataBuffer);
    			}
    		}
		}
    }
    
    /**
     * Runs when the session's timer fires after iWait seconds, unless the session has already
     * finished.
     */
    public void doTimer(WJSocketNetSession session)
    {
    	if(session != null && arraySessions.contains(session)) {
    		session.stopNetSession();
			tcpThread.cancelRequest(session);
			arraySessions.remove(session);
			if(session.currentListener != null) {
				session.currentListener.onNetError(session.iTransCode, "Time Out!");
			}
    	}
    }
    
    public void doNetError(MsgWrapData wrapData)
	{
		WJSocketNetSession session = wrapData.session;
		if(session != null && arraySessions.contains(session)) {
			session.stopNetSession();
			tcpThread.cancelRequest(session);
			arraySessions.remove(session);
			if(session.currentListener != null) {
				session.currentListener.onNetError(session.iTransCode, "Net I/O error!");
			}
		}
	}
    
    public boolean connectAndSendToServer(int iTransCode, ByteBuffer sendData, int iWait, WJNetListener listener) {
		boolean bRet = false;
		// Returns false, and creates no session, when sendData is null or building the frame
		// fails.
		if(sendData == null) { return bRet; }

		try {
			int iLen = sendData.remaining();
			// The body is copied from index 0 of the backing array for remaining() bytes, so
			// sendData must be array-backed with its data starting at index 0.
			byte[] request = new byte[10 + iLen];
			
			//insert serial number
	    	byte[] NO = String.format(Locale.US, "%6d", iTransCode).getBytes("UTF-8");
	    	System.arraycopy(NO, 0, request, 0, 6);
		
	    	int iPos = 6;
	    	// writeInt returns 4, so iPos becomes 10, where the body starts.
	    	iPos += NetSerial.writeInt(request, iPos, iLen);
	    	System.arraycopy(sendData.array(), 0, request, iPos, iLen);
	    	
	    	// The session's timer starts here, before connecting, so iWait bounds the whole
	    	// exchange.
	    	WJSocketNetSession session = new WJSocketNetSession(msgHandler, listener, iTransCode, iWait);
	    	session.buffSend = ByteBuffer.wrap(request);
	    	arraySessions.add(session);
	    	tcpThread.request(session);
	    	bRet = true;
		}
		catch(Exception ex) {}
		
		return bRet;
	}
}
