// Stand-in for androidx.swiperefreshlayout's SwipeRefreshLayout: a small working replacement without the
// spinner. It holds one child laid out to fill it; pulling down (touch down, then a move down of at least
// 64dp) while the layout is enabled, not refreshing and the child cannot scroll up sets refreshing and
// calls OnRefreshListener.onRefresh.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {
    private static final int DEFAULT_TRIGGER_DISTANCE_DP = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialDownY = -1;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = DEFAULT_TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Sets the refreshing state from code; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Whether the child can scroll further up, in which case a pull scrolls it instead of refreshing. */
    public boolean canChildScrollUp() {
        View child = getTarget();
        return child != null && child.canScrollVertically(-1);
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getTarget();
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()),
                            MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getTarget();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
                    getMeasuredHeight() - getPaddingBottom());
        }
    }

    private boolean canPull() {
        return isEnabled() && !mRefreshing && !canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canPull() && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            mIsBeingDragged = false;
            return false;
        }
        track(ev);
        return true;
    }

    /** Follows a touch; true while it is a pull being dragged. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                trackPull(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    /** Starts dragging past the touch slop; refreshes once the pull reaches the trigger distance. */
    private void trackPull(float y) {
        float pulled = y - mInitialDownY;
        if (!mIsBeingDragged && pulled > mTouchSlop) {
            mIsBeingDragged = true;
        }
        if (mIsBeingDragged && pulled >= mTriggerDistance) {
            mIsBeingDragged = false;
            mRefreshing = true;
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Like the library with a child that is not a nested-scrolling one: the child keeps a pull it
        // cannot scroll from being taken, only while it can scroll up.
        if (!disallowIntercept || canChildScrollUp()) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}
