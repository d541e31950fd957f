/*
 * Turns horizontal flings on a scroll view into page-change callbacks. Each touch event goes to a
 * gesture detector before the scroll view handles it, so normal scrolling keeps working. The
 * detector's fling handler compares where the finger went down with where it lifted and notifies
 * each registered listener, in the order added, of a next or previous page.
 */
package net.sylaria.runningcars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyScrollView extends ScrollView {
	private List<OnPageChangeMyListener> myPageListeners =
			new LinkedList<OnPageChangeMyListener>();
	
	//滑动所允许的最小距离,单位:像素
	private int verticalMinDistance = 10;
	
	//滑动最小速度,单位:像素/s
	private int minVelocity = 0;
	
	private GestureDetector detector;
	
	private IGestureListener gListener = new IGestureListener();
	
	private int mTouchSize;

	public MyScrollView(Context context) {
		super(context);
		detector = new GestureDetector(context, gListener);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, gListener);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		detector = new GestureDetector(context, gListener);
	}
	
	/**
	 * The list allows duplicates, so a listener added twice is called twice per fling.
	 */
	public void addPageChangeListener(OnPageChangeMyListener listener){
		myPageListeners.add(listener);
	}
	
	public void removePageChangeListener(OnPageChangeMyListener l){
		myPageListeners.remove(l);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		   if(ev.getAction() == MotionEvent.ACTION_MOVE){
		   		if (ev.getHistorySize() > mTouchSize)
		   			mTouchSize = ev.getHistorySize();
		   }		
		   this.detector.onTouchEvent(ev);
		return super.onTouchEvent(ev);//注意此处一定要先执行公告的监听方法然后调用父类的监听方法。
	}
	
	private class IGestureListener extends GestureDetector.SimpleOnGestureListener{
		/**
		 * A fling counts when the finger ends more than 10 px to one side of the down point and
		 * the horizontal speed is above 0. For example, down at x=300 and up at x=250 gives 50 >
		 * 10, so onNextPage is called. Returning false leaves the fling unconsumed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			//据上可以判断从左向右滑和从右向左滑 
			if((e1.getX()-e2.getX()) > verticalMinDistance
					&& Math.abs(velocityX)>minVelocity){
				//left 
				Iterator<OnPageChangeMyListener> iter = myPageListeners.iterator();
				while(iter.hasNext()){
					OnPageChangeMyListener l = iter.next();
					l.onNextPage();
				} 
			}else if((e2.getX()-e1.getX()) > verticalMinDistance
					&& Math.abs(velocityX)>minVelocity){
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
