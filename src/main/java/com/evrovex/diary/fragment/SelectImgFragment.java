/*
 * Shows one image, cropped square by ImageUtils.showSquare, whose source string comes from the
 * "img" fragment argument.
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

public class SelectImgFragment extends Fragment {
    private Context mContext;
    private ImageView mImageView;
    private String mImg;
    private View mView;

    /**
     * The bundle starts empty, so the caller must put "img" into the arguments; otherwise the
     * lookup in onCreateView falls back to an empty string.
     */
    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        Fragment fragment = new SelectImgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_image, container, false);
        mImageView = (ImageView) mView.findViewById(R.id.image);

        mContext = getContext();
        // Returns an empty string when "img" is absent, and that empty string is passed on to
        // showSquare.
        mImg = getArguments().getString("img", "");
        ImageUtils.showSquare(mContext, mImg, mImageView);
        return mView;
    }
}
