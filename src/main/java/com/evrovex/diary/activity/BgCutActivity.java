/*
 * Crops an image through a mask shape and returns the saved result to the caller. The image path
 * arrives in the "pic" extra and is displayed in mImage, with BgImageCutView on top supplying the
 * mask bitmap and the crop centre. Finish redraws the image so that the crop centre lands in the
 * middle of a mask-sized bitmap, keeps only the pixels under the mask, saves the result as a PNG
 * and returns its path. Cancel and the back key return result code 1 with no new path.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.BgImageCutView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BgCutActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context mContext;

    @Bind(R.id.imageCutView)
    BgImageCutView mBgImageCutView;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.cancel)
    TextView mCancel;

    /**
     * Path of the image to crop, taken from the launching intent's "pic" extra. The result path is
     * later written back under the same key.
     */
    private String mPic;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_cut_edit);
        ButterKnife.bind(this);
        mContext = this;

        initView();
    }

    private void initView() {
        mPic = getIntent().getStringExtra("pic");

        ImageUtils.showFrame(mContext, mPic, mImage);

        mCancel.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Result code 1 means cancelled, and the launching intent is passed back
                // unchanged.
                setResult(1, getIntent());
                finish();
                break;
            case R.id.finish:
                try {
                    // Captures what mImage currently shows, at its on-screen size. The cache
                    // bitmap is copied so the pixels stay usable after the drawing cache is
                    // switched off.
                    mImage.setDrawingCacheEnabled(true);
                    mImage.buildDrawingCache();
                    //缓存图
                    Bitmap imageBitmap = Bitmap.createBitmap(mImage.getDrawingCache());
                    mImage.setDrawingCacheEnabled(false);
                    // The mask comes from the cut view. Without one nothing is saved, the activity
                    // stays open and a toast is shown.
                    Bitmap maskBitmap = mBgImageCutView.getBitmap();
                    if (maskBitmap != null) {
                        // The result has the mask's size, so the saved PNG is only as big as the
                        // cut shape.
                        Bitmap resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(),
                                maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas mCanvas = new Canvas(resultBitmap);
                        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // DST_IN keeps the pixels already drawn (the image) only where the mask
                        // has alpha, so the image must be drawn before the mask.
                        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        // Offsets of the centred image inside the cut view. For example, a
                        // 1000px-tall view over a 600px-tall image gives img_top = 200.
                        int img_top = (mBgImageCutView.getHeight() - mImage.getHeight()) / 2;
                        int img_lift = (mBgImageCutView.getWidth() - mImage.getWidth()) / 2;
                        if (mImage.getHeight() < mBgImageCutView.getHeight()) {
                            // Moves the image so the cut view's centre point lands at the middle
                            // of the result, correcting for the centred offset on each axis where
                            // the image is smaller than the view. With centre x 540, viewWidth 400
                            // and img_lift 0, the image is drawn at x = −340, so image column 540
                            // ends up at result column 200.
                            mCanvas.drawBitmap(imageBitmap, -mBgImageCutView.getCenterPoint().x
                                            + (mImage.getWidth() < mBgImageCutView.getWidth() ? img_lift : 0)
                                            + mBgImageCutView.getViewWidth() / 2,
                                    -mBgImageCutView.getCenterPoint().y + img_top
                                            + mBgImageCutView.getViewHeight() / 2, null);
                        } else if (mImage.getWidth() < mBgImageCutView.getWidth()) {
                            // Here the image is at least as tall as the view, so only the
                            // horizontal centring offset applies.
                            mCanvas.drawBitmap(imageBitmap, -mBgImageCutView.getCenterPoint().x + img_lift
                                            + mBgImageCutView.getViewWidth() / 2,
                                    -mBgImageCutView.getCenterPoint().y + mBgImageCutView.getViewHeight() / 2,
                                    null);
                        } else {
                            // The image fills both axes, so no centring offset is added.
                            mCanvas.drawBitmap(imageBitmap, -mBgImageCutView.getCenterPoint().x
                                            + mBgImageCutView.getViewWidth() / 2,
                                    -mBgImageCutView.getCenterPoint().y + mBgImageCutView.getViewHeight() / 2,
                                    null);
                        }
                        //画遮罩
                        mCanvas.drawBitmap(maskBitmap, 0, 0, mPaint);
                        mPaint.setXfermode(null);

                        // The file is named with the current time to the second, inside the diary
                        // album directory.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        String time = format.format(new Date(System.currentTimeMillis()));
                        String path = FileUtils.getDiaryAlbumPath() + time + ".png";
                        File file = new File(path);
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // PNG is lossless, so the quality value of 90 has no effect.
                            resultBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            Intent data2 = getIntent();
                            data2.putExtra("pic", path);
                            // Result code 0 means success, with the saved file's path in "pic".
                            setResult(0, data2);
                            finish();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomToask.showToast(getString(R.string.please_cut_normal_image));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports the same cancel result as the cancel label, instead of the default
        // back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1, getIntent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired by class name: the page starts in onResume and ends in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
