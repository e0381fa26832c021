/*
 * Backs a grid of local pictures and videos for multi-selection. Each ImageItem in mImageList is
 * bound to a recycled cell, and taps are reported through OnClickListener. Selection order lives
 * in mSelectImgList: a checked item whose url appears there shows its 1-based place. With
 * isChooseNote false, position 0 is a camera tile and mp4 entries get a duration label instead of
 * a check area. With it true, every cell is a plain selectable picture.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.VideoEditUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateLocalEvent;

import java.util.ArrayList;

/**
 * @Descrip 多选图片adapter
 */
public class ChooseMultiPictureAdapter extends BaseAdapter {
	private Context mContext;

	private ArrayList<ImageItem> mImageList;

	/**
	 * Urls in the order they were picked; an item's index here plus one is the number drawn on its
	 * cell.
	 */
	private ArrayList<String> mSelectImgList;

	private OnClickListener mOnClickListener;

    public boolean isChooseNote;

	/**
	 * Must be set through setOnClickListener before any cell is tapped, because the click handlers
	 * call it without a null check.
	 */
	public interface OnClickListener {
		void goCamera();

		void onClick(String url);
	}

	public void setOnClickListener(OnClickListener l) {
		this.mOnClickListener = l;
	}

	public ChooseMultiPictureAdapter(
			Context ctx,
			ArrayList<ImageItem> imageList,
			ArrayList<String> selectImgList) {
		this.mContext = ctx;
		this.mImageList = imageList;
		this.mSelectImgList = selectImgList;
	}

    /**
     * Copies into the list held since construction instead of replacing it, so the caller's
     * original list object changes too. No views are refreshed here, so notifyDataSetChanged is
     * needed before the numbers update.
     */
    public void setSelectImgList(ArrayList<String> selectImgList) {
        this.mSelectImgList.clear();
        this.mSelectImgList.addAll(selectImgList);
    }

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.choose_multi_picture_item, null);

			holder = new ViewHolder();
			holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.num_index = (TextView) convertView.findViewById(R.id.num_index);
			holder.video_time = (TextView) convertView.findViewById(R.id.time);
			holder.mCheckLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(!isChooseNote) {
			// In this mode index 0 is the camera tile; its entry in mImageList is never drawn as a
			// picture.
			if (position == 0) {
				holder.select_image.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.go_camera));
				holder.checkBox.setVisibility(View.GONE);
				holder.layout.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnClickListener.goCamera();
					}
				});
			} else {
				// A video with a non-empty bitmap string uses that as its thumbnail source;
				// otherwise the mp4 path itself is handed to Glide. Every load is resized to a
				// square a quarter of the screen wide, e.g. 1080 px gives 270 x 270.
				if (mImageList.get(position).url.endsWith(".mp4")) {
					if (!TextUtils.isEmpty(mImageList.get(position).bitmap)) {
						Glide.with(mContext)
                                .load(mImageList.get(position).bitmap)
								.asBitmap()
								.override(DiaryApplication.getWidth() / 4, DiaryApplication.getWidth() / 4)
								.dontAnimate()
								.error(R.mipmap.square_pp)
								.placeholder(R.mipmap.square_pp)
								.diskCacheStrategy(DiskCacheStrategy.RESULT)
								.into(holder.select_image);
					} else {
						Glide.with(mContext)
                                .load(mImageList.get(position).url)
								.asBitmap()
								.override(DiaryApplication.getWidth() / 4, DiaryApplication.getWidth() / 4)
								.dontAnimate()
								.error(R.mipmap.square_pp)
								.placeholder(R.mipmap.square_pp)
								.diskCacheStrategy(DiskCacheStrategy.RESULT)
								.into(holder.select_image);
					}
				} else {
					// Still images cache the original file (SOURCE), while the video thumbnails
					// above cache only the resized result (RESULT).
					Glide.with(mContext)
							.load(mImageList.get(position).url)
							.asBitmap()
							.override(DiaryApplication.getWidth() / 4, DiaryApplication.getWidth() / 4)
							.dontAnimate()
							.error(R.mipmap.square_pp)
							.placeholder(R.mipmap.square_pp)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(holder.select_image);
				}
				holder.checkBox.setVisibility(View.VISIBLE);
				if (mImageList.get(position).isChecked) {
					holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image_selected_pink);
				} else {
					holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image);
				}
				// Cleared first because the cell may be recycled from another item; the loop then
				// sets a number only on a match. With a selection [a, b, c] and this checked item
				// at b, the text becomes 2; if a url occurs twice, the later index wins.
				holder.num_index.setText("");
				if(mSelectImgList != null) {
					for(int i = 0; i < mSelectImgList.size(); i++) {
					    //路径相同 && 图片选中
						if (mImageList.get(position).url.equals(mSelectImgList.get(i)) && mImageList.get(position).isChecked) {
							holder.num_index.setText(String.valueOf(i + 1));
						}
					}
				}
				holder.layout.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnClickListener.onClick(mImageList.get(position).url);
					}
				});
			}
			//对视频的处理
			if (mImageList.get(position).url.endsWith(".mp4")) {
				// The first mp4 bound while LOCAL_VIDEO_PIC is empty is stored there and announced
				// once via UpdateLocalEvent; later videos leave it unchanged.
				if(TextUtils.isEmpty(VideoConfig.LOCAL_VIDEO_PIC)) {
					VideoConfig.LOCAL_VIDEO_PIC = mImageList.get(position).url;
					RxBus.getInstance().post(new UpdateLocalEvent());
				}
				holder.video_time.setVisibility(View.VISIBLE);
				// The duration is read from the file again on every bind of this cell.
				holder.video_time.setText(DateUtils.videoTime(VideoEditUtils.getVideoDuration(mImageList.get(position).url)));
				holder.mCheckLayout.setVisibility(View.GONE);
			} else {
				holder.video_time.setVisibility(View.GONE);
				holder.mCheckLayout.setVisibility(View.VISIBLE);
			}
		} else {
			ImageUtils.showSquareStatic(mContext, "file://" + mImageList.get(position).url, holder.select_image);
			holder.checkBox.setVisibility(View.VISIBLE);
			if (mImageList.get(position).isChecked) {
				holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image_selected_pink);
			} else {
				holder.checkBox.setBackgroundResource(R.mipmap.choose_multi_image);
			}
			holder.num_index.setText("");
			if(mSelectImgList != null) {
				for(int i = 0; i < mSelectImgList.size(); i++) {
                    //路径相同 && 图片选中
					if (mImageList.get(position).url.equals(mSelectImgList.get(i)) && mImageList.get(position).isChecked) {
						holder.num_index.setText(String.valueOf(i + 1));
					}
				}
			}

			holder.layout.setOnClickListener(v -> mOnClickListener.onClick(mImageList.get(position).url));
		}
		return convertView;
	}

	private final class ViewHolder {
		ImageView select_image;
		ImageView checkBox;
		RelativeLayout layout;
		TextView num_index;
		TextView video_time;
		RelativeLayout mCheckLayout;
	}
}
