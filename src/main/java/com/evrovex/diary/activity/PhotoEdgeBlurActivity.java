/*
 * Lets the user adjust a photo, whose path arrives in the "pic" extra, with an edge blur and
 * optional colour filters, then returns a result path to the caller. The sharp picture sits in
 * mImage over a blurred copy in mEdge. The seek bar scales the blurred copy and enlarges
 * mImgLayout to fit it, and the filter list re-renders both views from the lazily decoded mBitmap.
 * The two tab labels set mOperateType, which showOperateUI reads to show either the blur slider
 * panel or the filter list. Next returns either the original path or a PNG snapshot of mImgLayout.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.PicFilterAdapter;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.PicFilterBean;
import com.evrovex.diary.gpuimagefilter.GPUImageUtils;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class PhotoEdgeBlurActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TYPE = "type";
    public static final String FILTER = "filter";
    @Bind(R.id.img_layout)
    RelativeLayout mImgLayout;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.edge)
    ImageView mEdge;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.next)
    ImageView mNext;
    @Bind(R.id.ll_edge_fog)
    LinearLayout mEdgeFogLL;
    @Bind(R.id.filterRecyclerView)
    RecyclerView mRecyclerViewFilter;
    @Bind(R.id.tv_edge_fog)
    TextView mEdgeFogTV;
    @Bind(R.id.tv_filter)
    TextView mFilterTV;
    private Context mContext;
    private PicFilterAdapter mAdapter;

    // 操作模式，1：边缘模糊 2：滤镜
    private int mOperateType = 1;

    /**
     * Path of the source photo, read from the "pic" extra in initView; the blurred background and
     * the lazy decode of mBitmap both load from it.
     */
    private String mPic;

    /**
     * Decoded only on first use by setGpuImageFilter or setOriginPic, then reused for every later
     * filter choice so the file is read once.
     */
    private Bitmap mBitmap;
    /**
     * Set by the filter list click handler: true for any entry but the first. onNext combines it
     * with the seek bar progress to decide whether anything changed.
     */
    private boolean isUseImageFilter;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edgeblur);
        // Views must be bound before the intent check below touches mFilterTV.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            mType = getIntent().getStringExtra(TYPE);
            // The filter tab is shown only when the "type" extra equals "filter"; otherwise only
            // the edge blur panel, the default mode, is reachable.
            if (FILTER.equals(mType)) {
                mFilterTV.setVisibility(View.VISIBLE);
            } else {
                mFilterTV.setVisibility(View.GONE);
            }
        }

        // mContext has to be set before initView, because its Glide calls use it.
        mContext = this;
        initView();
        initRecyclerView();
        showOperateUI();
    }

    private void initRecyclerView() {
        mRecyclerViewFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Entries appear in list order, not in the order of their filter codes. The first entry
        // carries -1 and stands for the unfiltered picture, and the click handler relies on it
        // sitting at position 0.
        final List<PicFilterBean> list = new ArrayList<>();
        PicFilterBean bean = new PicFilterBean();
        bean.setName("原图");
        bean.setImg(R.mipmap.ic_filter_origin);
        bean.setFilter(-1);
        list.add(bean);

        PicFilterBean bean1 = new PicFilterBean();
        bean1.setName("日系1");
        bean1.setImg(R.mipmap.one);
        bean1.setFilter(1);
        list.add(bean1);

        PicFilterBean bean2 = new PicFilterBean();
        bean2.setName("美食1");
        bean2.setImg(R.mipmap.two);
        bean2.setFilter(2);
        list.add(bean2);

        PicFilterBean bean5 = new PicFilterBean();
        bean5.setName("黑白");
        bean5.setImg(R.mipmap.seven);
        bean5.setFilter(7);
        list.add(bean5);

        PicFilterBean bean6 = new PicFilterBean();
        bean6.setName("复古");
        bean6.setImg(R.mipmap.eight);
        bean6.setFilter(8);
        list.add(bean6);

        PicFilterBean bean7 = new PicFilterBean();
        bean7.setName("室内");
        bean7.setImg(R.mipmap.four);
        bean7.setFilter(4);
        list.add(bean7);

        PicFilterBean bean8 = new PicFilterBean();
        bean8.setName("清新");
        bean8.setImg(R.mipmap.three);
        bean8.setFilter(3);
        list.add(bean8);

        mAdapter = new PicFilterAdapter(this, list);
        mAdapter.setOnItemClickListener(position -> {
            if (position != 0) {
                isUseImageFilter = true;
            } else {
                isUseImageFilter = false;
            }
            // The entry's code is turned into a GPUImage filter; if that lookup gives null,
            // setGpuImageFilter falls back to the original picture.
            setGpuImageFilter(GPUImageUtils.getFilter(list.get(position).getFilter()));
        });
        mRecyclerViewFilter.setAdapter(mAdapter);
    }

    /**
     * Renders each non-original filter onto a bundled sample resource and saves the result under
     * the photo cache directory, named by the current time in milliseconds. Entries with code -1
     * are skipped.
     */
    private void setImage(List<PicFilterBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFilter() == -1) {
                continue;
            }
            String mFilePath = ImageCompressUtils.getPhotoCacheDir(mContext).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_filter_third));
            gpuImage.setFilter(GPUImageUtils.getFilter(list.get(i).getFilter()));
            ImageCompressUtils.savePngImage(mFilePath, gpuImage.getBitmapWithFilterApplied(), 100L);
        }
    }

    private void setGpuImageFilter(GPUImageFilter gpuImageFilter) {
        // A null filter means no filtering, so both views are reset from the source instead.
        if (gpuImageFilter == null) {
            setOriginPic();
            return;
        }
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeFile(mPic);
        }
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setImage(mBitmap);
        gpuImage.setFilter(gpuImageFilter);
        // The filtered bitmap is encoded once to PNG bytes so Glide can load the same data twice:
        // sharp into mImage, and blurred with radius 4 into mEdge. This keeps the background in
        // step with the foreground.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        gpuImage.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] filterData = os.toByteArray();

        Glide.with(mContext)
                .load(filterData)
                .dontAnimate()
                .placeholder(R.mipmap.channel_default_2_3_v)
                .into(mImage);

        Glide.with(mContext)
                .load(filterData)
                .dontAnimate()
                .bitmapTransform(new BlurTransformation(mContext, 4))
                .into(mEdge);

        // Releases the GPUImage's copy of the input once the bytes are taken; mBitmap itself is
        // kept for the next filter.
        gpuImage.deleteImage();
    }

    private void setOriginPic() {
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeFile(mPic);
        }
        // The sharp view uses the cached bitmap, while the blurred background is reloaded from the
        // file path, matching what initView showed at start.
        mImage.setImageBitmap(mBitmap);
        Glide.with(mContext)
                .load(mPic)
                .bitmapTransform(new BlurTransformation(mContext, 4))
                .into(mEdge);
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");
        ImageUtils.showVerticalNoRound(mContext, mPic, mImage);
        Glide.with(mContext)
                .load(mPic)
                .bitmapTransform(new BlurTransformation(mContext, 4))
                .into(mEdge);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The scale grows linearly from 1 at progress 0; for example, progress 1000 gives
                // 1.09.
                float scale = (float) (1 + 0.00009 * progress);
                ViewHelper.setScaleX(mEdge, scale);
                ViewHelper.setScaleY(mEdge, scale);

                // 设置LayoutParams，使控件能填充到因缩放的新区域
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgLayout.getLayoutParams();
                // getWidth and getHeight ignore the scale set above, so the base is always the
                // unscaled size. A 500-pixel-wide mEdge at scale 1.09 asks for about 545 pixels,
                // and ceil rounds any fraction up rather than down.
                layoutParams.width = (int) Math.ceil(mEdge.getWidth() * scale);
                layoutParams.height = (int) Math.ceil(mEdge.getHeight() * scale);

                mImgLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mEdgeFogTV.setOnClickListener(this);
        mFilterTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only change mOperateType and refresh visibility; the blur or filter already
        // applied stays in place when switching.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.next:
                onNext();
                break;

            case R.id.tv_edge_fog:
                mOperateType = 1;
                showOperateUI();
                break;

            case R.id.tv_filter:
                mOperateType = 2;
                showOperateUI();
                break;

            default:
                break;
        }
    }

    private void showOperateUI() {
        // Any value other than 1 counts as filter mode. The active tab gets the title_bar colour
        // and the other gets diary_text64.
        if (mOperateType == 1) {
            mEdgeFogLL.setVisibility(View.VISIBLE);
            mRecyclerViewFilter.setVisibility(View.GONE);
            mEdgeFogTV.setTextColor(ContextCompat.getColor(this, R.color.title_bar));
            mFilterTV.setTextColor(ContextCompat.getColor(this, R.color.diary_text64));
        } else {
            mRecyclerViewFilter.setVisibility(View.VISIBLE);
            mEdgeFogLL.setVisibility(View.GONE);
            mEdgeFogTV.setTextColor(ContextCompat.getColor(this, R.color.diary_text64));
            mFilterTV.setTextColor(ContextCompat.getColor(this, R.color.title_bar));
        }
    }

    private void onNext() {
        // 未设置边缘模糊且未使用滤镜，直接返回原图
        if (mSeekBar.getProgress() == 0 && !isUseImageFilter) {
            // The caller's own intent carries the result path, with result code 0 in both
            // branches, so callers tell the outcomes apart only by the returned path.
            Intent intent = getIntent();
            intent.putExtra("pic", mPic);
            setResult(0, intent);
            finish();
        } else {
            try {
                /**把需要截取的区域转换成bitmap,然后返回*/
                mImgLayout.setDrawingCacheEnabled(true);
                mImgLayout.buildDrawingCache();
                // The drawing cache is copied before caching is turned off, since disabling it
                // discards the cached bitmap. The copy shows the scaled blur and the chosen filter
                // as laid out on screen.
                Bitmap bitmap = Bitmap.createBitmap(mImgLayout.getDrawingCache());
                mImgLayout.setDrawingCacheEnabled(false);

                /**bitmap保存为文件,返回文件路径*/
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = sDateFormat.format(new Date(System.currentTimeMillis()));
                String path = FileUtils.getExternalCachePath();
                String path_file = path + "/" + date + ".png";

                File file = new File(path_file);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                Intent intent = getIntent();
                intent.putExtra("pic", path_file);
                setResult(0, intent);
                finish();
            } catch (Exception e) {
                // On any failure the screen stays open with a toast, so the user can press Next
                // again.
                e.printStackTrace();
                Toast.makeText(mContext, R.string.save_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For the analytics service, page start and end are paired by class name across onResume
        // and onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
