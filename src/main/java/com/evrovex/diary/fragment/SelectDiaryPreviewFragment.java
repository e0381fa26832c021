/*
 * Shows a read-only preview of one diary that is passed in through the fragment arguments.
 * newInstance stores it serialized under KEY, and onCreateView reads it back before building the
 * view. initView sets up a list with pull-refresh and load-more turned off and gives its adapter
 * the page size and the image URL.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBurstAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

public class SelectDiaryPreviewFragment extends Fragment {
    private static final String KEY = "key";
    private DiaryListEntity.DataBean mDiary;

    public static Fragment newInstance(DiaryListEntity.DataBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, data);
        Fragment fragment = new SelectDiaryPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null if the bundle has no entry under KEY; the check below then returns the bare layout.
        mDiary = (DiaryListEntity.DataBean) getArguments().getSerializable(KEY);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_diary_preview, container, false);
        if (mDiary == null) {
            return view;
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        XRecyclerView recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // If renderimg is empty, no adapter is set and the list stays blank.
        if (!TextUtils.isEmpty(mDiary.renderimg)) {
            String url = mDiary.renderimg;
            // Any URL containing "http" anywhere is kept as is; others are joined to
            // DiaryApplication.referer with a slash, e.g. "a/b.png" becomes referer + "/a/b.png".
            if (!url.contains("http")) {
                url = DiaryApplication.referer + "/" + url;
            }

            recyclerView.setAdapter(new DiaryBurstAdapter(getActivity(), mDiary.page_width, mDiary.page_height, url));
        }
    }
}
