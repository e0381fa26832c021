package com.evrovex.diary.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.ImageViewProperty;
import com.evrovex.diary.bean.LaceViewProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.TextViewProperty;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.StickerRecentUseTable;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.ArtistDiaryCustomBgEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceLine;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.special_anim.FallObject;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * Screen for creating or editing a diary page. It also receives item, click and RectView end
 * events from its child widgets.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    private Context mContext;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.rl_load)
    RelativeLayout mLoadBg;
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;
    @Bind(R.id.body)
    LinearLayout mBgBody;
    @Bind(R.id.bg_color_layout)
    CardView mBgColorLayout;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.fallingview)
    FallingView mFallingView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    private View mCurrentView;

    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;
    private DiaryBgItem mDiaryBgItem;

    private int mWidth;
    private int mHeight;

    // save view index
    private int m_z_index = 0;
    private boolean mIsArtist;
    private int mTempIndex;
    private int mDownloadCount;
    @ColorInt
    private int mCustomBgColor;

    private void downloadPic(final String picName) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File result = null;
                try {
                    // Glide's get() blocks until the file is ready, which is why this runs in
                    // doInBackground; Integer.MIN_VALUE for both sizes is Glide's original-size
                    // value, so the image is not resized.
                    result = Glide.with(mContext)
                            .load(Utils.getAbsoluteUrl(picName))
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    FileUtils.copy(result, new File(FileConstants.DIARY_SD_DOWNLOAD + picName));
                    // Counted only after both the download and the copy succeed. A failed download
                    // returns null without counting, so that batch never reaches setOnlineBean.
                    mDownloadCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                File temp = new File(FileConstants.DIARY_SD_DOWNLOAD + picName);
                // setOnlineBean runs once, from whichever callback sees the third finished
                // download, and only if this task's copied file is on disk.
                if (temp.exists() && mTempIndex == 3 && mDownloadCount == 3) {
                    setOnlineBean();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void convertBean(ArtistDiaryCustomBgEntity.DataBean entity) {
        // Arguments are positional, so the head, body, foot and img fields must stay in these
        // slots.
        DiaryBgItem item = new DiaryBgItem("", "",
                entity.bodyimage, "", "", entity.footimage, "",
                entity.headimage, "", "", entity.img, "", "", "", "", "", "", "", "", "",
                "", true, false);
        mLoadBg.setVisibility(View.GONE);
        Intent data = new Intent();
        data.putExtra("diarybg", item);
        // Routed through onResultBg so it gets the same undo and draft handling as a background
        // picked by the user.
        onResultBg(data);
    }

    private void showEffect() {
        mFallingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // The bitmap is fetched on a worker thread to keep network work off the main
                    // thread. Any failure, including a null bitmap, is caught here, and the
                    // falling view then stays visible with nothing added.
                    bitmap = Utils.Bytes2Bitmap(Utils.getHttpByteRefer(Utils.getCorrectDiaryImageUrl(mEffectBean.element, 0, 0, false)));
                    // A non-positive size falls back to 20 pixels so the fall object always has a
                    // usable size.
                    int bitmapWidth = bitmap.getWidth() > 0 ? bitmap.getWidth() : 20;
                    int bitmapHeight = bitmap.getHeight() > 0 ? bitmap.getHeight() : 20;

                    FallObject fallObject = new FallObject.Builder(bitmap)
                            .setFloatType(mEffectBean.floatType)
                            .setSpeed(mEffectBean.speed, true)
                            .setSize(bitmapWidth, bitmapHeight, true)
                            .setRotate(mEffectBean.isSpin)
                            .setWind(0, false, false)
                            .build();
                    mFallingView.addFallObject(fallObject, 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void onResultClickTab(int which, boolean checked) {
        // Switching to another tab while a sticker is selected takes it out of edit mode and hides
        // both palette panels. Tab codes 10 to 15 open a panel, and any other code only does this
        // deselection.
        if (mCurrentView instanceof DiaryStickerView && !checked && which != 0) {
            ((DiaryStickerView) mCurrentView).setEditable(false);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
        }

        switch (which) {
            case 10:
                onClickTabImage();
                break;
            case 11:
                onClickTabTemplate();
                break;
            case 12:
                onClickTabBackground();
                break;
            case 13:
                onClickTabText();
                break;
            case 14:
                onClickTabBrush();
                break;
            case 15:
                onClickTabSticker();
                break;
        }
    }

    private void onResultSticker(Intent data) {
        if (data == null) {
            return;
        }

        try {
            // A single "sticker" extra adds a new sticker when "type" is empty and replaces the
            // selected one otherwise. Without it, every item in "sticker_list" is added and
            // recorded as recently used, keyed by imageSign.
            DiaryStickerItem stickerItem = (DiaryStickerItem) data.getSerializableExtra("sticker");
            String type = data.getStringExtra("type");
            if (stickerItem != null) {
                if (TextUtils.isEmpty(type)) {
                    addSticker(stickerItem);
                } else {
                    modifySticker(stickerItem);
                }
            } else {
                ArrayList<DiaryStickerItem> list = (ArrayList<DiaryStickerItem>) data.getSerializableExtra("sticker_list");
                if (list != null && list.size() > 0) {
                    for (DiaryStickerItem item : list) {
                        addSticker(item);
                        StickerRecentUseTable stickerRecentUseTable = new StickerRecentUseTable(item);
                        DatabaseBusiness.updateOrCreateRecentUse(stickerRecentUseTable, "imageSign", item.imageSign);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported to analytics and swallowed, so a bad result leaves the diary
            // unchanged.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
    }

    private void addSticker(DiaryStickerItem item) {
        // Every existing item leaves edit mode so only the new sticker is editable.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
            } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
            }
        }

        String locImage = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
        DiaryViewItem diaryViewItem = new DiaryViewItem("sticker", "",
                Utils.getImage(item.imageSign), locImage, "", 1.0f,
                0, 0, 0, 0, 0, 0,
                0, m_z_index, 0, "0", 1.0f, 0, false, false);

        DiaryStickerView imageView = new DiaryStickerView(mContext, 5, diaryViewItem, mScrollView, mRootView, mCustomBgView, item.type, item.id, item.discolor, item.brandPasterTypeId);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setDiaryItemViewListener(this);
        imageView.setId(View.generateViewId());

        mRootView.addView(imageView);
        imageView.setImgColor(0);
        // Centred horizontally, a third of the screen height below the current scroll offset. With
        // mWidth 1080, mHeight 1920 and scrollY 500 the point is (540, 1140). Integer division
        // happens before PointF is built.
        imageView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + mHeight / 3));
        // Each new sticker takes the current index, and the index then moves up for the next one.
        m_z_index++;

        RevokeProperty property = new RevokeProperty();
        property.setColor(0);
        diaryChangeListener(imageView, 0, property);
        saveStepDraft();
        imageView.setEditable(true);

        setDiaryBaseLine(imageView);
        GuideUtils.showAddItem((Activity) mContext, R.layout.guide_tip_diary_operate);
    }

    private void modifySticker(DiaryStickerItem item) {
        // Only a selected sticker that has an item can be swapped; any other selection ignores the
        // result.
        if (!(mCurrentView instanceof DiaryStickerView) || ((DiaryStickerView) mCurrentView).diaryViewItem == null) {
            return;
        }

        setPaletteUI(0, 0);
        // The old picture, rotation, scale, type, id and colours are copied before the fields
        // below are overwritten, so undo code 20 can restore them.
        RevokeProperty property = new RevokeProperty();
        property.setPic(((DiaryStickerView) mCurrentView).diaryViewItem.image);
        property.setRotate(((DiaryStickerView) mCurrentView).getImageDegree());
        property.setScale(((DiaryStickerView) mCurrentView).getImageScale());

        property.setStrType(((DiaryStickerView) mCurrentView).strType);
        property.setStickerId(((DiaryStickerView) mCurrentView).id);

        property.setColor(((DiaryStickerView) mCurrentView).getImgColor());
        property.setDiscolor(((DiaryStickerView) mCurrentView).discolor);

        ((DiaryStickerView) mCurrentView).diaryViewItem.image = Utils.getImage(item.imageSign);
        ((DiaryStickerView) mCurrentView).diaryViewItem.imagePath = FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(item.imageSign);
        ((DiaryStickerView) mCurrentView).strType = item.type;
        ((DiaryStickerView) mCurrentView).id = item.id;
        ((DiaryStickerView) mCurrentView).discolor = item.discolor;
        ((DiaryStickerView) mCurrentView).brandPasterTypeId = item.brandPasterTypeId;

        ((DiaryStickerView) mCurrentView).setImgColor(0);
        ((DiaryStickerView) mCurrentView).setImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.image);
        ((DiaryStickerView) mCurrentView).setLocalImagePath(((DiaryStickerView) mCurrentView).diaryViewItem.imagePath);
        ((DiaryStickerView) mCurrentView).loadCreatePic();

        showAlphaUI();
        setPaletteUI(0, 0);
        diaryChangeListener(mCurrentView, 20, property);
        saveStepDraft();

        setDiaryBaseLine((DiaryBaseView) mCurrentView);
    }

    private void onResultBg(Intent data) {
        try {
            if (data == null || data.getSerializableExtra("diarybg") == null) {
                return;
            }
            RevokeProperty property = new RevokeProperty();
            // The old background is captured before mDiaryBgItem is overwritten, so the undo
            // record keeps the previous state.
            property.setDiaryBgItem(mDiaryBgItem);

            mDiaryBgItem = (DiaryBgItem) data.getSerializableExtra("diarybg");
            setBg(mDiaryBgItem, 0, true);

            // A newly picked background drops any custom background colour.
            mCustomBgColor = 0;

            // Artist backgrounds skip the per-step draft save.
            if (!mIsArtist) {
                saveStepDraft();
            }

            // The custom background list must be read before removeAllViews below, or the undo
            // record would hold an empty list.
            property.setCustomBgList(getCustomBgList());
            mCustomBgView.removeAllViews();
            diaryChangeListener(mBgBody, 15, property);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            // On failure the error is reported and a full draft is saved if anything was edited.
            if (diaryIsChanged()) {
                saveDraft();
            }
        }

    }

    private List<BaseViewProperty> getBaseViewProperties() {
        List<BaseViewProperty> list = new ArrayList<>();
        // Items from the custom background layer come first, then root items. Index i is the
        // position inside each item's own parent, so the two groups can repeat the same indices.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View view = mCustomBgView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                ImageViewProperty property = new ImageViewProperty();
                property.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                list.add(property);
            }
        }

        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseTextView) {
                TextViewProperty property = new TextViewProperty();
                property.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                list.add(property);
            } else if (view instanceof DiaryBaseView) {
                ImageViewProperty property = new ImageViewProperty();
                property.setProperties(view, 0, i, mDiaryBgItem, new RevokeProperty());
                list.add(property);
            } else if (view instanceof LaceLayout) {
                LaceViewProperty property = new LaceViewProperty();
                for (int j = 0; j < ((LaceLayout) view).getLines().size(); j++) {
                    List signs = new ArrayList<>();
                    List<Point> points = new ArrayList<>();
                    LaceLine line = (LaceLine) ((LaceLayout) view).getLines().get(j);
                    // Signs are copied only for line types 0 and 2. Other types are saved with an
                    // empty sign list.
                    if (line.type == 0) {
                        for (int k = 0; k < line.getSigns().size(); k++) {
                            signs.add(line.getSigns().get(k));
                        }
                    } else if (line.type == 2) {
                        for (int k = 0; k < line.getSigns().size(); k++) {
                            signs.add(line.getSigns().get(k));
                        }
                    }
                    // points are stored relative to the view width
                    for (int k = 0; k < line.getPoints().size(); k++) {
                        // Both x and y are divided by the width, so the two axes share one scale.
                        points.add(new Point(((Point) line.getPoints().get(k)).getX() / mWidth, ((Point) line.getPoints().get(k)).getY() / mWidth));
                    }
                    property.setProperties(view, 0, i, mDiaryBgItem, points, signs, new RevokeProperty());
                    list.add(property);
                }
            }
        }
        return list;
    }


}
