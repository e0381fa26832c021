/*
 * Base fragment: inflates the layout named by getLayoutId, calls initView with it and then
 * initData, and on view teardown unsubscribes every active RxJava subscription subclasses put in
 * mListSub.
 */
package com.evrovex.diary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseFragment extends Fragment {

    // 视图销毁时需要取消的订阅
    protected List<Subscription> mListSub = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view to the
        // container.
        final View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        for (Subscription sub : mListSub) {
            // 查看该请求是否已经完成
            if ((null != sub) && (!sub.isUnsubscribed())) {
                sub.unsubscribe();
            }
        }
        // 清空取消的内容
        mListSub.clear();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();
}
