package com.evrovex.diary.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrovex.diary.R;

/**
 * A list whose rows hide a delete button (R.id.item_delete) to the right of their content.
 * Swiping a row left slides the button in; a swipe past half of it leaves it open. A tap on an
 * open button reports onDeleteClick, a tap on a row onItemClick; a tap anywhere while a row is
 * open closes that row first.
 */
public class ItemRemoveRecyclerView extends RecyclerView {

    private final int mTouchSlop;
    private OnItemClickListener mListener;
    private View mItemView;
    private View mOpenItem;
    private int mDeleteWidth;
    private int mPosition;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mSwiping;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = y;
                mSwiping = false;
                View item = findChildViewUnder(x, y);
                if (mOpenItem != null && mOpenItem != item) {
                    mOpenItem.scrollTo(0, 0);
                    mOpenItem = null;
                    mItemView = null;
                    return true;
                }
                mItemView = item;
                mPosition = item == null ? NO_POSITION : getChildAdapterPosition(item);
                View delete = item == null ? null : item.findViewById(R.id.item_delete);
                mDeleteWidth = delete == null ? 0 : delete.getWidth();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mItemView != null && mDeleteWidth > 0) {
                    float dx = x - mDownX;
                    if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                        mSwiping = true;
                    }
                    if (mSwiping) {
                        int scroll = (int) (mItemView.getScrollX() + mLastX - x);
                        mItemView.scrollTo(Math.max(0, Math.min(mDeleteWidth, scroll)), 0);
                        mLastX = x;
                        return true;
                    }
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    boolean open = mItemView.getScrollX() > mDeleteWidth / 2;
                    mItemView.scrollTo(open ? mDeleteWidth : 0, 0);
                    mOpenItem = open ? mItemView : null;
                    mSwiping = false;
                    return true;
                }
                if (mItemView != null && mPosition != NO_POSITION && mListener != null
                        && Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop) {
                    if (mOpenItem == mItemView) {
                        // The row is open: its visible right part is the delete button.
                        if (x > mItemView.getRight() - mDeleteWidth) {
                            mListener.onDeleteClick(mPosition);
                        }
                        mItemView.scrollTo(0, 0);
                        mOpenItem = null;
                    } else {
                        mListener.onItemClick(mItemView, mPosition);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taps and swipes on the rows are handled here rather than by the rows' own views.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            super.onInterceptTouchEvent(e);
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(int position);
    }
}
