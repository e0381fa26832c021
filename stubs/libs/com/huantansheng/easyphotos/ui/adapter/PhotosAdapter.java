// Stand-in for EasyPhotos' photo grid adapter: square thumbnails (loaded through
// Setting.imageEngine) with a selection mark that shows the pick order, a camera cell first when
// Setting.isShowCamera and album 0 is shown, and an ad view where the list holds one. Selections
// go into Result, up to Setting.count (with a count of 1 a new pick replaces the old one).
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.utils.media.DurationUtils;

import java.util.ArrayList;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickListener {
        void onCameraClick();

        /** albumPosition: index among the album's photos; position: index in the adapter's list. */
        void onPhotoClick(int albumPosition, int position);

        void onSelectorOutOfMax(@Nullable Integer maxCount);

        void onSelectorChanged();
    }

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_PHOTO = 2;

    private final Context mContext;
    private final ArrayList<Object> mItems;
    private final OnClickListener mListener;
    /** True: a tap on a photo only reports it (the mark selects); false: the tap also selects it. */
    private boolean mNoteFragmentType;

    public PhotosAdapter(Context context, ArrayList<Object> items, OnClickListener listener) {
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    public void setNoteFragmentType(boolean noteFragmentType) {
        mNoteFragmentType = noteFragmentType;
    }

    /** Redraws the whole grid after the list was changed in place. */
    public void change() {
        notifyDataSetChanged();
    }

    private int cameraOffset() {
        return Setting.isShowCamera && Setting.albumIndex == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + cameraOffset();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < cameraOffset()) {
            return TYPE_CAMERA;
        }
        return mItems.get(position - cameraOffset()) instanceof View ? TYPE_AD : TYPE_PHOTO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareFrame frame = new SquareFrame(mContext);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int margin = dp(1);
        ((RecyclerView.LayoutParams) frame.getLayoutParams()).setMargins(margin, margin, margin, margin);
        if (viewType == TYPE_CAMERA) {
            ImageView camera = new ImageView(mContext);
            camera.setScaleType(ImageView.ScaleType.CENTER);
            camera.setImageResource(android.R.drawable.ic_menu_camera);
            camera.setBackgroundColor(Color.DKGRAY);
            frame.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onCameraClick();
                }
            });
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        if (viewType == TYPE_AD) {
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return new PhotoHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - cameraOffset();
        if (holder instanceof PhotoHolder) {
            ((PhotoHolder) holder).bind((Photo) mItems.get(index));
        } else if (getItemViewType(position) == TYPE_AD) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            View ad = (View) mItems.get(index);
            frame.removeAllViews();
            if (ad.getParent() instanceof ViewGroup) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            frame.addView(ad);
        }
    }

    private void toggle(Photo photo) {
        if (photo.selected) {
            Result.removePhoto(photo);
        } else if (Setting.count == 1) {
            Result.clear();
            Result.addPhoto(photo);
        } else if (Result.count() >= Setting.count) {
            mListener.onSelectorOutOfMax(Setting.count);
            return;
        } else {
            Result.addPhoto(photo);
        }
        notifyDataSetChanged();
        mListener.onSelectorChanged();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView selector;
        final TextView duration;

        PhotoHolder(FrameLayout frame) {
            super(frame);
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            duration = new TextView(mContext);
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            duration.setShadowLayer(2, 0, 0, Color.BLACK);
            FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
            durationParams.setMargins(dp(4), 0, 0, dp(2));
            frame.addView(duration, durationParams);
            selector = new TextView(mContext);
            selector.setGravity(Gravity.CENTER);
            selector.setTextColor(Color.WHITE);
            selector.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            FrameLayout.LayoutParams selectorParams = new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.END | Gravity.TOP);
            selectorParams.setMargins(0, dp(4), dp(4), 0);
            frame.addView(selector, selectorParams);

            selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition() - cameraOffset();
                    if (index >= 0 && index < mItems.size()) {
                        toggle((Photo) mItems.get(index));
                    }
                }
            });
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition() - cameraOffset();
                    if (index < 0 || index >= mItems.size()) {
                        return;
                    }
                    if (!mNoteFragmentType) {
                        toggle((Photo) mItems.get(index));
                    }
                    int albumPosition = index - (Setting.hasPhotosAd() && mItems.contains(Setting.photosAdView) ? 1 : 0);
                    mListener.onPhotoClick(albumPosition, index);
                }
            });
        }

        void bind(Photo photo) {
            if (Setting.imageEngine != null) {
                Setting.imageEngine.loadPhoto(mContext, photo.path, image);
            }
            duration.setText(photo.duration > 0 ? DurationUtils.format(photo.duration) : "");
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setStroke(dp(1.5f), Color.WHITE);
            mark.setColor(photo.selected ? Color.parseColor("#FF6F61") : Color.parseColor("#55000000"));
            selector.setBackground(mark);
            selector.setText(photo.selected ? String.valueOf(Result.photos.indexOf(photo) + 1) : "");
        }
    }

    /** A cell as high as it is wide. */
    private static class SquareFrame extends FrameLayout {
        SquareFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
