/*
 * Shows font items as rows with a preview image, a status badge and a progress bar; tapping a
 * downloaded font reports its position to the listener, and tapping any other font starts a
 * DownLoaderTask. Rows are reused through a ViewHolder that records the position it shows, and
 * every download callback compares that position with its own before touching views. Running
 * downloads are tracked by position in a shared set that getView reads when it redraws a row.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.DownLoaderTask;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DiaryFontAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FontItem> mFontList;
	private OnFontClickListener mOnFontClickListener;
	/**
	 * Positions with a running download: added on tap, removed in onComplete and onError, and read
	 * by getView so that a reused row shows the right state.
	 */
	private final Set<Integer> mDownloading = new HashSet<>();

	public DiaryFontAdapter(Context context,ArrayList<FontItem> mFontList) {
		this.mContext = context;
		this.mFontList = mFontList;
	}

	public void setOnFontClickListener(OnFontClickListener onFontClickListener) {
		mOnFontClickListener = onFontClickListener;
	}

	@Override
	public int getCount() {
		return mFontList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFontList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.diary_font_item, null);

			viewHolder = new ViewHolder(convertView);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The holder remembers the position it now shows, so callbacks from a download started
		// earlier on this recycled row skip views that now belong to another item.
		viewHolder.position = position;
		boolean downloading = mDownloading.contains(position);
		viewHolder.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
		viewHolder.imageview.setClickable(!downloading);

		ImageUtils.showHorizontalRadius(mContext, mFontList.get(position).imageSign,viewHolder.imageview );

		// Badge choice: a font that is not downloaded shows the download icon, a downloaded font
		// in use shows the used icon, and a downloaded font not in use shows none.
		if (mFontList.get(position).isDownload) {

			if (mFontList.get(position).isUsed) {

				viewHolder.download.setBackgroundResource(R.mipmap.font_used);
			} else {

				viewHolder.download.setBackground(null);
			}

		} else {

			viewHolder.download.setBackgroundResource(R.mipmap.font_download);
		}

		viewHolder.imageview.setOnClickListener(v -> {

			if (mFontList.get(position).isDownload) {

                StatisticsUtils.StatisticsFour("fontuse",mFontList.get(position).id, 0);
				// A listener must be set before a downloaded font is tapped, because it is called
				// here without a null check.
				mOnFontClickListener.onFontClick(position);
			} else {

				// Disabling the image and recording the position before the task starts stops
				// repeated taps from starting a second download of the same item.
				viewHolder.imageview.setClickable(false);
				mDownloading.add(position);
                StatisticsUtils.StatisticsFour("fontdown",mFontList.get(position).id, 0);
				DownLoaderTask downLoaderTask = new DownLoaderTask(
						mFontList.get(position), mContext);
				downLoaderTask
						.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
							@Override
							public void onStart() {
								if (viewHolder.position == position) {
									viewHolder.progressBar.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void setProgress(int progress) {
								if (viewHolder.position == position) {
									viewHolder.progressBar.setProgress(progress);
								}
							}

							@Override
							public void onComplete() {
								mDownloading.remove(position);
								if (viewHolder.position == position) {
									viewHolder.progressBar.setVisibility(View.GONE);
									viewHolder.imageview.setClickable(true);
								}
								// The item counts as downloaded only when a .ttf named after it
								// exists in the download folder and is longer than zero bytes;
								// otherwise the row just returns to idle.
								if(new File(FileConstants.DIARY_SD_DOWNLOAD+mFontList.get(position).name+".ttf").exists() && new File(FileConstants.DIARY_SD_DOWNLOAD+mFontList.get(position).name+".ttf").length()>0) {
									if (viewHolder.position == position) {
										viewHolder.download.setBackground(null);
									}
									mFontList.get(position).isDownload = true;
									// Redrawing lets getView apply the new isDownload flag to
									// whichever row now shows this position.
									notifyDataSetChanged();
								}
							}

							@Override
							public void setMaxProgress(int max) {
								if (viewHolder.position == position) {
									viewHolder.progressBar.setMax(max);
								}
							}

							@Override
							public void onError() {
								mDownloading.remove(position);
								if (viewHolder.position == position) {
									viewHolder.progressBar.setVisibility(View.GONE);
									viewHolder.imageview.setClickable(true);
								}
							}
						});

				downLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		return convertView;
	}

	public interface OnFontClickListener {
		void onFontClick(int position);
	}

	class ViewHolder {

		@Bind(R.id.pic)
		ImageView imageview;

		@Bind(R.id.progressbar)
		ProgressBar progressBar;

		@Bind(R.id.download)
		ImageView download;

		/**
		 * -1 means the holder has not shown any position yet, so no download callback can match
		 * it.
		 */
		int position = -1;

		public ViewHolder(View view){
			ButterKnife.bind(this,view);


		}
	}

}
