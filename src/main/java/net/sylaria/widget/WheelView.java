package net.sylaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.runningcars.R;

/**
 * A wheel of items around the current one: dragging it up or down moves it item by item, and
 * on release it settles on the nearest item. Every change of the current item is told to the
 * changing listeners as item indexes.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter = null;
	private String label = null;
	private boolean isCyclic = false;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable centerDrawable;
	private float itemHeight;
	private float scrollingOffset = 0;
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(0xFF888888);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(0xFF000000);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = textSize * 1.8f;
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val, null);
	}

	/** Sets the items; the current index stays as it is. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/** The text drawn beside the current value; null or "" for none. */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * Makes the item at index current, a cyclic wheel wrapping an index out of range, and tells
	 * the changing listeners when the item changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) return;
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private String itemText(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) return null;
		int count = adapter.getItemsCount();
		if (isCyclic) index = ((index % count) + count) % count;
		return adapter.getItem(index);
	}

	private String labelText() {
		return label == null ? "" : label;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		float width = itemsPaint.measureText("0") * (chars + 1) + valuePaint.measureText(labelText())
				+ getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
				resolveSize((int) Math.ceil(itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float textX = (getWidth() - valuePaint.measureText(labelText())) / 2f;
		float baseline = (itemsPaint.descent() + itemsPaint.ascent()) / 2f;
		centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2), getWidth(), (int) (centerY + itemHeight / 2));
		centerDrawable.draw(canvas);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = itemText(currentItem + i);
			if (text == null) continue;
			Paint paint = (i == 0 && scrollingOffset == 0) ? valuePaint : itemsPaint;
			canvas.drawText(text, textX, centerY + i * itemHeight + scrollingOffset - baseline, paint);
		}
		if (labelText().length() > 0) {
			int chars = adapter == null ? 1 : adapter.getMaximumLength();
			canvas.drawText(labelText(), textX + itemsPaint.measureText("0") * (chars + 1) / 2f + valuePaint.measureText(labelText()) / 2,
					centerY - baseline, valuePaint);
		}
	}

	/** Moves one item back (-1) or on (+1); false at the end of a wheel that is not cyclic. */
	private boolean step(int direction) {
		int before = currentItem;
		setCurrentItem(currentItem + direction);
		return currentItem != before;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// Dragging down shows the items before the current one.
			while (scrollingOffset >= itemHeight / 2 && step(-1)) scrollingOffset -= itemHeight;
			while (scrollingOffset <= -itemHeight / 2 && step(1)) scrollingOffset += itemHeight;
			scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
