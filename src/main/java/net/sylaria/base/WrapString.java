/*
 * Pairs a decoded string with the byte count its serialized form took.
 */
package net.sylaria.base;

public class WrapString {
	public int iSerialLen = 0;
	public String strData = null;
}
