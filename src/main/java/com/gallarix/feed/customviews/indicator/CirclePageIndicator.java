/*
 * Draws one circle per page along a row or column, then draws a selected circle over them whose
 * position follows the current page and the scroll fraction. The page callbacks onPageScrolled, a
 * and b update currentPage, snapPage and positionOffset, forward to pageListener, and invalidate
 * so that onDraw repaints. onTouchEvent either turns horizontal drags into calls on viewPager or
 * treats a release as a tap on the left or right third. onMeasure sizes the view from pageCount
 * and radius, and SavedState keeps currentPage across recreation.
 */
package com.gallarix.feed.customviews.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CirclePageIndicator extends View implements PageIndicator {

  /**
   * Circle radius in pixels, used by both drawing and measuring; circle centres are spaced three
   * radii apart.
   */
  private float radius;
  private Paint fillPaint;
  private Paint strokePaint;
  private Paint selectedPaint;

  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageListener;

  private int scrollState;
  private boolean centered;
  private boolean snap;
  private int pageCount;
  private int currentPage;
  /**
   * Changes only in b and in onRestoreInstanceState, so when snap is on the selected circle jumps
   * between pages instead of sliding.
   */
  private int snapPage;
  /**
   * Fraction of the way from currentPage towards the next page, added to the selected circle's
   * position only when snap is off.
   */
  private float positionOffset;
  /**
   * LinearLayout.HORIZONTAL lays the circles along the width; any other value lays them along the
   * height.
   */
  private int orientation;
  /**
   * Reset to -1 after an up or cancel event.
   */
  private int activePointerId;

  private int touchSlop;
  private float lastMotionX;
  private boolean isDragging;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    final int count = pageCount;
    if (count == 0) {
      return;
    }

    // A stale page past the end is clamped to the last page instead of being drawn. setCurrentPage
    // invalidates, so the real draw happens on the next pass, and it throws if no viewPager is
    // bound.
    if (currentPage >= count) {
      setCurrentPage(count - 1);
      return;
    }

    // The long axis is the one the circles run along. Only the leading padding of the short axis
    // is needed, because the circles are placed from that edge.
    int longSize;
    int longPaddingBefore;
    int longPaddingAfter;
    int shortPaddingBefore;
    if (orientation == LinearLayout.HORIZONTAL) {
      longSize = getWidth();
      longPaddingBefore = getPaddingLeft();
      longPaddingAfter = getPaddingRight();
      shortPaddingBefore = getPaddingTop();
    } else {
      longSize = getHeight();
      longPaddingBefore = getPaddingTop();
      longPaddingAfter = getPaddingBottom();
      shortPaddingBefore = getPaddingLeft();
    }

    // Circle centres are three radii apart. With radius 5 they sit at 5, 20 and 35 along the long
    // axis before centring.
    final float threeRadius = radius * 3;
    final float shortOffset = shortPaddingBefore + radius;
    float longOffset = longPaddingBefore + radius;
    if (centered) {
      // Centres the row's span of count * threeRadius in the padded space. For example, width 200,
      // no padding, 3 pages and radius 5 give 5 + 100 - 22.5 = 82.5.
      longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f) - ((count * threeRadius) / 2.0f);
    }

    float dX;
    float dY;

    // Shrinks the fill by half the stroke width so that the fill stays inside the stroke. For
    // example, radius 5 and stroke 2 give a fill radius of 4.
    float pageFillRadius = radius;
    if (strokePaint.getStrokeWidth() > 0) {
      pageFillRadius -= strokePaint.getStrokeWidth() / 2.0f;
    }

    //Draw the page circles
    for (int iLoop = 0; iLoop < count; iLoop++) {
      float drawLong = longOffset + (iLoop * threeRadius);
      if (orientation == LinearLayout.HORIZONTAL) {
        dX = drawLong;
        dY = shortOffset;
      } else {
        dX = shortOffset;
        dY = drawLong;
      }
      // Only paint fill if not completely transparent
      if (fillPaint.getAlpha() > 0) {
        canvas.drawCircle(dX, dY, pageFillRadius, fillPaint);
      }

      // Only paint stroke if a stroke width was non-zero
      if (pageFillRadius != radius) {
        canvas.drawCircle(dX, dY, radius, strokePaint);
      }
    }

    //Draw the filled circle according to the current scroll
    float cx = (snap ? snapPage : currentPage) * threeRadius;
    if (!snap) {
      cx += positionOffset * threeRadius;
    }
    if (orientation == LinearLayout.HORIZONTAL) {
      dX = longOffset + cx;
      dY = shortOffset;
    } else {
      dX = shortOffset;
      dY = longOffset + cx;
    }
    // Drawn last and at full radius, so it covers the page circle beneath it.
    canvas.drawCircle(dX, dY, radius, selectedPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (super.onTouchEvent(ev)) {
      return true;
    }
    if (pageCount == 0) {
      return false;
    }

    // ACTION_MASK strips the pointer index bits, so pointer down and pointer up events match their
    // cases.
    final int action = ev.getAction() & MotionEvent.ACTION_MASK;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = MotionEventCompat.b(ev, 0);
        lastMotionX = ev.getX();
        break;

      case MotionEvent.ACTION_MOVE: {
        final int activePointerIndex = MotionEventCompat.a(ev, activePointerId);
        final float x = MotionEventCompat.c(ev, activePointerIndex);
        final float deltaX = x - lastMotionX;

        // A drag starts only once the horizontal travel passes touchSlop. After that, lastMotionX
        // follows every move, so each deltaX is just the step since the previous event.
        if (!isDragging) {
          if (Math.abs(deltaX) > touchSlop) {
            isDragging = true;
          }
        }

        if (isDragging) {
          lastMotionX = x;
          if (viewPager.h() || viewPager.f()) {
            viewPager.b(deltaX);
          }
        }

        break;
      }

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // A release without a drag acts as a tap. With width 300, half is 150 and a sixth is 50,
        // so x < 100 goes back one page (unless on page 0) and x > 200 goes forward one (unless on
        // the last page). Taps in the middle third fall through. A cancel returns true without
        // calling viewPager.
        if (!isDragging) {

          final int count = pageCount;
          final int width = getWidth();
          final float halfWidth = width / 2f;
          final float sixthWidth = width / 6f;

          if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
            if (action != MotionEvent.ACTION_CANCEL) {
              viewPager.b(currentPage - 1);
            }
            return true;
          } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
            if (action != MotionEvent.ACTION_CANCEL) {
              viewPager.b(currentPage + 1);
            }
            return true;
          }
        }

        // Clears the drag state so that the next gesture has to pass touchSlop again.
        isDragging = false;
        activePointerId = -1;
        if (viewPager.h())
          viewPager.g();
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        // Re-bases lastMotionX and activePointerId on the pointer at this index, so the next move
        // measures its delta from there.
        final int index = MotionEventCompat.b(ev);
        final float x = MotionEventCompat.c(ev, index);
        lastMotionX = x;
        activePointerId = MotionEventCompat.b(ev, index);
        break;

      case MotionEvent.ACTION_POINTER_UP:
        final int pointerIndex = MotionEventCompat.b(ev);
        final int pointerId = MotionEventCompat.b(ev, pointerIndex);
        if (pointerId == activePointerId) {
          // If the tracked pointer is the one going up, tracking moves to the other of indexes 0
          // and 1.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = MotionEventCompat.b(ev, newPointerIndex);
        }
        lastMotionX = MotionEventCompat.c(ev, MotionEventCompat.a(ev, activePointerId));
        break;
    }

    // Returning true for the remaining actions consumes them, so the view keeps receiving the rest
    // of the gesture.
    return true;
  }

  /**
   * Requires a bound viewPager. The page is passed to viewPager.b before it is stored and redrawn.
   */
  public void setCurrentPage(int currentPage) {
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    viewPager.b(currentPage);
    this.currentPage = currentPage;
    invalidate();
  }

  @Override
  public void a(int state) {
    scrollState = state;

    if (pageListener != null) {
      pageListener.a(state);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The modulo wraps positions past the page count. With 3 pages, position 7 gives page 1.
    currentPage = position % pageCount;
    this.positionOffset = positionOffset;
    invalidate();

    if (pageListener != null) {
      pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void b(int position) {
    // Unlike onPageScrolled, this sets snapPage as well, so the snapped circle moves only here.
    currentPage = position % pageCount;
    snapPage = position % pageCount;
    invalidate();

    if (pageListener != null) {
      pageListener.b(position);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // In the vertical orientation the roles swap: the width spec is measured as the short side and
    // the height spec as the long side.
    if (orientation == LinearLayout.HORIZONTAL) {
      setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    } else {
      setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
    }
  }

  /**
   * Determines the width of this view
   *
   * @param measureSpec The measure spec to be used to determine the width
   * @return The width of the view, honoring constraints from measureSpec
   */
  private int measureWidth(int measureSpec) {
    int result;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    // An exact spec, or no bound viewPager, uses the spec size as it stands.
    if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
      //We were told how big to be
      result = specSize;
    } else {
      //Calculate the width according the views count
      final int count = pageCount;
      // Count diameters plus count - 1 gaps of one radius, plus 1 pixel. With 3 pages, radius 5
      // and no padding: 30 + 10 + 1 = 41.
      result = (int) (getPaddingLeft() + getPaddingRight()
          + (count * 2 * radius) + (count - 1) * radius + 1);
      //Respect AT_MOST value if that was what is called for by measureSpec
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }
    return result;
  }

  /**
   * Determines the height of this view
   *
   * @param measureSpec A measureSpec packed into an int
   * @return The height of the view, honoring constraints from measureSpec
   */
  private int measureHeight(int measureSpec) {
    int result;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    if (specMode == MeasureSpec.EXACTLY) {
      //We were told how big to be
      result = specSize;
    } else {
      //Measure the height
      result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
      //Respect AT_MOST value if that was what is called for by measureSpec
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }
    return result;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // The cast assumes the state came from onSaveInstanceState here.
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());

    currentPage = savedState.currentPage;
    // snapPage takes the same saved value, so snap mode also highlights the restored page.
    snapPage = savedState.currentPage;
    requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    savedState.currentPage = currentPage;
    return savedState;
  }

  /**
   * Carries currentPage after the superclass state. The Parcel constructor must read the super
   * data and then the int, in the same order that writeToParcel writes them.
   */
  static class SavedState extends BaseSavedState {
    int currentPage;

    /**
     * Parcelable requires CREATOR so the state can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel source) {
        return new SavedState(source);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    public SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(currentPage);
    }
  }
}
