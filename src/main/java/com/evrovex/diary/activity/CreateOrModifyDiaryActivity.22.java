package com.evrovex.diary.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.RectView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,
        View.OnClickListener, RectView.EndListener {

    @Bind(R.id.body) LinearLayout mBgBody;
    @Bind(R.id.root_view) FrameLayout mRootView;

    private Context mContext;
    private Bitmap mBodyBitmap;
    private int mWidth;
    /**
     * Upload results keyed by remote URL plus view id on success, or local path plus view id with
     * an empty value on failure.
     */
    private Map<String, String> map = new HashMap<>();
    private DiaryBgItem mDiaryBgItem;
    private List<Boolean> isUseLaceVip;

    private String mToken;
    private UploadManager mUploadManager;
    private String pic_name;
    private String mUploadPicNamePrefix;
    private int mArtistRemderPicCount = 0;

    private JSONArray getLaces() {
        // Rebuilt on every call, with one flag per serialized line in output order. So
        // isUseLaceVip.get(n) describes the n-th object in the returned array.
        isUseLaceVip = new ArrayList<>();
        isUseLaceVip.clear();
        try {
            JSONArray ls = new JSONArray();
            for (int k = 0; k < mRootView.getChildCount(); k++) {
                View v = mRootView.getChildAt(k);
                if (v instanceof LaceLayout) {
                    for (int i = 0; i < ((LaceLayout) v).getLines().size(); i++) {
                        JSONObject l = new JSONObject();

                        JSONArray signs = new JSONArray();
                        JSONObject lightPenJson = new JSONObject();
                        // Type 0 copies its signs, and for a "colorlace" pen it also takes opacity
                        // and light color from the layout. Type 1 takes both from its own
                        // lightPen. Type 2 copies signs only. Any other type leaves signs and
                        // lightPen empty.
                        if (((LaceLayout) v).getLines().get(i).type == 0) {

                            for (int j = 0; j < ((LaceLayout) v).getLines().get(i).getSigns().size(); j++) {
                                signs.put(((LaceLayout) v).getLines().get(i).getSigns().get(j));
                            }

                            if ("colorlace".equals(((LaceLayout) v).getPenType())) {

                                l.put("lineOpacity", ((LaceLayout) v).getLaceAlpha());
                                lightPenJson.put("lightColor", ((LaceLayout) v).getDisColor());
                            }

                        } else if (((LaceLayout) v).getLines().get(i).type == 1) {
                            lightPenJson.put("lightColor", ((LaceLayout) v).getLines().get(i).lightPen.lightColor);
                            l.put("lineOpacity", ((LaceLayout) v).getLines().get(i).lightPen.lightAlpha);
                        } else if (((LaceLayout) v).getLines().get(i).type == 2) {

                            for (int j = 0; j < ((LaceLayout) v).getLines().get(i).getSigns().size(); j++) {
                                signs.put(((LaceLayout) v).getLines().get(i).getSigns().get(j));
                            }

                        }

                        // points are stored relative to the canvas width
                        JSONArray points = new JSONArray();
                        for (int j = 0; j < ((LaceLayout) v).getLines().get(i).getPoints().size(); j++) {
                            JSONObject point = new JSONObject();
                            point.put("x", ((LaceLayout) v).getLines().get(i).getPoints().get(j).getX() / mWidth);
                            point.put("y", ((LaceLayout) v).getLines().get(i).getPoints().get(j).getY() / mWidth);
                            points.put(point);
                        }
                        // Scale is rounded to one decimal by formatting and parsing back, e.g.
                        // 1.26 becomes "1.3" and then 1.3. Any exception here or in the loop drops
                        // every line collected so far.
                        l.put("scale", Double.parseDouble(new DecimalFormat("0.0").format(((LaceLayout) v).getLines().get(i).getScale())));
                        l.put("signs", signs);
                        l.put("points", points);
                        l.put("type", ((LaceLayout) v).getLines().get(i).type);
                        l.put("cate", ((LaceLayout) v).getLines().get(i).getPenType());
                        String cate = ((LaceLayout) v).getLines().get(i).getPenType();
                        // Only these three pen categories are flagged as VIP. isVip is written as
                        // the string "true" and is absent for other lines.
                        if ("fluorescence".equals(cate) || "rainbow".equals(cate) || "ripple".equals(cate)) {
                            isUseLaceVip.add(true);
                            Log.d("gxy", "画笔vip");
                            l.put("isVip", "true");
                        } else {
                            isUseLaceVip.add(false);
                        }
                        l.put("rainbowColors", ((LaceLayout) v).getLines().get(i).getRainbowColors());
                        l.put("lightPen", lightPenJson);
                        // z_index is the LaceLayout's child index in mRootView, so all lines of
                        // one layout share the same value.
                        l.put("z_index", k);
                        l.put("lacescale", ((LaceLayout) v).getLaceScale());
                        l.put("rotate", ((LaceLayout) v).getDegree());
                        ls.put(l);
                    }
                }
            }
            return ls;

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return new JSONArray();
    }

    private void showBody() {
        // Old tiles are removed first so repeated calls do not stack extra images.
        mBgBody.removeAllViews();
        // Tiles keep the bitmap's aspect ratio at full screen width. For example, a 750x500 bitmap
        // gives scale 1.5, and a 1080 screen gives tiles 720 high. With mBgHeight 2000 that is 2
        // full tiles plus a remainder of 560, so 3 tiles.
        float scale = (float) (mBodyBitmap.getWidth()) / (float) (mBodyBitmap.getHeight());
        int screenWidth = DiaryApplication.getWidth();
        int resultWidth = screenWidth;
        // resultHeight must be above zero, or the division and modulo below throw
        // ArithmeticException.
        int resultHeight = (int) (screenWidth / scale);

        // tile the body image vertically until it covers the background height
        int j = mBgHeight / resultHeight;
        if (mBgHeight % resultHeight != 0) {
            j++;
        }
        for (int i = 0; i < j; i++) {
            ImageView img = new ImageView(mContext);
            img.setImageBitmap(mBodyBitmap);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.width = resultWidth;
            lp.height = resultHeight;
            img.setLayoutParams(lp);
            mBgBody.addView(img);
        }
    }

    private void getQiniuToken(final String path, final int id, final boolean isBg, final int bgType) {
        QiniuUtils.getToken(new QiniuUtils.TokenListener() {
            @Override
            public void onSuccess(final String token) {
                mToken = token;
                // The name prefix is reset for each token, and the upload starts only after a
                // token arrives.
                pic_name = mUploadPicNamePrefix;
                uploadQiniu(path, id, isBg, bgType);
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void uploadQiniu(final String path, final int id, final boolean isBg, final int bgType) {
        // An empty or null path uploads nothing and adds nothing to map.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The upload count is part of the hash input. Because it rises after each success, the
            // same path uploaded again gets a different name. The extension is .png only when the
            // path ends in lower-case ".png"; everything else gets .jpg.
            String imgName = MD5Utils.encode(path + pic_name + mArtistRemderPicCount)
                    + System.currentTimeMillis() + (path.endsWith(".png") ? ".png" : ".jpg");
            mUploadManager.put(file, imgName, mToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        // On success the key is the absolute URL plus the view id. On failure the
                        // key is the local path plus the id, with an empty value. Readers of map
                        // must handle both forms.
                        map.put(Utils.getAbsoluteUrl(key) + id, key);
                        // Both counters advance only on success, so failed uploads are not
                        // counted.
                        mCurrentUploadPic++;
                        mArtistRemderPicCount++;
                        if (isBg) {
                            // bgType values 1 to 4 go to fields of mDiaryBgItem. Any other value
                            // updates the matching image in the custom background layer.
                            switch (bgType) {
                                case 1:
                                    mDiaryBgItem.imageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                case 2:
                                    mDiaryBgItem.headImageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                case 3:
                                    mDiaryBgItem.bodyImageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                case 4:
                                    mDiaryBgItem.footImageSign = Utils.getAbsoluteUrl(key);
                                    break;
                                default:
                                    for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                                        View v = mCustomBgView.getChildAt(i);
                                        // Only the first child with a matching id is updated.
                                        if (v instanceof DiaryImageView && v.getId() == id) {
                                            ((DiaryImageView) v).setImagePath(Utils.getAbsoluteUrl(key));
                                            break;
                                        }
                                    }
                                    break;
                            }

                        } else {
                            for (int i = 0; i < mRootView.getChildCount(); i++) {
                                View v = mRootView.getChildAt(i);

                                if (v instanceof DiaryImageView && v.getId() == id) {
                                    ((DiaryImageView) v).setImagePath(Utils.getAbsoluteUrl(key));
                                    break;
                                }
                            }
                        }

                    } else {
                        map.put(path + id, "");
                    }
                }
            }, null);
        }
    }

    @Override
    public void onDiaryItemViewDoubleClicked(View view) {
        if (view instanceof DiaryImageView) {
            // Background images do not open the picker. The picker allows a single photo and
            // returns under request code 100.
            if (!((DiaryImageView) view).getIsBg()) {
                EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.evrovex.diary.fileProvider")
                        .setCount(1)
                        .setMode(1)
                        .start(100);
            }

        } else if (view instanceof DiaryBaseTextView) {
            Intent intent = new Intent(mContext, DiaryTextEditActivity.class);
            DiaryBaseTextView t = (DiaryBaseTextView) view;

            intent.putExtra("content", t.getContent());
            intent.putExtra("fontColor", t.getFontColor());
            intent.putExtra("alpha", t.getTextAlpha());
            intent.putExtra("fontSize", t.getFontSize());
            intent.putExtra("fontType", t.getFontType());

            intent.putExtra("shadowColor", t.getShadowColor());
            intent.putExtra("isBold", t.getIsBold());
            intent.putExtra("alignment", t.getGravity());
            intent.putExtra("lineSpacing", t.getSpace());
            intent.putExtra("letterSpacing", t.getLetter());
            intent.putExtra("isArtist", mIsArtist);
            // Request code 6 marks a text edit result. Request code 1 below marks a sticker
            // result.
            startActivityForResult(intent, 6);

        } else if (view instanceof DiaryStickerView) {
            Intent intent = new Intent(mContext, DiaryStickerNewActivity.class);
            intent.putExtra("isArtist", mIsArtist);
            DiaryStickerView ds = (DiaryStickerView) view;
            // The sticker id is kept so the result can be applied back to this sticker.
            mCurrentStickerId = ds.id;
            intent.putExtra("sticker_id", mCurrentStickerId);
            intent.putExtra("tagList", (Serializable) mStickerTagList);
            intent.putExtra("type", "1");
            if (ds.strType == null) {
                intent.putExtra("position", 0);
            } else {
                int pos = 0;
                // The loop does not stop at a match, so the last matching tag wins. indexOf gives
                // the first element equal to it. With no match, or a null strType, the position is
                // 0.
                for (BrandDetailBean brandDetailBean : mStickerTagList) {
                    if (TextUtils.equals(brandDetailBean.getResCode(), ds.strType)) {
                        pos = mStickerTagList.indexOf(brandDetailBean);
                    }
                }
                intent.putExtra("position", pos);
            }
            startActivityForResult(intent, 1);
        }
    }

    private TextColorAdapter mTextColorAdapter;
    private TextShadowAdapter mTextShadowAdapter;
    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
    private boolean mIsArtist;
    private List<BrandDetailBean> mStickerTagList;

    @Override
    public void onDiaryViewListener(final View v) {
        // The listener is detached before the panels are synced to the new view, so progress set
        // during syncing reaches no listener.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = v;
        if (mCurrentView instanceof DiaryBaseTextView) {
            mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
            mScrollIndicatorView.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);

            int color = ((DiaryBaseTextView) mCurrentView).getFontColor();
            mTextColorAdapter.setTextColor(color);
            mTextColorAdapter.notifyDataSetChanged();
            setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());

            mGravity = ((DiaryBaseTextView) mCurrentView).getGravity();
            if ("center".equals(mGravity)) {
                mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
            } else if ("right".equals(mGravity)) {
                mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
            } else {
                mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
            }

            mSpaceValue = ((DiaryBaseTextView) mCurrentView).getSpace();
            mLetterValue = ((DiaryBaseTextView) mCurrentView).getLetter();

            // Rounds to two decimals, e.g. 1.234 -> 123.4 -> 123 -> 1.23. The thresholds below
            // compare the hundredfold value.
            mSpaceValue = (float) Math.round(mSpaceValue * 100) / 100;
            mLetterValue = (float) Math.round(mLetterValue * 100) / 100;

            // The step buttons change image at these bounds: line spacing below 0.85 or above
            // 1.75, and letter spacing below 1.05 or above 1.95.
            if (mSpaceValue * 100 < 85.0f) {
                mDelSpaceImg.setImageResource(R.mipmap.diary_text_transparency_del);
            } else {
                mDelSpaceImg.setImageResource(R.mipmap.diary_text_del_transparency);
            }

            if (mSpaceValue * 100 > 175.0f) {
                mAddSpaceImg.setImageResource(R.mipmap.diary_text_transparency_add);
            } else {
                mAddSpaceImg.setImageResource(R.mipmap.diary_text_add_transparency);
            }

            if (mLetterValue * 100 < 105.0f) {
                mDelLetterImg.setImageResource(R.mipmap.diary_text_transparency_del);
            } else {
                mDelLetterImg.setImageResource(R.mipmap.diary_text_del_transparency);
            }

            if (mLetterValue * 100 > 195.0f) {
                mAddLetterImg.setImageResource(R.mipmap.diary_text_transparency_add);
            } else {
                mAddLetterImg.setImageResource(R.mipmap.diary_text_add_transparency);
            }


            mSpaceValueTv.setText(mSpaceValue + "x");
            mLetterValueTv.setText(mLetterValue + "x");

            int mCurrentShadowColor = ((DiaryBaseTextView) mCurrentView).getShadowColor();
            for (int i = 0; i < mShadowList.size(); i++) {
                // Entry 0 is the no-shadow choice and matches only a shadow color of 0. The other
                // entries compare against their resolved resource color.
                if (i == 0) {
                    mShadowList.get(i).isUsed = mCurrentShadowColor == 0;
                } else {
                    mShadowList.get(i).isUsed = mCurrentShadowColor == getResources().getColor(mShadowList.get(i).color);
                }
            }
            mTextShadowAdapter.notifyDataSetChanged();

            boolean isBold = ((DiaryBaseTextView) mCurrentView).getIsBold();
            mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) : getResources().getDrawable(R.mipmap.bold));

            ((DiaryBaseTextView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
            setTextBaseLine((DiaryBaseTextView) mCurrentView);
        } else if (mCurrentView instanceof DiaryBaseView) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
            showAlphaUI();
            ((DiaryBaseView) mCurrentView).setZ_Index(mRootView.getChildCount() - 1);
            setDiaryBaseLine((DiaryBaseView) mCurrentView);
        } else if (mCurrentView instanceof LaceLayout) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
            mBgColorLayout.setVisibility(View.GONE);
            ((LaceLayout) mCurrentView).setZ_index(mRootView.getChildCount() - 1);
            setDiaryLaceLayoutLine((LaceLayout) mCurrentView);
        }

        // Exactly the selected child of mRootView becomes editable, and every other child is
        // locked.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child == v) {
                if (child instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) child).setEditable(true);
                } else if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(true);
                } else if (child instanceof LaceLayout) {
                    ((LaceLayout) child).setEditable(true);
                }
            } else {
                if (child instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) child).setEditable(false);
                } else if (child instanceof DiaryBaseView) {
                    ((DiaryBaseView) child).setEditable(false);
                } else if (child instanceof LaceLayout) {
                    ((LaceLayout) child).setEditable(false);
                }
            }
        }

        // Items in the custom background layer are always locked when a root item is selected.
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) child).setEditable(false);
            } else if (child instanceof DiaryBaseView) {
                ((DiaryBaseView) child).setEditable(false);
            } else if (child instanceof LaceLayout) {
                ((LaceLayout) child).setEditable(false);
            }
        }

        setFloorImg();
        // Every selection change is also saved as a draft step.
        saveStepDraft();
    }

    private String mGravity = "left";

    private float mSpaceValue = 1.0f;
    private float mLetterValue = 0.f;

    @Bind(R.id.bg_color_layout) CardView mBgColorLayout;
    @Bind(R.id.alpha_color_layout) CardView mAlphaColorLayout;
    private View mCurrentView;
    @Bind(R.id.bold_img) ImageView mBoldImg;
    @Bind(R.id.diary_text_bottom_layout) LinearLayout mDiaryTextBottomLayout;
    @Bind(R.id.custom_bg_layout) FrameLayout mCustomBgView;
    @Bind(R.id.img_gravity) ImageView mGravityImg;
    @Bind(R.id.tv_space_value) TextView mSpaceValueTv;
    @Bind(R.id.tv_letter_value) TextView mLetterValueTv;
    @Bind(R.id.add_space) ImageView mAddSpaceImg;
    @Bind(R.id.del_space) ImageView mDelSpaceImg;
    @Bind(R.id.add_letter) ImageView mAddLetterImg;
    @Bind(R.id.del_letter) ImageView mDelLetterImg;
    @Bind(R.id.seekBarPic) IndicatorSeekBar mSeekBarPic;
    @Bind(R.id.bottom_indicator) ScrollIndicatorView mScrollIndicatorView;

    private int mCurrentUploadPic = 0;
    private String mCurrentStickerId;

    /**
     * Target height that showBody tiles the body image to cover.
     */
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

}
