/*
 * Shows the image at one URL in a zoomable PhotoView, loaded by Glide. Tapping the photo closes
 * the host activity with a fade transition.
 */
package com.evrovex.diary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.evrovex.diary.R;

public class PictureSlideFragment extends Fragment {
    private String url;
    private int position;
    private PhotoView imageView;

    public static PictureSlideFragment newInstance(String url) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL becomes a single space, so Glide receives a non-null string.
        url = getArguments() != null ? getArguments().getString("url") : " ";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        imageView = (PhotoView) view.findViewById(R.id.iv_main_pic);
        Glide.with(getActivity())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
        imageView.setOnPhotoTapListener((photoView, x, y) -> {
            // The tap can arrive after the fragment has detached, when getActivity returns null.
            if (getActivity() != null) {
                getActivity().finish();
                // This call has to follow finish to replace that activity's exit animation with
                // the fades.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        return view;
    }
}
