/*
 * Lists background music choices in a RecyclerView, with a fixed no-music row at position 0
 * followed by track rows. Each bind checks the track's file on disk against its MD5 to choose
 * between a download icon and a play icon. Row clicks go to an OnMusicClickListener to download,
 * play or edit a track, or to clear the choice. The adapter records which row is playing and
 * whether no-music is selected, and redraws every row after each change.
 */
package com.evrovex.diary.widget.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.entity.NoteMusicEntity;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.widget.CircleProgressBar;

import java.io.File;
import java.util.List;

public class MusicChooseAdapter extends RecyclerView.Adapter {

    private static final int TYPE_NO = 0;
    private static final int TYPE_MUSIC = 1;

    /**
     * Adapter position indexes this list directly, so element 0 is never shown as a track; the
     * no-music row takes that slot.
     */
    private List<NoteMusicEntity.MusicListBean> mDatas;
    private Context mContext;
    /**
     * Adapter position of the row drawn as playing; it starts at 0, which is the no-music row, so
     * no track looks playing until one is clicked.
     */
    private int playPosition;
    /**
     * Whether the no-music row shows its selected mark; it stays true until a track is played.
     */
    private boolean isNoMusic = true;
    private OnMusicClickListener clickListener;

    public MusicChooseAdapter(Context context, List<NoteMusicEntity.MusicListBean> musicListBeanList) {
        mContext = context;
        this.mDatas = musicListBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Stays null only for a type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NO:
                View noView = LayoutInflater.from(mContext).inflate(R.layout.item_no_music, parent, false);
                holder = new NoMusicHolder(noView);
                break;

            case TYPE_MUSIC:
                View musicView = LayoutInflater.from(mContext).inflate(R.layout.item_music_choose, parent, false);
                holder = new MusicHolder(musicView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Position 0 is always given TYPE_NO by getItemViewType, so the holder here is a
        // NoMusicHolder.
        if (position == 0) {

            NoMusicHolder noMusicHolder = (NoMusicHolder) holder;
            if (isNoMusic) {
                noMusicHolder.mSelect.setVisibility(View.VISIBLE);
            } else {
                noMusicHolder.mSelect.setVisibility(View.GONE);
            }

            noMusicHolder.mMoMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the dialog's static position and selects no-music. Moving
                    // playPosition to 0 means no track row keeps the playing GIF. Every row is
                    // redrawn before the listener is told to clear.
                    MusicChooserDialog.mCurrentPos = 0;
                    setNoMusic(true);
                    setPlayPos(0);
                    notifyDataSetChanged();
                    if (clickListener != null) {
                        clickListener.clear();
                    }
                }
            });

            return;
        }

        final NoteMusicEntity.MusicListBean bean = mDatas.get(position);

        //检测是否下载过
        checkDownLoad(bean);

        final MusicHolder musicHolder = (MusicHolder) holder;

        musicHolder.mMusicName.setText(bean.getMusicName());
        musicHolder.mMusicType.setText(bean.getStyle());

        // The progress bar is hidden in both branches; a row shows either the download icon or the
        // play icon, never both.
        if (!bean.isDownLoad()) {//未下载
            musicHolder.mProgressBar.setVisibility(View.GONE);
            musicHolder.mDownLoad.setVisibility(View.VISIBLE);
            musicHolder.mMusicPlay.setVisibility(View.GONE);
            musicHolder.mEditLayout.setVisibility(View.GONE);
        } else {
            musicHolder.mProgressBar.setVisibility(View.GONE);
            musicHolder.mDownLoad.setVisibility(View.GONE);
            musicHolder.mMusicPlay.setVisibility(View.VISIBLE);
            musicHolder.mEditLayout.setVisibility(View.GONE);
        }

        // Only the row at playPosition shows the animated GIF and its edit layout, overriding the
        // GONE set above.
        if (position == playPosition) {
            Glide.with(mContext).load(R.drawable.music_playing).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(musicHolder.mMusicPlay);
            musicHolder.mEditLayout.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(R.drawable.music_play).into(musicHolder.mMusicPlay);
            musicHolder.mEditLayout.setVisibility(View.GONE);
        }

        // Clicks do nothing without a listener. A track that is not downloaded asks for a
        // download, and the playing row opens edit. Any other downloaded row starts playing and
        // becomes playPosition. For example, tapping row 3 while row 2 plays calls playMusic(3)
        // and moves the GIF to row 3.
        musicHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (!bean.isDownLoad()) {
                        clickListener.downloadMusic(position, musicHolder);
                    } else {
                        if (position == playPosition) {
                            clickListener.edit(position, musicHolder);
                        } else {
                            clickListener.playMusic(position);
                            setPlayPos(position);
                            setNoMusic(false);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, which hides the no-music row too; otherwise list element 0
        // is counted as that row.
        if (mDatas == null || mDatas.size() == 0) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * These setters do not redraw rows; callers follow them with notifyDataSetChanged, as the
     * click handlers do.
     */
    public void setNoMusic(boolean noMusic) {
        isNoMusic = noMusic;
    }

    public void setOnClickListener(OnMusicClickListener listener) {
        this.clickListener = listener;
    }

    public void setPlayPos(int pos) {
        this.playPosition = pos;
    }

    /**
     * 检测是否下载过
     * @param bean
     */
    private void checkDownLoad(NoteMusicEntity.MusicListBean bean) {
        // The file is looked up by track name in the download directory. It counts as downloaded
        // only if it exists and its MD5 matches the bean's; a mismatching file is deleted and the
        // row shows the download icon again.
        String path = FileConstants.DIARY_SD_DOWNLOAD + bean.getMusicName();
        File file = new File(path);
        if (file.exists()) {//检测文件是否存在
            if (MD5Utils.check(file, bean.getMd5())) {//检测md5是否相同
                bean.setDownLoad(true);
            } else {
                file.delete();//文件已被损坏
                bean.setDownLoad(false);
            }
        } else {//从未下载过该音乐
            bean.setDownLoad(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_NO;
        } else {
            return TYPE_MUSIC;
        }
    }

    /**
     * Holds the no-music image, which takes the click, and the mark shown while no music is
     * selected.
     */
    class NoMusicHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.no_music)
        ImageView mMoMusic;

        @Bind(R.id.no_select)
        ImageView mSelect;

        public NoMusicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one track row; this holder is passed to the listener on download and edit clicks.
     */
    class MusicHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.edit_layout)
        RelativeLayout mEditLayout;

        @Bind(R.id.music_name)
        TextView mMusicName;

        @Bind(R.id.music_type)
        TextView mMusicType;

        @Bind(R.id.download)
        ImageView mDownLoad;

        @Bind(R.id.progressbar)
        CircleProgressBar mProgressBar;

        @Bind(R.id.music_play)
        ImageView mMusicPlay;

        @Bind(R.id.root_layout)
        RelativeLayout mRootLayout;

        public MusicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Positions passed here are adapter positions, which are also indexes into the track list.
     */
    public interface OnMusicClickListener {
        void playMusic(int pos);

        void edit(int pos, MusicHolder holder);

        void downloadMusic(int pos, MusicHolder holder);

        void clear();
    }

}
