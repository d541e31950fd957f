package net.sylaria.widget;

import android.widget.LinearLayout;

/**
 * Wheels group listener interface.
 * <p>Notified when the values of a wheels group change and when its OK button is pressed.
 */
 public interface OnWheelsGroupChangedListener {
    
	/**
     * Callback method to be invoked when wheels group values changed
     * @param wheelGroup the wheels layout whose state has changed
     * @param newValue the new value of the wheels group
     */
    void onWheelsGroupValuesChanged(LinearLayout wheelGroup, String newValue);
    
    /**
     * Callback method to be invoked when wheels group OK button is pressed
     * @param wheelGroup the wheels layout whose button was pressed
     */
    void onWheelsGroupOKBtnPressed(LinearLayout wheelGroup);
}
