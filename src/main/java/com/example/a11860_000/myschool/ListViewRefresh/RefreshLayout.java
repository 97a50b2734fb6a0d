/*
 * Adds load-more to the swipe-to-refresh layout. After layout it finds its ListView child, then
 * tracks each touch's vertical travel. On finger lift it calls the load listener when the last row
 * is visible and the finger moved up by at least the touch slop. Callers must call
 * setLoading(false) when loading ends, because isLoading blocks further loads.
 */
package com.example.a11860_000.myschool.ListViewRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 下拉刷新，列表到底后上拉加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout {
    ListView mListView;
    OnLoadListener mOnLoadListener;
    boolean isLoading;
    float mYDown, mLastY;
    int mTouchSlop;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stops at the first ListView child, and skips the search on later layouts once one is
        // found.
        for (int i = 0; mListView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    // The flag is set before onLoad, so a second lift cannot start another load
                    // until the caller clears it.
                    setLoading(true);
                    mOnLoadListener.onLoad();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    //到了最后一行、是上拉、且没有在加载
    private boolean canLoad() {
        // Example: with a slop of 16, a touch going down at raw y 800 and lifting at 760 travels
        // 40, which is enough. With 20 rows, the last visible position must also be 19.
        return mOnLoadListener != null && mListView != null && mListView.getAdapter() != null && !isLoading
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1
                && mYDown - mLastY >= mTouchSlop;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
