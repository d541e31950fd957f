/*
 * Callbacks fired for next-page and previous-page swipe gestures.
 */
package net.sylaria.runningcars;

public interface OnPageChangeMyListener {

	public void onNextPage();
	
	public void onPrevPage();
}
