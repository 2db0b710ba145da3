/*
 * Turns vertical swipes on a push window into SwipeListener callbacks while leaving taps and
 * horizontal moves to its children. onInterceptTouchEvent watches the gesture and takes it over
 * once checkDragStart sees vertical travel beyond the touch slop that beats horizontal travel; a
 * dominant horizontal move marks horizontalDrag and gives the gesture back. onTouchEvent then
 * reports each vertical step through onScrolled and, on release, calls onFlung or onSwipeCanceled
 * depending on distance and velocity. All positions are raw screen coordinates, and resetTouch
 * clears the shared state and recycles the velocity tracker.
 */
package com.gallarix.feed.push.window;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PushWindowScrollView extends FrameLayout{
	/**
	 * Set once horizontal travel passes the slop before a vertical drag starts; from then until
	 * the next ACTION_DOWN, interception is refused.
	 */
	private boolean horizontalDrag = false;

	public PushWindowScrollView(Context context) {
		super(context);
		init();
	}

	public PushWindowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PushWindowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Smallest total vertical distance from the down point that a fling must cover: 25dp, so 50px
	 * at density 2.
	 */
	private int edgeThreshold;
	private float downX;
	private float downY;
	private float lastY;
	private float lastX;
	private boolean dragging = false;
	private boolean intercepting = false;
	private int scrollOffset = 0;
	/**
	 * Pointer being tracked; it becomes INVALID_POINTER_ID when that pointer is missing from an
	 * event or the gesture is reset, and such events are then ignored.
	 */
	protected int activePointerId = MotionEvent.INVALID_POINTER_ID;
	boolean swiping=false;
	private void init(){
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();//最小滑动距离
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		edgeThreshold = (int) (25 * getContext().getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Up, cancel, and any non-down event after a horizontal drag clear the state and return
		// false, so children receive the rest of the gesture.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
				|| (action != MotionEvent.ACTION_DOWN && horizontalDrag)) {
			resetTouch();
			return false;
		}

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE: {
				// Also clears activePointerId when the pointer is no longer in the event, which
				// the check below depends on.
				int pointerIndex = findPointerIndex(ev, activePointerId);
				if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
					//no valid pointer id
					break;
				}

				float rawY = ev.getRawY();
				float dy = rawY - lastY;

				//Calculate the distance moved
				checkDragStart(ev);
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				activePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
				if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
					break;
				}

				//Remember where the motion event started
				lastX = downX = ev.getRawX();
				lastY = downY = ev.getRawY();

				dragging = false;
				horizontalDrag = false;
				break;
			}
		}

		// Before a drag the tracker is fed here; once dragging, the events come through
		// onTouchEvent, which feeds it instead.
		if (!dragging) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(ev);
		}

		// Returning true hands the rest of the gesture to onTouchEvent and cancels it for the
		// children.
		return dragging || intercepting;
	}

	/**
	 * The return value is -1 when the pointer is absent, and in that case activePointerId is
	 * cleared as a side effect.
	 */
	private int findPointerIndex(MotionEvent ev, int pointerId) {
		int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
		if (pointerIndex == -1) {
			activePointerId = MotionEvent.INVALID_POINTER_ID;
		}
		return pointerIndex;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				//Remember where the motion event started
				activePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
				lastY = downY = ev.getRawY();
				lastX = downX = ev.getRawX();

				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					checkDragStart(ev);
					// A horizontal move gives up the gesture so the parent can handle it.
					if(horizontalDrag){
						return false;
					}
				}
				if (dragging) {
					final int pointerIndex = findPointerIndex(ev, activePointerId);

					if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
						break;
					}

					final float rawY = ev.getRawY();
					// Positive when the finger moves up: lastY 500 and rawY 480 give dy 20 and
					// onScrolled(0, 20).
					float dy = lastY - rawY;
					lastY = rawY;
					float scroll = dy + scrollOffset;
					lastX += scroll - (int) scroll;
					scrollOffset = (int) scroll;

					if(listener!=null){
						listener.onScrolled(0, dy);
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (dragging) {
					VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					// Positive velocity means downward motion, the same sign as closeScroll.
					int initialVelocity = (int)VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
					final int pointerIndex = findPointerIndex(ev, activePointerId);

					if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
						final float rawY = ev.getRawY();
						// Total travel since the down point: 120px down at 1500px/s, past a 50px
						// threshold and the minimum velocity, calls onFlung(false); travel and
						// velocity with opposite signs cancel.
						final int closeScroll = (int) (rawY - downY);
						// determine if flung enough to overcome resistance
						if (Math.abs(closeScroll) > edgeThreshold && Math.abs(initialVelocity) > minFlingVelocity) {
							if (initialVelocity > 0 && closeScroll > 0) {
								if (listener != null) {
									listener.onFlung(false);
								}
							} else if (initialVelocity < 0 && closeScroll < 0) {
								if (listener != null) {
									listener.onFlung(true);
								}
							} else {
								if (listener != null) {
									listener.onSwipeCanceled();
								}
							}
						} else {
							if (listener != null) {
								listener.onSwipeCanceled();
							}
						}
					}

					// Cleared before resetTouch, which clears it again along with the drag flags
					// and the tracker.
					activePointerId = MotionEvent.INVALID_POINTER_ID;

					resetTouch();
				}
				break;
			// The new pointer takes over, and the last position restarts so the next move produces
			// no jump.
			case MotionEvent.ACTION_POINTER_DOWN: {
				final int index = MotionEventCompat.getActionIndex(ev);
				lastY = ev.getRawY();
				lastX = ev.getRawX();
				activePointerId = MotionEventCompat.getPointerId(ev, index);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex = findPointerIndex(ev, activePointerId);

				if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
					break;
				} else {
					lastY = ev.getRawY();
					lastX = ev.getRawX();
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Compares travel since lastX/lastY with the slop: with slop 24, dy 30 and dx 10 start a drag,
	 * while dx 30 and dy 10 mark a horizontal drag; smaller moves change nothing.
	 */
	private void checkDragStart(MotionEvent ev) {
		final int pointerId = activePointerId;
		final int pointerIndex = findPointerIndex(ev, pointerId);
		if (pointerId == MotionEvent.INVALID_POINTER_ID || pointerIndex == -1) {
			return;
		}

		final float rawX = ev.getRawX();
		final float dx = Math.abs(rawX - lastX);

		final float rawY = ev.getRawY();
		final float dy = Math.abs(rawY - lastY);
		//Start dragging if they have moved a certain distance in the Y axis and they have moved more in the Y axis than the X axis
		if (dy > touchSlop && dy > dx) {
			startDrag();
			// Resetting the last position means the first onScrolled step excludes the slop
			// distance.
			lastX = rawX;
			lastY = rawY;
		} else if (dx > touchSlop) {
			horizontalDrag = true;
		}
	}

	private void startDrag() {
		dragging = true;
		intercepting = false;
		swiping=false;
	}

	/**
	 * Ends every gesture and returns the tracker to the system pool; the next event obtains a new
	 * one.
	 */
	private void resetTouch() {
		intercepting = false;
		dragging = false;
		horizontalDrag = false;
		activePointerId = MotionEvent.INVALID_POINTER_ID;

		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void setSwipeListener(SwipeListener listener){
		this.listener=listener;
	}

	private SwipeListener listener;

	/**
	 * onFlung(true) means a fast swipe upward, false a fast swipe downward; onSwipeCanceled covers
	 * any other release after a drag.
	 */
	public interface SwipeListener{
		public void onSwipeCanceled();
		public void onScrolled(float dx, float dy);
		public void onFlung(boolean up);
	}
}
