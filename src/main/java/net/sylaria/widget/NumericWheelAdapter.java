/*
 * Gives a wheel the integers from minValue to maxValue inclusive, with index 0 being minValue.
 */
package net.sylaria.widget;

/**
 * Numeric wheel adapter: item i shows min + i, plain or in the given format (such as "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) return null;
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) maxLen++;
		// The plain width counts a minus sign when minValue is negative. With a format, the
		// formatted maximum may be wider. For example, 0..9 with "%02d" gives max(1, 2) = 2.
		return format != null ? Math.max(maxLen, String.format(format, max).length()) : maxLen;
	}
}
