/*
 * Carries a session, its selection key and received bytes between threads.
 */
package net.sylaria.net;

import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class MsgWrapData {
	public WJSocketNetSession session = null;
	public SelectionKey key = null;
	public ByteBuffer buffData = null;
}
