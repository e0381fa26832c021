/*
 * Shows a single cover image: onCreateView inflates the layout, finds the ImageView by id, and
 * draws the string from the "img" argument through ImageUtils.showSquare.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.image.ImageUtils;

/**
 * 书籍封面
 */
public class BookCoverImgFragment extends Fragment {
    private ImageView mCoverImg;
    private View mView;
    private String mImg;
    private Context mContext;

    public static Fragment newInstance() {
        Bundle args = new Bundle();
        BookCoverImgFragment fragment = new BookCoverImgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).
                inflate(R.layout.fragment_book_coverimg, container, false);
        mCoverImg = (ImageView) mView.findViewById(R.id.iv_cover);
        mContext = getContext();
        // newInstance always sets an arguments Bundle, so getArguments is non-null for fragments
        // made that way; a missing "img" key yields the given default.
        mImg = getArguments().getString("img", "");

        ImageUtils.showSquare(mContext, mImg, mCoverImg);
        return mView;
    }
}
