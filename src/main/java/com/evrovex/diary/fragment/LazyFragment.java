package com.evrovex.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base of the pager fragments: the views are built when the fragment creates its view, the data
 * is loaded once, the first time the fragment is both built and visible to the user. onVisible and
 * onInvisible follow each change of visibility. mContext is the host, set on attach; the
 * subscriptions kept in mSubscriptionList end with the fragment's view.
 */
public abstract class LazyFragment extends Fragment {

    protected Context mContext;
    protected List<Subscription> mSubscriptionList = new ArrayList<>();

    /** True once the view exists. */
    private boolean isPrepared;
    /** True once initData has run for the current view. */
    private boolean isLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        isPrepared = true;
        isLoaded = false;
        if (getUserVisibleHint()) {
            onVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /** Shown or hidden by a fragment transaction (the home tabs) is a change of visibility too. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        for (Subscription subscription : mSubscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
        isPrepared = false;
        isLoaded = false;
        super.onDestroyView();
    }

    /**
     * The fragment became visible: loads the data the first time.
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * The fragment is no longer visible.
     */
    protected void onInvisible() {
    }

    private void lazyLoad() {
        if (!isPrepared || isLoaded) {
            return;
        }
        isLoaded = true;
        initData();
    }

    /**
     * Inflates and sets up the fragment's views; returns the root view.
     */
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Loads the data, once, on the first visibility.
     */
    protected abstract void initData();
}
