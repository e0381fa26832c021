/*
 * Base for fragments that supply a layout id and an init hook: onCreateView inflates the layout,
 * binds views with ButterKnife, stores the context and current user id, then calls init.
 * Subclasses collect RxJava subscriptions in mSubList, and onDestroyView unbinds the views, then
 * unsubscribes and empties that list.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evrovex.diary.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {
    /**
     * Page size of 10 and a 1-based page counter available to subclasses that page results.
     */
    protected final int count = 10;
    protected int page = 1;
    protected View mContentView;
    protected Context mContext;
    protected String mUserId;
    protected LayoutInflater mInflater;
    protected List<Subscription> mSubList = new ArrayList<>();

    protected abstract int getLayoutId();

    protected abstract void init();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mContentView);
        mContext = getContext();
        // mUserId is assigned before init(), so init can load for the current user.
        mUserId = SPUtils.getUserId();
        init();
        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Searches only inside the inflated content view and returns null if onCreateView has not set
     * it yet.
     */
    public View findViewById(int id) {
        if (mContentView != null) {
            return mContentView.findViewById(id);
        }
        return null;
    }

    // 通过反射清空子Fragment管理器
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Fails hard with a RuntimeException if Fragment has no mChildFragmentManager field or
            // that field cannot be written.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        logoutEvent();
    }

    private void logoutEvent() {
        // Null entries and finished subscriptions are skipped; the list is then cleared so the
        // next view starts with none.
        for (Subscription sub : mSubList) {
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
        }
        mSubList.clear();
    }
}
