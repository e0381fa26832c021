/*
 * Lets the user pick a picture-diary template for a set of chosen images and draws those images
 * into the template's slots. onCreate binds the views, reads the image paths passed in, and asks
 * the server for templates using the number of images; the first template returned is shown. The
 * change button cycles through the returned list, redrawing each time through showDiary. Confirm
 * renders each slot view to a PNG, replaces the image list with the saved file paths, and hands
 * them with the template id to CreateOrModifyDiaryActivity.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.PreviewDiaryEntity;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.DiaryPreviewImageview;
import com.evrovex.diary.widget.ReboundNestedScrollView;
import com.evrovex.diary.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicDiaryPreviewActivity extends SwipeBackActivity implements View.OnClickListener {

    private Context mContext;

    @Bind(R.id.back)
    ImageView mBack;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.scrollView)
    ReboundNestedScrollView mScrollView;

    @Bind(R.id.change_template)
    LinearLayout mChangeTemplate;
    @Bind(R.id.confirm_template)
    LinearLayout mConfirmTemplate;
    @Bind(R.id.preview_layout)
    FrameLayout mPreViewLayout;
    @Bind(R.id.image)
    ImageView mImage;

    /**
     * Templates from the server, in response order. mPotition indexes into this list, and
     * mCurrentDiary is the entry at that index, or null until data arrives.
     */
    private ArrayList<PreviewDiaryEntity.DataBean> mList = new ArrayList<PreviewDiaryEntity.DataBean>();
    private PreviewDiaryEntity.DataBean mCurrentDiary;
    /**
     * Image paths from the launching intent. showDiary reads them by slot index, and confirm
     * overwrites them with the saved PNG paths.
     */
    private ArrayList<String> mImgList;
    private LoadingDialog mLoadingDialog;
    private int mPotition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_diary_preview);
        // Views must be bound before initView touches mTitle and the buttons.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        mTitle.setText(getString(R.string.choose_template));
        mBack.setOnClickListener(this);
        mChangeTemplate.setOnClickListener(this);
        mConfirmTemplate.setOnClickListener(this);

        // Expects an ArrayList of path strings under "img". getData sends its size as the template
        // query.
        mImgList = (ArrayList<String>) getIntent().getSerializableExtra("img");
        mLoadingDialog = new LoadingDialog();
    }

    private void getData() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show(getSupportFragmentManager());
        }
        // The request runs on the io scheduler and the result is observed on the main thread,
        // because the success path updates views. The dialog is dismissed on both success and
        // error. On a code other than "0", or on empty data, nothing is shown and mList stays
        // empty, so the change and confirm buttons do nothing.
        RetrofitHelper.getDiaryApi()
                .previewDiaryList(mImgList.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryRultEntity -> {
                    if ("0".equals(diaryRultEntity.reCode)) {
                        if (diaryRultEntity.data != null && diaryRultEntity.data.size() > 0) {
                            mList.addAll(diaryRultEntity.data);
                            mPotition = 0;
                            mCurrentDiary = mList.get(mPotition);
                            showDiary();
                        }
                    }
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }, throwable -> {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    throwable.printStackTrace();
                });
    }

    private void showDiary() {
        // Clears the slot views of the previous template so that switching templates does not
        // stack them.
        mPreViewLayout.removeAllViews();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImage.getLayoutParams();
        params.width = DiaryApplication.getWidth();
        // totalheight acts as a height-to-width multiplier. On a 1080-wide screen with totalheight
        // 1.5, the background becomes 1080 by 1620.
        params.height = (int) (params.width * mCurrentDiary.totalheight);
        mImage.setLayoutParams(params);
        ImageUtils.showImageNoDefault(mContext, mCurrentDiary.img, mImage);

        try {
            // pos is a JSON array string with one object per slot, and slot i takes image i from
            // mImgList. Missing keys fall back to the defaults given (rotate 0, alpha 1, scale 0).
            // Any parse failure jumps to the catch, leaving the slots added so far on screen.
            JSONArray pos = new JSONArray(mCurrentDiary.pos);
            for (int i = 0; i < pos.length(); i++) {
                JSONObject posJSON = pos.getJSONObject(i);

                float rotate = Float.parseFloat(JSONUtils.getString(posJSON, "rotate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(posJSON, "alpha", "1"));
                String orientation = JSONUtils.getString(posJSON, "orientation", "0");
                float centerX = Float.parseFloat(JSONUtils.getString(posJSON, "xRate", "0"));
                float centerY = Float.parseFloat(JSONUtils.getString(posJSON, "yRate", "0"));
                float zoomRate = Float.parseFloat(JSONUtils.getString(posJSON, "scale", "0"));
                float height = Float.parseFloat(JSONUtils.getString(posJSON, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(posJSON, "width", "0"));
                DiaryViewItem diaryViewItem = new DiaryViewItem("photo", "", mImgList.get(i),
                        mImgList.get(i), "", zoomRate, rotate, height, width, centerX, centerY,
                        0, 0, 0, 0, orientation, alpha, 0, false, false);

                DiaryPreviewImageview diaryPreviewImageview = new DiaryPreviewImageview(mContext, diaryViewItem, mScrollView);
                mPreViewLayout.addView(diaryPreviewImageview);
                // Both rates are multiplied by screen width, like the background height above.
                // With xRate 0.5 and yRate 0.25 on a 1080-wide screen, the center is (540, 270).
                diaryPreviewImageview.setCenterPoint(new PointF(centerX * DiaryApplication.getWidth(), DiaryApplication.getWidth() * centerY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_template:
                // Cycles with wraparound: with three templates the index goes 0, 1, 2, 0.
                if (mList.size() > 0) {
                    if (mPotition + 1 < mList.size()) {
                        mPotition++;
                    } else {
                        mPotition = 0;
                    }

                    mCurrentDiary = mList.get(mPotition);
                    showDiary();
                }
                break;
            case R.id.confirm_template:
                if (mCurrentDiary != null) {
                    // The list is rebuilt from the rendered slots, so afterwards it holds saved
                    // PNG paths instead of the original images.
                    mImgList.clear();
                    for (int i = 0; i < mPreViewLayout.getChildCount(); i++) {
                        DiaryPreviewImageview diaryPreviewImageview = (DiaryPreviewImageview) mPreViewLayout.getChildAt(i);
                        // The drawing cache is on only long enough for createBitmap to copy the
                        // slot's current rendering into a separate bitmap.
                        diaryPreviewImageview.setDrawingCacheEnabled(true);
                        diaryPreviewImageview.buildDrawingCache();
                        Bitmap bitmap = Bitmap.createBitmap(diaryPreviewImageview.getDrawingCache());
                        diaryPreviewImageview.setDrawingCacheEnabled(false);
                        // The name is album path, then slot index, then a timestamp to the second.
                        // The index keeps files written in the same second apart.
                        String filePath = FileUtils.getDiaryAlbumPath() + i + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".png";
                        File f = new File(filePath);
                        try (FileOutputStream fOut = new FileOutputStream(f)) {
                            // PNG is lossless, so the quality value of 90 has no effect. A path is
                            // added only when the write succeeds, so a slot that fails to save is
                            // left out of the list sent onward.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                            fOut.flush();
                            fOut.close();
                            mImgList.add(filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                    // The template id goes under both "diaryid" and "template_id", with type 5.
                    intent.putExtra("diaryid", mCurrentDiary.tempid);
                    intent.putExtra("imgs", mImgList);
                    intent.putExtra("type", 5);
                    intent.putExtra("template_id", mCurrentDiary.tempid);
                    startActivity(intent);
                    StatisticsUtils.StatisticsFour("picdiaryuse", mCurrentDiary.tempid, 0);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same class name so the analytics library can pair them.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
