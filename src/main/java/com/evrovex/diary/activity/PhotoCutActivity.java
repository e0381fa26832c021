/*
 * Hosts a photo cutting screen with three modes chosen by tabs: a shape mask picked from eight
 * thumbnails, a free-hand cut whose undo and redo state comes back through the CutListener
 * callbacks, and a person cut done by a remote segmentation service. The current mode lives in
 * mType, and the next button dispatches on it. Shape mode composites a mask over a snapshot of the
 * photo and writes a PNG, while the other two pass a path that their view or the upload chain
 * produced earlier. The picture is then handed to PhotoEdgeBlurActivity for a result, and a
 * returned "pic" extra is forwarded to this activity's caller before it closes. The person cut is
 * an asynchronous chain (tips, compression, upload config, upload, segmentation, bitmap load) that
 * shares one loading dialog.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CutImageAdapter;
import com.evrovex.diary.alioss.OssManager;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.dialog.CutPersonFailDialog;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.SegmentPicTipsEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.ImageCompressUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LogUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.FreeCutImageView;
import com.evrovex.diary.widget.ImageCutView;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.HorizontalImgDecoration;
import com.evrovex.diary.widget.dialog.CutPersonPicDialog;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoCutActivity extends BaseFragmentActivity
        implements View.OnClickListener,
        FreeCutImageView.CutListener {

    /**
     * These are the values stored in mType. onClick assigns the literals 0, 1 and 2 rather than
     * these names, so the two must stay equal.
     */
    public final static int TYPE_SHAPE_CUT = 0;
    public final static int TYPE_FREE_CUT = 1;
    public final static int TYPE_PERSON_CUT = 2;

    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.next)
    ImageView mNext;
    @Bind(R.id.pic_cut)
    TextView mPicCut;
    @Bind(R.id.free_cut)
    TextView mFreeCut;
    @Bind(R.id.pic_person_cut)
    TextView mPersonCut;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.imageCutView)
    ImageCutView mImageCutView;
    @Bind(R.id.revoke_img)
    ImageView mRevokeImg;
    @Bind(R.id.revoke)
    TextView mRevoke;
    @Bind(R.id.restore_img)
    ImageView mRestoreImg;
    @Bind(R.id.restore)
    TextView mRestore;
    @Bind(R.id.cut_recyclerview)
    RecyclerView mCutRecyclerView;
    @Bind(R.id.cut_img)
    ImageView mCutImg;
    @Bind(R.id.cut)
    TextView mCut;
    @Bind(R.id.tumo_img)
    ImageView mTumoImg;
    @Bind(R.id.tumo)
    TextView mTumo;
    @Bind(R.id.rubble_img)
    ImageView mRubbleImg;
    @Bind(R.id.rubble)
    TextView mRubble;
    @Bind(R.id.image_cut_layout)
    LinearLayout mImageCutLayout;
    @Bind(R.id.image_view_layout)
    RelativeLayout mImageViewLayout;
    @Bind(R.id.image_free_layout)
    LinearLayout mImageFreeLayout;
    @Bind(R.id.free_cut_layout)
    LinearLayout mFreeCutLayout;
    @Bind(R.id.free_cut_imageview)
    FreeCutImageView mFreeCutImageView;
    @Bind(R.id.cuttx_layout)
    LinearLayout mCutLayout;
    @Bind(R.id.tumo_layout)
    LinearLayout mTumoLayout;
    @Bind(R.id.rubble_layout)
    LinearLayout mRubbleLayout;
    @Bind(R.id.revoke_layout)
    LinearLayout mRevokeLayout;
    @Bind(R.id.restore_layout)
    LinearLayout mRestoreLayout;
    @Bind(R.id.reset_layout)
    LinearLayout mResetLayout;
    @Bind(R.id.reset)
    TextView mReset;
    @Bind(R.id.person_image)
    ImageView mPersonImage;

    /**
     * Created anew on each cutPerson call that passes its guard. The callbacks further down the
     * person-cut chain dismiss it when that chain ends in success or failure.
     */
    private LoadingDialog mLoadingDialog;

    private Context mContext;
    /**
     * Mask resources handed to the cut view. Index i belongs to thumbnail i in mShowImages, which
     * is what the adapter shows, so both arrays must keep the same length (8) and order.
     */
    private int[] mImages = new int[]{
            R.mipmap.cut1, R.mipmap.cut2, R.mipmap.cut3, R.mipmap.cut4,
            R.mipmap.cut5, R.mipmap.cut6, R.mipmap.cut7, R.mipmap.cut8
    };
    private int[] mShowImages = new int[]{
            R.mipmap.cut11, R.mipmap.cut22, R.mipmap.cut33, R.mipmap.cut44,
            R.mipmap.cut55, R.mipmap.cut66, R.mipmap.cut77, R.mipmap.cut88
    };

    /**
     * Source picture path from the "pic" extra, read once in initView. It is used both for display
     * and as the input to person-cut compression.
     */
    private String mPic;
    /**
     * Starts at 0, the shape cut, until a tab is tapped.
     */
    private int mType = 0;
    /**
     * Stays null until the segmented bitmap has loaded and been saved. Until then, pressing next
     * in person mode does nothing.
     */
    private String mPersonPath;
    /**
     * Holds the tips response's num field, the used count. mFreeCutPersonCount holds its freeNum
     * field. The confirm handler compares the two.
     */
    private int mUseCutPersonCount;
    private int mFreeCutPersonCount;
    private CutImageAdapter mCutImageAdapter;
    /**
     * Becomes true once a segmentation result has loaded. After that, cutPerson returns
     * immediately, so tapping the person tab again does not upload or segment the picture a second
     * time.
     */
    private boolean isLoadingSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_cut_edit);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // inflated. initView then relies on those fields being non-null.
        ButterKnife.bind(this);

        mContext = this;
        initView();
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");

        mCutImageAdapter = new CutImageAdapter(mContext, mShowImages);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCutRecyclerView.setLayoutManager(manager);
        // Item spacing is given in dp and converted to pixels, with 12dp and 20dp as the two
        // decoration values.
        mCutRecyclerView.addItemDecoration(
                new HorizontalImgDecoration(DensityUtil.dip2px(12), DensityUtil.dip2px(20)));
        mCutRecyclerView.setAdapter(mCutImageAdapter);

        // The same picture is loaded into both the shape-cut image and the free-cut view, so
        // switching tabs only changes visibility and never reloads the picture.
        ImageUtils.showFrame(mContext, mPic, mImage);
        ImageUtils.showFrame(mContext, mPic, mFreeCutImageView);
        // Registers this activity for the free-cut view's history and result callbacks.
        mFreeCutImageView.setCutListener(this);
        mCancel.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mPicCut.setOnClickListener(this);
        mFreeCut.setOnClickListener(this);
        mRevokeLayout.setOnClickListener(this);
        mRestoreLayout.setOnClickListener(this);
        mResetLayout.setOnClickListener(this);
        mCutLayout.setOnClickListener(this);
        mTumoLayout.setOnClickListener(this);
        mRubbleLayout.setOnClickListener(this);
        findViewById(R.id.pic_person_cut).setOnClickListener(this);

        // Tapping a thumbnail sets the mask at the same position in mImages. The full
        // notifyDataSetChanged also redraws the previously selected item, so only one thumbnail
        // stays highlighted.
        mCutImageAdapter.setOnItemClickListener(new CutImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                mImageCutView.setCropView(mImages[position]);
                mCutImageAdapter.setSelectedPosition(position);
                mCutImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 编辑历史变化的回调，刷新撤销/恢复按钮的状态
     */
    @Override
    public void onHistoryChange(int cuIndex, int size) {
        // Undo is available when cuIndex >= 0, and redo when cuIndex is below size - 1. For
        // example, with size 3: cuIndex -1 enables only redo, 0 or 1 enables both, and 2 enables
        // only undo.
        if (size > 0) {
            if (cuIndex < 0) {
                mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable2));
                mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_able2));
            } else {
                mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_able2));
                if (cuIndex == (size - 1)) {
                    mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable2));
                } else {
                    mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor));
                    mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_able2));
                }
            }
        } else {
            // An empty history disables both buttons, whatever cuIndex is.
            mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable2));
            mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
            mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable2));
        }
    }

    /**
     * 裁剪完的图片
     */
    @Override
    public void onResultSave(Bitmap bitmap) {
    }

    @Override
    public void onScaleChanged(int newScale) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel returns result code 1 with the unchanged launch intent, the same as the back
            // key.
            case R.id.cancel:
                setResult(1, getIntent());
                finish();
                break;

            case R.id.next:
                saveImg();
                break;

            // Each tab stores its mode, highlights only its own label and shows only its own
            // panels. The shape tab shows the mask list and cut view, and hides the free-cut
            // panels and the person image.
            case R.id.pic_cut:
                MobclickAgent.onEvent(mContext, "pic_cut_click");
                mType = 0;
                mPicCut.setTextColor(getResources().getColor(R.color.title_bar));
                mFreeCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mPersonCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mImageCutLayout.setVisibility(View.VISIBLE);
                mImageViewLayout.setVisibility(View.VISIBLE);
                mFreeCutLayout.setVisibility(View.GONE);
                mImageFreeLayout.setVisibility(View.GONE);
                mPersonImage.setVisibility(View.GONE);
                break;

            case R.id.free_cut:
                MobclickAgent.onEvent(mContext, "free_cut_click");
                mType = 1;
                mPicCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mFreeCut.setTextColor(getResources().getColor(R.color.title_bar));
                mPersonCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mImageCutLayout.setVisibility(View.GONE);
                mImageViewLayout.setVisibility(View.GONE);
                mFreeCutLayout.setVisibility(View.VISIBLE);
                mImageFreeLayout.setVisibility(View.VISIBLE);
                mPersonImage.setVisibility(View.GONE);
                break;

            // Unlike the other two tabs, this one logs no analytics event. It also starts the
            // person-cut flow every time it is tapped, which for non-VIP users means a fresh tips
            // request and dialog.
            case R.id.pic_person_cut:
                mType = 2;
                mPicCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mPersonCut.setTextColor(getResources().getColor(R.color.title_bar));
                mFreeCut.setTextColor(getResources().getColor(R.color.diary_text64));
                mImageCutLayout.setVisibility(View.GONE);
                mImageViewLayout.setVisibility(View.GONE);
                mFreeCutLayout.setVisibility(View.GONE);
                mImageFreeLayout.setVisibility(View.GONE);
                mPersonImage.setVisibility(View.VISIBLE);
                getCutImageTips();
                break;

            // Undo and redo act only on the free-cut view. The button colours here are left to
            // onHistoryChange rather than set directly.
            case R.id.revoke_layout:
                mFreeCutImageView.revert();
                break;

            case R.id.restore_layout:
                mFreeCutImageView.restore();
                break;

            // Reset clears the drawing, greys out both undo and redo, and highlights the enclose
            // tool's icon and label. It does not call setMode.
            case R.id.reset_layout:
                mFreeCutImageView.clear();
                mRevoke.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable2));
                mRestore.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable2));
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image_pressed));
                mCut.setTextColor(getResources().getColor(R.color.title_bar));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                break;

            // Each of the three tool buttons sets the view's mode and highlights only its own icon
            // and label, so exactly one tool appears selected.
            case R.id.cuttx_layout:
                mFreeCutImageView.setMode(FreeCutImageView.MODE_ENCLOSE);
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image_pressed));
                mCut.setTextColor(getResources().getColor(R.color.title_bar));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                break;

            case R.id.tumo_layout:
                mFreeCutImageView.setMode(FreeCutImageView.MODE_ERASE);
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image));
                mCut.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo_pressed));
                mTumo.setTextColor(getResources().getColor(R.color.title_bar));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble));
                mRubble.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                break;

            case R.id.rubble_layout:
                mFreeCutImageView.setMode(FreeCutImageView.MODE_PEN);
                mCutImg.setImageDrawable(getResources().getDrawable(R.mipmap.free_image));
                mCut.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mTumoImg.setImageDrawable(getResources().getDrawable(R.mipmap.tumo));
                mTumo.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mRubbleImg.setImageDrawable(getResources().getDrawable(R.mipmap.rubble_pressed));
                mRubble.setTextColor(getResources().getColor(R.color.title_bar));
                break;
            default:
                break;
        }
    }

    /**
     * Next produces a picture for the current mode and opens PhotoEdgeBlurActivity with request
     * code 0. In free and person modes, an empty path means nothing has been produced yet, and the
     * tap is ignored.
     */
    private void saveImg() {
        if (mType == TYPE_SHAPE_CUT) {
            saveImgCut();
        } else if (mType == TYPE_FREE_CUT) {
            String path = mFreeCutImageView.getBitmapPath();
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent(mContext, PhotoEdgeBlurActivity.class);
                intent.putExtra("pic", path);
                intent.putExtra("type", "filter");
                startActivityForResult(intent, 0);
            }
        } else if (mType == TYPE_PERSON_CUT) {
            if (!TextUtils.isEmpty(mPersonPath)) {
                // The person-cut launch passes no "type" extra, unlike the other two modes.
                Intent intent = new Intent(mContext, PhotoEdgeBlurActivity.class);
                intent.putExtra("pic", mPersonPath);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB_8888 bitmap.
     * Bitmap.createBitmap throws if the width or height is 0, for example before layout.
     */
    public static Bitmap getViewBitmap(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    /**
     * Builds the shape-cut result by drawing the photo snapshot so the cut view's centre point
     * lands at the middle of a mask-sized bitmap, then keeping only the pixels the mask covers.
     * The outer catch swallows any failure, leaving the screen open.
     */
    private void saveImgCut() {
        try {
            mImage.setDrawingCacheEnabled(true);
            mImage.buildDrawingCache();
            Bitmap bmImg = getViewBitmap(mImage);
            mImage.setDrawingCacheEnabled(false);
            // If the cut view returns no mask bitmap, the user gets a toast and nothing is
            // written.
            Bitmap bitmap = mImageCutView.getBitmap();
            if (bitmap != null) {
                // The output takes the mask's dimensions, so the saved PNG is exactly the size of
                // the selected shape.
                Bitmap finalBitmap = Bitmap.createBitmap(
                        bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvascache = new Canvas(finalBitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));//叠加取相交的部分
                // Half the size difference between the cut view and the image is the offset that
                // moves a cut-view coordinate into a centred image's coordinates. For example, a
                // 1000px-high cut view over an 800px-high image gives height = 100.
                int height = (mImageCutView.getHeight() - mImage.getHeight()) / 2;
                int width = (mImageCutView.getWidth() - mImage.getWidth()) / 2;
                // The height check runs first, so when the image is smaller in both directions
                // only the vertical offset is applied.
                if (mImage.getHeight() < mImageCutView.getHeight()) {
                    canvascache.drawBitmap(bmImg,
                            -mImageCutView.getCenterPoint().x + mImageCutView.getViewWidth() / 2,
                            -mImageCutView.getCenterPoint().y + height + mImageCutView.getViewHeight() / 2,
                            null
                    );
                } else if (mImage.getWidth() < mImageCutView.getWidth()) {
                    canvascache.drawBitmap(bmImg,
                            -mImageCutView.getCenterPoint().x + width + mImageCutView.getViewWidth() / 2,
                            -mImageCutView.getCenterPoint().y + mImageCutView.getViewHeight() / 2,
                            null);
                } else {
                    // Offset = -centre + half of the mask size. For example, centre (300, 400)
                    // with a 200x200 mask draws at (-200, -300), placing photo pixels (200..400,
                    // 300..500) in the output.
                    canvascache.drawBitmap(bmImg,
                            -mImageCutView.getCenterPoint().x + mImageCutView.getViewWidth() / 2,
                            -mImageCutView.getCenterPoint().y + mImageCutView.getViewHeight() / 2,
                            null);
                }
                // The photo must already be in the bitmap when the mask is drawn. DST_IN keeps the
                // existing pixels scaled by the mask's alpha, so drawing in the other order would
                // clear the photo.
                canvascache.drawBitmap(bitmap, 0, 0, paint);
                paint.setXfermode(null);
                // The file name comes from the current time to the second, so two saves within the
                // same second write to the same file.
                String pic = FileUtils.getExternalCachePath()
                        + "/"
                        + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()))
                        + ".png";
                File f = new File(pic);
                FileOutputStream fos = null;

                //这里开始压缩
                try {
                    fos = new FileOutputStream(f);
                    // PNG keeps the transparency outside the mask. Because PNG is lossless, the
                    // quality value 90 has no effect.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    // The next screen opens only after the file has been written and closed. If
                    // writing fails, the exception is printed and the user stays on this screen.
                    Intent intent = new Intent(mContext, PhotoEdgeBlurActivity.class);
                    intent.putExtra("pic", pic);
                    intent.putExtra("type", "filter");
                    startActivityForResult(intent, 0);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                CustomToask.showToast(getString(R.string.please_cut_normal_image));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key behaves like cancel: result code 1, finish, and the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result with a non-empty "pic" is passed on with result code 0 and this screen
        // closes. Callers therefore see 0 for a finished picture and 1 for cancel, not RESULT_OK
        // (-1). Without a "pic", this screen stays open.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("pic"))) {
            Intent intent = getIntent();
            intent.putExtra("pic", data.getStringExtra("pic"));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics library can time this page by its
        // class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Non-VIP users get a dialog showing their free and used counts before any segmentation. VIP
     * users go straight to cutPerson. A non-"0" business code or a request error leaves the user
     * on the person tab with no dialog.
     */
    private void getCutImageTips() {
        boolean vip = SPUtils.getBoolean("is_vip", false);
        if (!vip) { // 普通用户
            Map<String, Object> map = new HashMap<>();
            RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
            RetrofitHelperNew.getVipApi()
                    .segmentPicTips(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                if ("0".equals(result.getBusCode())) {
                                    SegmentPicTipsEntity entity = result;
                                    mFreeCutPersonCount = entity.getFreeNum();// 可用免费次数
                                    mUseCutPersonCount = entity.getNum();// 已用免费次数
                                    CutPersonPicDialog dialog = new CutPersonPicDialog(mContext, mUseCutPersonCount, mFreeCutPersonCount);
                                    dialog.setOnConfirmClickListener(new CutPersonPicDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            // Segmentation runs only while free uses remain. For
                                            // example, freeNum 3 with num 2 proceeds, while 3 with
                                            // 3 does nothing after confirm.
                                            if (mFreeCutPersonCount > mUseCutPersonCount) {
                                                cutPerson();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            },
                            e -> {
                                e.printStackTrace();
                            }
                    );
        } else { // vip用户
            cutPerson();
        }
    }

    private void cutPerson() {
        // Once a result has loaded, further calls return here before any dialog is shown.
        if (isLoadingSuccess) {
            return;
        }
        mLoadingDialog = LoadingDialog.newInstance().setText(getString(R.string.loading));
        mLoadingDialog.show(getSupportFragmentManager());
        // A remotely controlled switch can turn the feature off. In that case the dialog just
        // shown is dismissed and a load-failure toast appears.
        boolean segmentPicSwitch = UmOnlineConfigUtils.getSegmentPicSwitch();
        if (segmentPicSwitch) {
            // The source picture is compressed into the photo cache directory with alpha kept.
            // Luban skips compression for files under 100 KB.
            Luban.with(DiaryApplication.getContext())
                    .load(mPic)           // 传入要压缩的图片
                    .ignoreBy(100) //设置忽略压缩大小
                    .setFocusAlpha(true)
                    .setTargetDir(ImageCompressUtils.getPhotoCacheDir(mContext).getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs are excluded from compression by this
                            // predicate.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Compression hands its output file to the upload and segmentation
                            // step.
                            segmentPic(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mLoadingDialog.dismiss();
                            CustomToask.showToast(getResources().getString(R.string.load_fail));
                        }
                    }).launch();
        } else {
            mLoadingDialog.dismiss();
            CustomToask.showToast(getResources().getString(R.string.load_fail));
        }
    }

    /**
     * Uploads the compressed file, asks the service to segment it, then displays the returned
     * picture and saves a PNG copy to mPersonPath. Each server step runs on the io scheduler and
     * handles its result on the main thread.
     */
    private void segmentPic(final File file) {
        // A missing or empty compressed file stops the chain here, before any request is made.
        if (!file.exists() || file.length() <= 0) {
            return;
        }
        // Source and destination are the same path, so the file is rewritten in place before
        // upload.
        ImageCompressUtils.transImage(file.getAbsolutePath(), file.getAbsolutePath(), 100);
        Map<String, Object> map = new HashMap<>();
        // The upload-config request carries only the user id.
        map.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi()
                .getOssUploadConfig(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // Two checks gate the upload: reCode must indicate the server is
                            // available, and busCode must be "0". Each failure branch shows a
                            // toast and dismisses the loading dialog.
                            if (Utils.isServerAvailable(result.getReCode())) {
                                if ("0".equals(result.getBusCode())) {
                                    // The client is built from the temporary credentials and
                                    // bucket in the config response.
                                    OssManager ossManager = new OssManager(DiaryApplication.getContext(),
                                            result.getAccessKeyId(), result.getAccessKeySecret(),
                                            "http://oss-cn-shanghai-internal.aliyuncs.com",
                                            result.getBucketName(), result.getSecurityToken());
                                    // The client is initialised before the upload starts, because
                                    // beginupload uses it.
                                    ossManager.initOSSClient();
                                    // The uploaded object is keyed by the file's name, and the
                                    // segmentation request below builds its image URL from that
                                    // same name.
                                    ossManager.beginupload(mContext, file.getName(), file.getAbsolutePath());
                                    ossManager.setProgressCallback(
                                            new OssManager.ProgressCallback() {
                                                @Override
                                                public void onProgressCallback(double progress) {
                                                    // Progress is only logged; the UI is not updated.
                                                    LogUtil.d("上传进度：" + progress);
                                                    PhotoCutActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    Log.e("PhotoCut", "上传进度：success" + file.getAbsolutePath());
                                                    // After a successful upload, segmentation is
                                                    // requested with a URL made from a fixed prefix plus
                                                    // the uploaded file name.
                                                    Map<String, Object> map1 = new HashMap<>();
                                                    map1.put(
                                                            "imageUrl",
                                                            "https://cutout.example/" + file.getName()
                                                    );
                                                    RequestBody body1 = JSONUtils.getEncryptRequestBody(map1);
                                                    RetrofitHelperNew.getVipApi()
                                                            .segmentPic(body1)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(
                                                                    result -> {
                                                                        // On success, the returned image URL is shown
                                                                        // directly in mPersonImage. It is also loaded as a
                                                                        // Bitmap so it can be saved locally.
                                                                        if ("0".equals(result.getBusCode())) {
                                                                            String absolutePath = ImageCompressUtils.getPhotoCacheDir(mContext).getAbsolutePath() + "/"
                                                                                    + result.getImageUrl() + ".png";
                                                                            Log.e("PhotoCut", result.getImageUrl());
                                                                            ImageUtils.showVerticalNoRound(
                                                                                    mContext,
                                                                                    (result.getImageUrl()),
                                                                                    mPersonImage
                                                                            );
                                                                            Glide.with(mContext)
                                                                                    .load(result.getImageUrl())
                                                                                    .asBitmap()
                                                                                    .into(new SimpleTarget<Bitmap>() {
                                                                                        @Override
                                                                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                                                            // Only this path marks the cut as done. That makes
                                                                                            // the next button usable in person mode and stops
                                                                                            // cutPerson from running again.
                                                                                            mLoadingDialog.dismiss();
                                                                                            isLoadingSuccess = true;
                                                                                            // The saved path keeps the compressed file's name
                                                                                            // and swaps its extension for .png. For example,
                                                                                            // /cache/a1.jpg becomes /cache/a1.png, next to the
                                                                                            // upload source.
                                                                                            mPersonPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."))
                                                                                                    + ".png";
                                                                                            Log.e("PhotoCut", "mPersonPath = " + mPersonPath);
                                                                                            // The bitmap's byte count is passed along with the
                                                                                            // path when saving the PNG.
                                                                                            ImageCompressUtils.savePngImage(mPersonPath, resource, resource.getByteCount());
                                                                                        }

                                                                                        @Override
                                                                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                                                            e.printStackTrace();
                                                                                            mLoadingDialog.dismiss();
                                                                                            CustomToask.showToast(getResources().getString(R.string.load_fail));
                                                                                        }
                                                                                    });
                                                                        } else {
                                                                            // A non-"0" business code from segmentation shows a
                                                                            // dedicated failure dialog instead of a toast.
                                                                            mLoadingDialog.dismiss();
                                                                            Log.d("PhotoCut", result.getBusCode());
                                                                            CutPersonFailDialog dialog = new CutPersonFailDialog(mContext);
                                                                            dialog.show();
                                                                        }
                                                                    },
                                                                    e -> {
                                                                        e.printStackTrace();
                                                                        CustomToask.showToast(getResources().getString(R.string.load_fail));
                                                                        mLoadingDialog.dismiss();
                                                                    }
                                                            );
                                                }

                                                @Override
                                                public void onFailure() {
                                                    // Moved onto the main thread so the toast and dialog
                                                    // dismissal run there, whichever thread reports the
                                                    // upload failure.
                                                    PhotoCutActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CustomToask.showToast(getResources().getString(R.string.load_fail));
                                                            mLoadingDialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }
                                    );
                                } else {
                                    CustomToask.showToast(getResources().getString(R.string.load_fail));
                                    mLoadingDialog.dismiss();
                                }
                            } else {
                                // This branch also dismisses the loading dialog, as does the
                                // busCode-only failure above.
                                CustomToask.showToast(result.getBusMsg());
                                mLoadingDialog.dismiss();
                            }
                        },
                        e -> {
                            // A failed config request shows a generic load-failure toast and
                            // closes the loading dialog.
                            CustomToask.showToast(getResources().getString(R.string.load_fail));
                            e.getMessage();
                            mLoadingDialog.dismiss();
                        }
                );
    }
}
