/*
 * Shows fonts as preview images with a status badge. A tap on a downloaded font applies it through
 * OnFontClickListener, and a tap on any other font starts a download. The download runs in a
 * DownLoaderTask whose callbacks drive the cell's progress bar, each first checking that the
 * holder still shows the row it was bound for. When the task ends with a non-empty .ttf file in
 * the download folder, the item is marked downloaded and the whole list is redrawn.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class DiaryNewFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference: the adapter sets isDownload on these items itself, and callers that
     * change the list must notify the adapter.
     */
    private ArrayList<FontItem> mFontList;
    /**
     * Must be set before a downloaded font is tapped, since the click handler calls it directly.
     */
    private OnFontClickListener mOnFontClickListener;

    public DiaryNewFontAdapter(Context context, ArrayList<FontItem> fontList) {
        mContext = context;
        mFontList = fontList;
    }

    public void setOnFontClickListener(OnFontClickListener onFontClickListener) {
        mOnFontClickListener = onFontClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_font_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Reset first because a recycled holder may still show the bar from a download started for
        // another row.
        viewHolder.progressBar.setVisibility(View.GONE);
        ImageUtils.showHorizontalRadius(mContext, mFontList.get(position).imageSign, viewHolder.imageview);
        // A downloaded font in use shows the used mark, a downloaded font not in use shows none,
        // and a font not yet downloaded shows the download mark.
        if (mFontList.get(position).isDownload) {
            if (mFontList.get(position).isUsed) {
                viewHolder.download.setBackground(mContext.getResources().getDrawable(R.mipmap.font_used));
            } else {
                viewHolder.download.setBackground(null);
            }
        } else {
            viewHolder.download.setBackground(mContext.getResources().getDrawable(R.mipmap.font_download));
        }
        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // isDownload is read at tap time, so a font finished since binding goes straight
                // to the listener.
                if (mFontList.get(position).isDownload) {
                    StatisticsUtils.StatisticsFour("fontuse", mFontList.get(position).id, 0);
                    mOnFontClickListener.onFontClick(position);
                } else {
                    // Disabled so a second tap cannot start a second download of the same font.
                    // onComplete and onError enable it again only while the holder still shows
                    // this row.
                    v.setClickable(false);
                    StatisticsUtils.StatisticsFour("fontdown", mFontList.get(position).id, 0);
                    DownLoaderTask task = new DownLoaderTask(mFontList.get(position), mContext);
                    task.setOnDownloadCompleteListener(new DownLoaderTask.OnDownloadCompleteListener() {
                        @Override public void onStart() {
                            // getAdapterPosition differs from position once the holder is rebound
                            // to another row or removed, so this check keeps another row's cell
                            // from showing this download's progress.
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override public void setProgress(int progress) {
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.progressBar.setProgress(progress);
                            }
                        }

                        @Override public void onComplete() {
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                v.setClickable(true);
                            }
                            // Success is judged by the file, not the callback: the font counts as
                            // downloaded only if DIARY_SD_DOWNLOAD + name + ".ttf" exists with
                            // length above 0. For example, a name of Kai needs a non-empty
                            // Kai.ttf.
                            if (new File(FileConstants.DIARY_SD_DOWNLOAD + mFontList.get(position).name + ".ttf").exists() && new File(FileConstants.DIARY_SD_DOWNLOAD + mFontList.get(position).name + ".ttf").length() > 0) {
                                if (viewHolder.getAdapterPosition() == position) {
                                    viewHolder.download.setBackground(null);
                                }
                                // The item is updated even when the holder now shows another row,
                                // so the full redraw gives the right badge wherever this font now
                                // appears.
                                mFontList.get(position).isDownload = true;
                                notifyDataSetChanged();
                            }
                        }

                        @Override public void setMaxProgress(int maxProgress) {
                            if (viewHolder.getAdapterPosition() == position) {
                                // The setProgress values are then measured against this total,
                                // which the task reports.
                                viewHolder.progressBar.setMax(maxProgress);
                            }
                        }

                        @Override public void onError() {
                            if (viewHolder.getAdapterPosition() == position) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                v.setClickable(true);
                            }
                        }
                    });
                    // On the shared pool, so downloads of different fonts run side by side.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFontList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

    /**
     * Receives the list position of a tapped font that is already downloaded.
     */
    public interface OnFontClickListener {
        void onFontClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.download)
        ImageView download;
        @Bind(R.id.progressbar)
        ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            // Fills the @Bind fields through the matching ViewBinder before any bind call uses
            // them.
            ButterKnife.bind(this, view);
        }
    }
}
