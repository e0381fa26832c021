/*
 * Lets the user place a picture, given by the "pic" extra, inside a frame from a list fetched over
 * the network, then saves the framed view as a PNG and returns its path. onCreate binds the views,
 * works out pixel widths, loads the picture and starts the fetch. When the response arrives, its
 * tags (each with a width:height rate and frame items) fill mTags, the frame box is sized to the
 * first tag's rate, and setAdapter builds the tag row and the thumbnail row. Picking a tag refills
 * mFrameItems for its rate; picking a frame resizes the box and draws the frame over the picture.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lkllkllkl.transformativeimageview.TransformativeImageView;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.FrameTagAdapter;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.PhotoFrameEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.GridViewOnScrollView;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相框编辑
 */
public class PhotoFrameActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these bound fields, so they are null before that call.
     */
    @Bind(R.id.frame_layout)
    RelativeLayout mPhotoFrameLayout;//相框
    @Bind(R.id.transform_imageView)
    TransformativeImageView mTransformativeImageView;
    @Bind(R.id.frame_img)
    ImageView mFrameImg;
    @Bind(R.id.recyclerview)
    RecyclerView mTagRecyclerView;//标签列表
    @Bind(R.id.frame_gridview)
    GridViewOnScrollView mFrameGridView;//相框列表
    @Bind(R.id.cancel)
    ImageView mCancel;;
    @Bind(R.id.next)
    ImageView mNext;

    private Context mContext;
    /**
     * Path or address of the picture from the "pic" extra, which Glide loads into the
     * transformable view.
     */
    private String mPic;

    /**
     * Rate as "width:height" text. The first tag's rate replaces this default once data arrives,
     * and setFrameSize and thumbnailDp (so getView too) parse it.
     */
    private String mCurrentRate = "5:8";
    private ArrayList<PhotoFrameEntity.DataBean> mTags = new ArrayList<>();//标签列表
    /**
     * This one list instance is shared with FrameImageAdapter, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter drawing the old one.
     */
    private ArrayList<PhotoFrameEntity.DataBean.ItemsBean> mFrameItems = new ArrayList<>();//相框列表

    private FrameTagAdapter mFrameTagAdapter;
    private FrameImageAdapter mFrameImageAdapter;
    /**
     * Kept so onDestroy can unsubscribe, stopping the response from touching views after the
     * activity is gone.
     */
    private Subscription mFrameSubscription;

    private DisplayMetrics mDisplayMetrics;
    /**
     * Used by layOutFrameRow to turn dp into pixels.
     */
    private float density;
    /**
     * Frame box widths in pixels: mDefaultWidth for portrait rates (222dp), mDefaultWidth1 for
     * landscape (300dp), mDefaultWidth2 for square (266dp).
     */
    private int mDefaultWidth;
    private int mDefaultWidth1;
    private int mDefaultWidth2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frame_edit);
        // Must run before initView, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        mDefaultWidth = DensityUtil.dip2px(222);
        mDefaultWidth1 = DensityUtil.dip2px(300);
        mDefaultWidth2 = DensityUtil.dip2px(266);

        initView();
        // Results arrive asynchronously. Until then the grid has no adapter, so its click
        // listener, which uses mFrameImageAdapter, cannot fire.
        getDatas();
    }

    @Override
    public void onClick(View v) {
        // Result code 1 means cancelled; 0 means saved, with the new path in the "pic" extra.
        switch (v.getId()) {
            case R.id.cancel:
                setResult(1, getIntent());
                finish();
                break;
            case R.id.next:
                mPhotoFrameLayout.setDrawingCacheEnabled(true);
                mPhotoFrameLayout.buildDrawingCache();
                // The bitmap is copied because disabling the drawing cache on the next line
                // releases the cached one.
                Bitmap bitmap = Bitmap.createBitmap(mPhotoFrameLayout.getDrawingCache());
                mPhotoFrameLayout.setDrawingCacheEnabled(false);
                // Names the file with a timestamp down to the second, so two saves in the same
                // second share a name and the later one overwrites the earlier.
                String newPath = FileUtils.getDiaryAlbumPath() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
                File file = new File(newPath);
                try {
                    FileOutputStream ost = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality 90 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, ost);
                        ost.flush();
                    } finally {
                        // Closes the stream even when compress or flush throws.
                        ost.close();
                    }
                    Intent intent = getIntent();
                    intent.putExtra("pic", newPath);
                    setResult(0, intent);
                    // The adapter is null if no frame data arrived; the statistic then is skipped.
                    // Otherwise it records the selected frame id.
                    if (mFrameImageAdapter != null)
                        StatisticsUtils.StatisticsFour("phframeuse", mFrameImageAdapter.id, 0);
                    PhotoFrameActivity.this.finish();
                } catch (Exception e) {
                    // On any failure the activity stays open and sets no result; the error is only
                    // printed.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like cancel; returning true consumes the key, so the default handling does not
        // finish the activity a second time.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");
        TransformativeImageView mIv = (TransformativeImageView) findViewById(R.id.transform_imageView);
        Glide.with(this).load(mPic).into(mIv);
        mCancel.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mFrameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The box follows the current tag's rate only once a frame is picked; choosing a
                // tag alone does not resize it.
                setFrameSize(mCurrentRate);
                mFrameImageAdapter.setId(mFrameItems.get(position).id);
                // Redraws the row so the selection marker moves to the clicked frame.
                mFrameImageAdapter.notifyDataSetChanged();
                // A frame with an empty imageSign means no frame, so the overlay is cleared.
                if (TextUtils.isEmpty(mFrameItems.get(position).imageSign))
                    mFrameImg.setImageBitmap(null);
                else
                    ImageUtils.showFrame(mContext, mFrameItems.get(position).imageSign, mFrameImg);

            }
        });
    }

    /**
     * Sizes the frame box and the overlay to the same rectangle. The width is fixed by orientation
     * and the height follows the rate. Example: "5:8" is portrait, so with mDefaultWidth at 666 px
     * the height is 8*666/5 = 1065.6, cut to 1065. A square rate uses mDefaultWidth2 for both
     * sides.
     */
    private void setFrameSize(String rate) {
        try {
            int w = Integer.parseInt(rate.split(":")[0]);
            int h = Integer.parseInt(rate.split(":")[1]);
            if (w < h) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoFrameLayout.getLayoutParams();
                layoutParams.width = mDefaultWidth;
                layoutParams.height = (int) (h * mDefaultWidth / (float) w);
                mPhotoFrameLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameImg.getLayoutParams();
                layoutParams1.width = mDefaultWidth;
                layoutParams1.height = (int) (h * mDefaultWidth / (float) w);
                mFrameImg.setLayoutParams(layoutParams1);
            } else if (w == h) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoFrameLayout.getLayoutParams();
                layoutParams.width = mDefaultWidth2;
                layoutParams.height = mDefaultWidth2;
                mPhotoFrameLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameImg.getLayoutParams();
                layoutParams1.width = mDefaultWidth2;
                layoutParams1.height = mDefaultWidth2;
                mFrameImg.setLayoutParams(layoutParams1);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhotoFrameLayout.getLayoutParams();
                layoutParams.width = mDefaultWidth1;
                layoutParams.height = (int) (h * mDefaultWidth1 / (float) w);
                mPhotoFrameLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mFrameImg.getLayoutParams();
                layoutParams1.width = mDefaultWidth1;
                layoutParams1.height = (int) (h * mDefaultWidth1 / (float) w);
                mFrameImg.setLayoutParams(layoutParams1);
            }
        } catch (Exception e) {
            // A rate without ':' or with non-numeric parts throws; the error is reported and both
            // views keep their previous size.
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * Runs once, from the fetch callback, and only with mTags non-empty; get(0) below relies on
     * that.
     */
    private void setAdapter() {
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(mLayoutManager);
        mFrameTagAdapter = new FrameTagAdapter(mContext, mTags);
        mTagRecyclerView.addItemDecoration(new HorizontalImgDecoration(DensityUtil.dip2px(0), DensityUtil.dip2px(48)));
        mTagRecyclerView.setAdapter(mFrameTagAdapter);
        mFrameTagAdapter.setOnItemClickListener(new FrameTagAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The rate is updated before layOutFrameRow, because thumbnailDp reads it. The
                // selected frame id carries over from the previous tag.
                mCurrentRate = mTags.get(position).rate;
                mFrameTagAdapter.setPosition(position);
                mFrameTagAdapter.notifyDataSetChanged();
                mFrameItems.clear();
                mFrameItems.addAll(mTags.get(position).items);
                try {
                    // If the rate cannot be parsed, the row keeps its previous layout, but the
                    // adapter is still refreshed with the new items.
                    layOutFrameRow(thumbnailDp());
                } catch (Exception e) {
                    MobclickAgent.reportError(mContext, e);
                }
                mFrameImageAdapter.notifyDataSetChanged();
            }
        });
        // The initial row uses the thumbnail sizes for the first tag's rate, as getView does.
        mFrameItems.addAll(mTags.get(0).items);
        // Portrait size used as a fallback when the rate cannot be read.
        int[] size = {61, 95};
        try {
            size = thumbnailDp();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
        layOutFrameRow(size);
        // The first frame is marked as selected, but its overlay is not drawn until a frame is
        // clicked.
        mFrameImageAdapter = new PhotoFrameActivity.FrameImageAdapter(mContext, mFrameItems);
        if (mFrameItems != null && mFrameItems.size() > 0) {
            mFrameImageAdapter.setId(mFrameItems.get(0).id);
        }
        mFrameGridView.setAdapter(mFrameImageAdapter);
    }

    /**
     * 缩略图尺寸(dp)随比例变化: 61x95 for a portrait mCurrentRate, 80x80 for a square one and
     * 122x80 for a landscape one. Throws when the rate can't be read.
     */
    private int[] thumbnailDp() {
        int w = Integer.parseInt(mCurrentRate.split(":")[0]);
        int h = Integer.parseInt(mCurrentRate.split(":")[1]);
        if (w < h) {
            return new int[]{61, 95};
        } else if (w == h) {
            return new int[]{80, 80};
        }
        return new int[]{122, 80};
    }

    /** Lays mFrameItems out as one row of thumbnails of the given size in dp. */
    private void layOutFrameRow(int[] size) {
        // Row width in dp: item widths plus a 26dp gap between neighbours plus 20dp, all times
        // density. Example: 3 portrait items give 3*61 + 2*26 + 20 = 255dp, or 765 px at density
        // 3.
        int width = (int) ((mFrameItems.size() * size[0] + (mFrameItems.size() - 1) * 26 + 20) * density);
        int column = (int) (size[0] * density);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, (int) (size[1] * density));
        mFrameGridView.setLayoutParams(linearLayoutParams);
        mFrameGridView.setColumnWidth(column);
        mFrameGridView.setStretchMode(GridView.NO_STRETCH);
        // Setting one column per item keeps every frame on a single row.
        mFrameGridView.setNumColumns(mFrameItems.size());
    }

    /**
     * Delivers the response on the main thread. Only reCode "0" with non-empty data builds the
     * lists; any other response leaves the screen without frames, and errors are only printed.
     */
    private void getDatas() {
        // 获取相框
        mFrameSubscription = RetrofitHelper.getDiaryResApi()
                .getDiaryFrame()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if("0".equals(entity.reCode)) {
                        if(entity.data != null && entity.data.size() > 0) {
                            mTags.addAll(entity.data);
                            // The order matters: mCurrentRate must hold the first tag's rate
                            // before setFrameSize and setAdapter read it.
                            mCurrentRate = mTags.get(0).rate;
                            setFrameSize(mCurrentRate);
                            setAdapter();
                        }
                    }
                }, e -> e.printStackTrace());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the time on this page is counted.
        MobclickAgent.onPageStart(this.getClass().getName());    //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Stops the pending fetch, so its callback cannot run on a destroyed activity.
        if (mFrameSubscription != null) {
            mFrameSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 边框适配器
     */
    public class FrameImageAdapter extends BaseAdapter {
        /**
         * datas is the activity's mFrameItems, and id is the selected frame's id. getView sizes
         * thumbnails through the outer thumbnailDp, so they follow mCurrentRate.
         */
        Context mContext;
        ArrayList<PhotoFrameEntity.DataBean.ItemsBean> datas;
        String id;

        /**
         * Does not redraw anything; callers follow it with notifyDataSetChanged.
         */
        public void setId(String id) {this.id = id;}

        public FrameImageAdapter(Context mContext, ArrayList<PhotoFrameEntity.DataBean.ItemsBean> datas) {
            this.mContext = mContext;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A recycled view reuses the holder kept in its tag, so views are looked up only once
            // per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.frame_image_item,null,false);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            ImageUtils.showVerticalRound(mContext, datas.get(position).thumbImageSign, mViewHolder.pic, 4);
            // The same sizes as the grid's columns (thumbnailDp), so each thumbnail fills its
            // column.
            try {
                int[] size = thumbnailDp();
                int w = DensityUtil.dip2px(size[0]);
                int heigh = DensityUtil.dip2px(size[1]);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewHolder.pic.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = heigh;
                mViewHolder.pic.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mViewHolder.frame_select.getLayoutParams();
                layoutParams1.width = w;
                layoutParams1.height = heigh;
                mViewHolder.frame_select.setLayoutParams(layoutParams1);
            } catch (Exception e) {
                MobclickAgent.reportError(mContext, e);
            }

            // Shows the marker only on items whose id equals the selected one; a null or empty id
            // marks none, and duplicate ids would each be marked.
            if (!TextUtils.isEmpty(id) && id.equals(datas.get(position).id)) {
                mViewHolder.frame_select.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.frame_select.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the item's two views, bound once when the row is inflated.
         */
        class ViewHolder {
            @Bind(R.id.pic)
            ImageView pic;
            @Bind(R.id.frame_select)
            ImageView frame_select;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
