package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.evrovex.diary.R;

/**
 * Shows one image, taken from the "url" argument, in a PhotoView. Tapping the image closes it
 * through a back press.
 */
public class ImgItemFragment extends BaseFragment implements View.OnClickListener{

    @Bind(R.id.pre_img)
    PhotoView mPreImg;

    public static ImgItemFragment newInstance(String url){
        ImgItemFragment newFragment = new ImgItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void init() {
        String imgUrl = getArguments().getString("url");
        // Loads the image as a bitmap and shows square_pp if loading fails.
        Glide.with(getActivity())
                .load(imgUrl)
                .asBitmap()
                .error(R.mipmap.square_pp)
                .into(mPreImg);
    }

    @OnClick(R.id.pre_img)
    @Override
    public void onClick(View view) {
        if(view.getId() ==  R.id.pre_img){
            // Skips the back press when the fragment is no longer attached.
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_img_item;
    }
}
