/*
 * Converts ints, longs, doubles and length-prefixed UTF-8 strings to and from little-endian bytes
 * at a given offset in a byte array. Each write method returns how many bytes it wrote, so a
 * caller can advance its position, and readString reports its consumed byte count through
 * WrapString.
 */
package net.sylaria.base;

import java.io.UnsupportedEncodingException;

public class NetSerial {
	
	/**
	 * The least significant byte comes first, so bytes 01 00 00 00 read as 1; the & 0xff keeps a
	 * negative byte from sign-extending into the higher bits.
	 */
	public static final int readInt(byte[] b, int offset)
	{
		return ((b[offset+3] & 0xff) << 24) |
		   ((b[offset+2] & 0xff) << 16) |
		   ((b[offset+1] & 0xff) << 8) |
		   ((b[offset+0] & 0xff) << 0);
	}
	
	public static final long readLong(byte[] b, int offset)
	{
		// Each byte is masked with 0xffL so it widens to long before the shift; an int would shift
		// by only the count mod 32 and lose the upper half.
		return ((b[offset+7] & 0xffL) << 56) |
		   ((b[offset+6] & 0xffL) << 48) |
		   ((b[offset+5] & 0xffL) << 40) |
		   ((b[offset+4] & 0xffL) << 32) |
		   ((b[offset+3] & 0xffL) << 24) |
		   ((b[offset+2] & 0xffL) << 16) |
		   ((b[offset+1] & 0xffL) << 8) |
		   ((b[offset+0] & 0xffL) << 0);
	}

	public final static double readDouble(byte[] b, int offset)
	{
	  return Double.longBitsToDouble(readLong(b,offset));
	}

	public static final int writeInt(byte[] buf, int offset, int i)
	{
	  buf[offset+3] = (byte) (i >>> 24);
	  buf[offset+2 ] = (byte) (i >>> 16);
	  buf[offset+1 ] = (byte) (i >>> 8);
	  buf[offset+0  ] = (byte) (i >>> 0);
	  return 4;
	}
	
	public static final int writeLong(byte[] buf, int offset, long l)
	{
	  buf[offset+7] = (byte) (l >> 56);
	  buf[offset+6] = (byte) (l >> 48);
	  buf[offset+5] = (byte) (l >> 40);
	  buf[offset+4] = (byte) (l >> 32);
	  buf[offset+3] = (byte) (l >> 24);
	  buf[offset+2] = (byte) (l >> 16);
	  buf[offset+1] = (byte) (l >> 8);
	  buf[offset+0] = (byte) (l >> 0);
	  return 8;
	}
	
	public static final int writeDouble(byte[] buf, int offset, double d)
	{
	  final long l = Double.doubleToLongBits(d);
	  writeLong(buf, offset, l);
	  return 8;
	}
	
	public static final WrapString readString(byte[] b, int offset)
	{
		WrapString str = null;
		// The layout is a 4-byte length followed by that many UTF-8 bytes, so "ab" has an
		// iSerialLen of 6.
		int iLen = readInt(b, offset);
		byte[] buf = new byte[iLen];
		System.arraycopy(b, offset + 4, buf, 0, iLen);
		
		try {
			str = new WrapString();
			str.strData = new String(buf, "UTF8");
			str.iSerialLen = iLen + 4;
		} catch(UnsupportedEncodingException ex) { }
		return str;
	}
	
	public static final int writeString(byte[] b, int offset, String str)
	{
		int i = 0;
		try {
			byte[] bSrc = str.getBytes("UTF8");
			writeInt(b, offset, bSrc.length);
			System.arraycopy(bSrc, 0, b, offset + 4, bSrc.length);
			i = bSrc.length + 4;
		} catch(UnsupportedEncodingException ex) { }
		return i;
	}
	
}
