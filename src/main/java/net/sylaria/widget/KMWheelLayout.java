/*
 * Builds a seven-digit number from seven cyclic 0–9 wheels, with one digit per array slot, most
 * significant first. A shared change listener updates the digit of whichever wheel moved, then
 * reports the whole value to registered listeners as a seven-character digit string. The OK button
 * fires a separate callback. setKM loads a number or numeric string into the digits and wheel
 * positions, and getDate reads them back in the same string form.
 */
package net.sylaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.runningcars.R;

/**
 * Layout with seven digit wheels and an OK button.
 */
public class KMWheelLayout extends LinearLayout {

	private Context mcontext = null;
	private LayoutInflater inflater;
	
	
	private ArrayList<WheelView> wheelViews = null; 
	/**
	 * Holds one digit per wheel, in the same order as wheelViews.
	 */
	private int[] data = null;
	
	private List<OnWheelsGroupChangedListener> commitListeners = new LinkedList<OnWheelsGroupChangedListener>();
	
	/**
	 * Creates the layout
	 * @param context the context
	 */
	public KMWheelLayout(Context context) {
		super(context);
		
		initData(context);
	}

	/**
	 * Constructor 
	 * @param context the context
	 * @param attrs the attributes of XML tag that is inflating the view
	 */
	public KMWheelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initData(context);
	}

	private void initData(Context context){	
		mcontext = context;
		
		inflater = LayoutInflater.from(mcontext);
		
		View convertView = inflater.inflate(R.layout.kmview, this, true);
		
		wheelViews = new ArrayList<WheelView>();
		data = new int[7];
		
		WheelView wheel1 = (WheelView) convertView.findViewById(R.id.wheel_km1);
		WheelView wheel2 = (WheelView) convertView.findViewById(R.id.wheel_km2);
		WheelView wheel3 = (WheelView) convertView.findViewById(R.id.wheel_km3);
		WheelView wheel4 = (WheelView) convertView.findViewById(R.id.wheel_km4);
		WheelView wheel5 = (WheelView) convertView.findViewById(R.id.wheel_km5);
		WheelView wheel6 = (WheelView) convertView.findViewById(R.id.wheel_km6);
		WheelView wheel7 = (WheelView) convertView.findViewById(R.id.wheel_km7);
		LinearLayout okBtn = (LinearLayout) convertView.findViewById(R.id.wheel_km_OK);
		
		wheelViews.add(wheel1);
		wheelViews.add(wheel2);
		wheelViews.add(wheel3);
		wheelViews.add(wheel4);
		wheelViews.add(wheel5);
		wheelViews.add(wheel6);
		wheelViews.add(wheel7);
		
    	//为每个WheelViews设置值
		for ( int i = 0; i < 7; i++) {
			data[i] = 0;
			// The adapter starts at 0, so a wheel's item index equals its digit.
			wheelViews.get(i).setAdapter(new NumericWheelAdapter(0, 9));
			wheelViews.get(i).setCyclic(true);
			wheelViews.get(i).setCurrentItem(0);
		}

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel is matched by reference, and the loop stops at the first match.
				for (int i = 0; i < 7; i++) 
					if (wheel == wheelViews.get(i)) {
						data[i] = newValue;
						break;
					}
				// Leading zeros are kept; for example, digits 0,0,1,2,3,4,5 give "0012345".
				String notiValue = String.format("%d%d%d%d%d%d%d",data[0],data[1],data[2],data[3],data[4],data[5],data[6]);			
				notifyWheelsGroupValuesChangedListeners(notiValue);
			}
		};
		
		for ( int i = 0; i < 7; i++) {
			wheelViews.get(i).addChangingListener(wheelListener);
		}
		
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				notifyWheelsGroupBtnListeners();
			}
		});
	}
	
	/**
	 * A null or non-numeric string becomes 0, which sets every wheel to 0.
	 */
	public void setKM(String strSet) {
		int iSet = 0;
		if ( strSet != null ) {
			try{
				iSet = Integer.parseInt(strSet);
			} catch (Exception e) {}
		}
		setKM(iSet);
	}
	
	// Splits the value into seven decimal digits, most significant first
	public void setKM(int iSet) {
		// For example, 12345 gives 0 and 0 for the first two digits, then 1 at mask 10000 with
		// 2345 left, and so on down to 5. Values above 9,999,999 leave a first digit above 9.
		int iTmp = iSet;
		int iMask = 1000000;
		for (int i = 0; i < 7; i++) {
			data[i] = iTmp/iMask;
			iTmp -= data[i]*iMask;
			iMask /= 10;
			
			wheelViews.get(i).setCurrentItem(data[i]);
		}
	}
	
	
	/**
	 * Returns the same seven-character string that change notifications carry.
	 */
	public String getDate() {
		return String.format("%d%d%d%d%d%d%d",data[0],data[1],data[2],data[3],data[4],data[5],data[6]);
	}
	
	public void addWheelsGroupBtnListener(OnWheelsGroupChangedListener listener) {
		commitListeners.add(listener);
	}

	public void removeWheelsGroupBtnListener(OnWheelsGroupChangedListener listener) {
		commitListeners.remove(listener);
	}
	
	protected void notifyWheelsGroupBtnListeners() {
		// Each listener gets this layout itself as the group argument.
		for (OnWheelsGroupChangedListener listener: commitListeners) {
			listener.onWheelsGroupOKBtnPressed(this);
		}
	}

	protected void notifyWheelsGroupValuesChangedListeners(String value) {
		for (OnWheelsGroupChangedListener listener: commitListeners) {
			listener.onWheelsGroupValuesChanged(this, value);
		}
	}
	
	
}
