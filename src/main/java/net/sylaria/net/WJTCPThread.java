/*
 * Runs one background thread that does all socket I/O through a single non-blocking selector.
 * Callers queue sessions with request, and the loop opens and connects a channel for each one. It
 * then writes the session's frame and reads the reply in chunks of up to 1024 bytes, posting each
 * chunk or error to the handler. unProcessRequest and mapSendData are shared with the caller's
 * thread and are touched only under this object's lock. cancelRequest removes a session whether it
 * is still queued or already connected.
 */
package net.sylaria.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WJTCPThread implements Runnable {

	private SocketAddress address = null;
	private Handler handler = null;
	private Selector selector = null;
	/**
	 * Maps each open channel to its wrapper, so that a selected key can find its session.
	 */
	private HashMap<SocketChannel, MsgWrapData> mapSendData = new HashMap<SocketChannel, MsgWrapData>();
	private ArrayList<MsgWrapData> unProcessRequest = new ArrayList<MsgWrapData>();

	public WJTCPThread(Selector selector, Handler handler, String strHost, int port) {
		this.selector = selector;
		this.handler = handler;
		address = new InetSocketAddress(strHost, port);
		new Thread(this).start();
	}
	
	public synchronized void request(WJSocketNetSession session) {
		MsgWrapData wrapData = new MsgWrapData();
		wrapData.session = session;
		unProcessRequest.add(wrapData);
		// Wakes a blocked select so the loop picks up the new request.
		selector.wakeup();
	}
	
	public synchronized void cancelRequest(WJSocketNetSession session)
	{
		// A null channel means the request has not been opened yet, so only its queue entry is
		// removed.
		if(session.channel == null)
		{
			for(int i=0; i<unProcessRequest.size(); i++)
			{
				if(unProcessRequest.get(i).session == session)
				{
					unProcessRequest.remove(i);
					break;
				}
			}
			return;
		}
		
		// The key is cancelled and the map entry is removed, so a key that is still selected for
		// this channel is dropped by the loop.
		MsgWrapData wrapData = mapSendData.get(session.channel);
		if(wrapData != null)
		{
			if(wrapData.key != null)
			{
				wrapData.key.cancel();
				wrapData.key = null;
			}
		}
		try {
			session.channel.close();
		}
		catch(Exception ex) {}
		mapSendData.remove(session.channel);
		session.channel = null;
	}

	private synchronized boolean hasPendingRequest() {
		return !unProcessRequest.isEmpty();
	}

	private synchronized MsgWrapData getSendData(SocketChannel sc) {
		return mapSendData.get(sc);
	}

	public void run() {
		while (true) {
			// Queued requests are handled before selecting, one per pass, so all of them are
			// opened before the loop waits.
			if (hasPendingRequest()) {
				synchronized (this) {
				// Checked again under the lock, because cancelRequest may have emptied the queue
				// in between.
				if (unProcessRequest.isEmpty()) {
					continue;
				}
				MsgWrapData wrapData = unProcessRequest.get(0);
				try {
					wrapData.session.channel = SocketChannel.open();
					wrapData.session.channel.configureBlocking(false);
						
					boolean bConnect = wrapData.session.channel.connect(address);
					// A non-blocking connect usually returns false, and OP_CONNECT then waits for
					// finishConnect; an immediate connect goes straight to writing.
					if (!bConnect) {
						wrapData.key = wrapData.session.channel.register(selector, SelectionKey.OP_CONNECT);
					} else {
						wrapData.key = wrapData.session.channel.register(selector, SelectionKey.OP_WRITE);
					}
					mapSendData.put(wrapData.session.channel, wrapData);
				} catch (Exception ex) {
					// The request is still removed from the queue below, and the service ends the
					// session.
					Message msg = new Message();
					msg.what = NetCommon.MSG_NET_ERROR;
					msg.obj = wrapData;
					handler.sendMessage(msg);
				}
				unProcessRequest.remove(0);
				}
			}
			else
			{
				try {
					// blocks until a channel is ready or the selector is woken up
					if (selector.select() <= 0) {
						continue;
					}
				} catch (ClosedSelectorException e) {
					break;
				} catch (IOException e) {//ignored
					continue;
				}

				Iterator<SelectionKey> it = selector.selectedKeys().iterator();
				while (it.hasNext()) {
					SelectionKey sk = it.next();
					SocketChannel sc = (SocketChannel) sk.channel();
					MsgWrapData wrapData = getSendData(sc);

					// No map entry means the session was cancelled.
					if (wrapData == null) {
						sk.cancel();
					} else {
						try {
							if (sk.isReadable()) {// readable, we must read
								// read at most 1024 bytes per call
								byte[] recvDataTmp = new byte[1024];
								// Each chunk gets its own array because the handler reads it later
								// on another thread.
								ByteBuffer recvBufferTmp = ByteBuffer.wrap(recvDataTmp);
									
								Message msg = new Message();
								MsgWrapData retData = new MsgWrapData();
								retData.session = wrapData.session;
								
								try {
									int iReadLen = sc.read(recvBufferTmp);
									if(iReadLen > 0) {
										((Buffer) recvBufferTmp).flip();
										retData.buffData = recvBufferTmp;
										
										msg.what = NetCommon.MSG_RECV_DATA;
										msg.obj = retData;
										handler.sendMessage(msg);
										sk.interestOps(SelectionKey.OP_READ);
									} else if (iReadLen < 0) {
										sk.cancel();
										msg.what = NetCommon.MSG_NET_ERROR;
										msg.obj = retData;
										handler.sendMessage(msg);
									}
								} catch (Exception ex) {
						    		msg.what = NetCommon.MSG_NET_ERROR;
						    		msg.obj = retData;
						    		handler.sendMessage(msg);
								}
							} else if (sk.isWritable()) {
								try {
									// After a partial write, OP_WRITE stays set so the rest of
									// buffSend goes out on a later pass; once nothing remains, the
									// channel waits for the reply.
									sc.write(wrapData.session.buffSend);
									
									if (wrapData.session.buffSend.remaining() == 0) {
										sk.interestOps(SelectionKey.OP_READ);
									} 
									else {
										sk.interestOps(SelectionKey.OP_WRITE);
									}
								} catch (Exception ex) {
									Message msg = new Message();
									MsgWrapData retData = new MsgWrapData();
									retData.session = wrapData.session;
									msg.what = NetCommon.MSG_NET_ERROR;
									msg.obj = retData;
									handler.sendMessage(msg);
								}
							} else if (sk.isConnectable()) {
								try {
									sc.finishConnect();
									sk.interestOps(SelectionKey.OP_WRITE);
								} catch (Exception ex) {
									Message msg = new Message();
									MsgWrapData retData = new MsgWrapData();
									retData.session = wrapData.session;
									msg.what = NetCommon.MSG_NET_ERROR;
									msg.obj = retData;
									handler.sendMessage(msg);
								}

							}

						} catch (ClosedSelectorException e) {
							break;
						} catch (Exception e) {
						}
					}

					try {
						// The key must leave the selected set, or it would stay there and be
						// handled again on the next pass.
						it.remove();
					} catch (ClosedSelectorException e) {
						break;
					} catch (Exception e) {
					}
				}

			}
		}
	}

}
