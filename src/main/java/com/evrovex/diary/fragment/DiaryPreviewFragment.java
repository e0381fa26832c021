/*
 * Shows one page of a diary as an image, loaded with Glide from a URL passed in the arguments. The
 * instance for page 0 also listens on the RxBus for a PrintDiaryCoverSelectEvent, switches its
 * image to the selected cover's default image and keeps the event. The kept event and URL outlast
 * the view, so a rebuilt view shows the chosen cover instead of the original argument. The
 * subscription is created in onCreateView and released in onDestroyView, giving one per view.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.PrintDiaryCoverSelectEvent;
import com.evrovex.diary.utils.rx.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryPreviewFragment extends Fragment {

    private static final String DIARY_URL_KEY = "diary_url_key";
    private static final String DIARY_PAGE_KEY = "diary_page_key";
    private ImageView ivDiary;
    /**
     * Every page subscribes to cover events, but only page 0 reacts to them.
     */
    private int mDiaryPage ; // 日记封面在第一页
    private String mDiaryUrl;

    private Subscription mSubscription;
    private PrintDiaryCoverSelectEvent mEvent;

    public static Fragment newInstance(String imgUrl,int diaryPage) {
        Bundle bundle = new Bundle();
        bundle.putString(DIARY_URL_KEY,imgUrl);
        bundle.putInt(DIARY_PAGE_KEY,diaryPage);
        DiaryPreviewFragment fragment = new DiaryPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A URL already set by a cover event wins over the argument, so recreating the view keeps
        // the chosen cover.
        if (TextUtils.isEmpty(mDiaryUrl)) {
            mDiaryUrl = getArguments().getString(DIARY_URL_KEY);
        }
        mDiaryPage = getArguments().getInt(DIARY_PAGE_KEY);
        View view = inflater.inflate(R.layout.fragment_diary_preview, container, false);
        initUI(view);
        initData();
        initRxBus();
        return view;
    }

    private void initUI(View view) {
        ivDiary = (ImageView) view.findViewById(R.id.iv_diary);
        // Replays the last cover event once the ImageView exists. For page 0 this has already set
        // mDiaryUrl when initData runs next.
        if (mEvent != null) onCoverSelect(mEvent);
    }

    private void initRxBus() {
        mSubscription = RxBus.getInstance().toObserverable(PrintDiaryCoverSelectEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCoverSelect);
    }

    /**
     * The parameter shadows the field; this.mEvent stores it so initUI can replay it later.
     */
    private void onCoverSelect(PrintDiaryCoverSelectEvent mEvent) {
        if (mDiaryPage == 0) {
            this.mEvent = mEvent;
            mDiaryUrl = mEvent.coverBean.defaultimg;
            ImageUtils.showSquare(this, mDiaryUrl, ivDiary);
        }
    }

    private void initData() {
        // DiskCacheStrategy.SOURCE caches the downloaded original instead of the resized result.
        Glide.with(getContext()).load(mDiaryUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivDiary);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the subscription here pairs with subscribing in onCreateView, so no handler
        // touches a destroyed view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        Glide.clear(ivDiary);
    }
}
