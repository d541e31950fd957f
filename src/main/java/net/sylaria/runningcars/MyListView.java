package net.sylaria.runningcars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * ListView that turns horizontal swipes into page-change callbacks, and drops an item click that
 * ends a long drag.
 */
public class MyListView extends ListView {

	/**
	 * Listeners are called in the order they were added. Adding the same listener twice calls it
	 * twice; remove drops only the first equal entry.
	 */
	private List<OnPageChangeMyListener> myPageListeners =
			new LinkedList<OnPageChangeMyListener>();
	
	//滑动所允许的最小距离,单位:像素
	private int verticalMinDistance = 60;
	
	//滑动最小速度,单位:像素/s
	private int minVelocity = 0;
	
	private int mTouchSize;
	
	// Where the finger went down in the current gesture.
	private float mDownX;
	
	// Set once a page change has been reported for the current gesture.
	private boolean mPageChanged;
	
	private GestureDetector detector;
	
	private IGestureListener gListener = new IGestureListener();

	public MyListView(Context context) {
		super(context);
		detector = new GestureDetector(context, gListener);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, gListener);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		detector = new GestureDetector(context, gListener);
	}
	
	public void addPageChangeListener(OnPageChangeMyListener listener){
		myPageListeners.add(listener);
	}
	
	public void removePageChangeListener(OnPageChangeMyListener l){
		myPageListeners.remove(l);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		   if(ev.getAction() == MotionEvent.ACTION_MOVE){
		   		// mTouchSize keeps the farthest horizontal distance in pixels from the down point,
		   		// which performItemClick compares with verticalMinDistance (60).
		   		mTouchSize = Math.max(mTouchSize, (int) Math.abs(ev.getX() - mDownX));
		   }
		   // The detector sees each event before the list does, and its result is ignored, so
		   // normal list scrolling and clicks keep working.
		   if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		   		mPageChanged = false;
		   		mDownX = ev.getX();
		   		mTouchSize = 0;
		   }
		   this.detector.onTouchEvent(ev);
		return super.onTouchEvent(ev);//注意此处一定要先执行公告的监听方法然后调用父类的监听方法。
	}
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Every click attempt reads the counter and then clears it, so each gesture starts again
		// from zero. Above 60 samples the click is swallowed and reported as handled.
		int m = mTouchSize;
		mTouchSize = 0;
		return ((m > verticalMinDistance)? true : super.performItemClick(view, position, id));
	}
	/**
	 * Example: the finger goes down at x=300 and lifts at x=200. The difference is 100, which is
	 * more than 60, so onNextPage is called. An exact 60 triggers nothing, and with minVelocity 0
	 * any nonzero horizontal speed is enough.
	 */
	private class IGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (mPageChanged)
				return false;
			//据上可以判断从左向右滑和从右向左滑 
			if((e1.getX()-e2.getX()) > verticalMinDistance
					&& Math.abs(velocityX)>minVelocity){
				mPageChanged = true;
				//left 
				Iterator<OnPageChangeMyListener> iter = myPageListeners.iterator();
				while(iter.hasNext()){
					OnPageChangeMyListener l = iter.next();
					l.onNextPage();
				} 
			}else if((e2.getX()-e1.getX()) > verticalMinDistance
					&& Math.abs(velocityX)>minVelocity){
				mPageChanged = true;
				//right 
				Iterator<OnPageChangeMyListener> iter = myPageListeners.iterator();
				while(iter.hasNext()){
					OnPageChangeMyListener l = iter.next();
					l.onPrevPage();
				}
			}
			// Returning false leaves the gesture unconsumed. onTouchEvent ignores the detector's
			// result either way.
			return false;
		}
		/**
		 * Scroll events keep arriving during one drag. Once the finger is more than 60 px from the
		 * down point, the listeners are notified once; later scroll events and a closing fling
		 * of the same gesture notify nothing more.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (mPageChanged)
				return false;
			//据上可以判断从左向右滑和从右向左滑 
			if((e1.getX()-e2.getX()) > verticalMinDistance){
				mPageChanged = true;
				//left 
				Iterator<OnPageChangeMyListener> iter = myPageListeners.iterator();
				while(iter.hasNext()){
					OnPageChangeMyListener l = iter.next();
					l.onNextPage();
				} 
			}else if((e2.getX()-e1.getX()) > verticalMinDistance){
				mPageChanged = true;
				//right 
				Iterator<OnPageChangeMyListener> iter = myPageListeners.iterator();
				while(iter.hasNext()){
					OnPageChangeMyListener l = iter.next();
					l.onPrevPage();
				}
			}
			return false;
		}
		
	}

}
