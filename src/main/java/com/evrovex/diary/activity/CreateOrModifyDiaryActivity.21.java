package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.ImageViewProperty;
import com.evrovex.diary.bean.TemplateProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.PenLine;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements View.OnClickListener, RectView.EndListener, OnDiaryItemViewEventListener {
    @Bind(R.id.root_view)
    FrameLayout mRootView;

    private int m_z_index = 0;
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.foot_image)
    ImageView mFootImage;
    @Bind(R.id.head_image)
    ImageView mHeadImage;
    @Bind(R.id.body)
    LinearLayout mBgBody;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    private Map<String, String> map = new HashMap<>();
    private Context mContext;
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;


    private DiaryBgItem mDiaryBgItem;
    private int mWidth;
    private Handler mHandler;
    private Bitmap mBodyBitmap;

    private int mPage = 1;

    private boolean isUseBgVip = false;
    private List<String> mNeedDownloadFontNameList = new ArrayList<>();

    private String mGravity = "left";
    private float mSpaceValue = 1.0f;
    private float mLetterValue = 0.0f;
    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();
    private LaceLayout laceLayout = null;
    private @ColorInt
    int mCustomBgColor;

    /**
     * Rebuilds the whole page from a template JSON, replacing the current background, height,
     * items and laces.
     */
    private void setTemplate(String json) {
        mNeedDownloadFontNameList.clear();
        try {
            JSONObject mTemplateObject = new JSONObject(json);
            float totalHeight = Float.parseFloat(JSONUtils.getString(mTemplateObject, "totalHeight", "0"));

            JSONObject diaryBg = JSONUtils.getJSONObject(mTemplateObject, "diaryBg", null);
            String backgroundColor = JSONUtils.getString(diaryBg, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBg, "footImageSign", "");
            String imageSign = JSONUtils.getString(diaryBg, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBg, "headImageSign", "");
            String headRate = JSONUtils.getString(diaryBg, "headRate", "0");
            String footRate = JSONUtils.getString(diaryBg, "footRate", "0");
            String name = JSONUtils.getString(diaryBg, "name", "");
            String unlockType = JSONUtils.getString(diaryBg, "unlockType", "");
            int bgColor = JSONUtils.getInt(diaryBg, "bgColor", 0);
            // Only signs containing ".jpeg" are cut back to the name without extension; other
            // signs are kept as given.
            if(bodyImageSign.contains(".jpeg"))
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            if(headImageSign.contains(".jpeg"))
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            if(footImageSign.contains(".jpeg"))
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            mDiaryBgItem = new DiaryBgItem("", backgroundColor, bodyImageSign, "", "", footImageSign, footRate,
                    headImageSign, headRate, "", imageSign, "", "", "", name, "", "", "", "", "", unlockType, false, false);
            // totalHeight is a multiple of the screen width: 1.5 on a 1080 px screen gives 1620
            // before changeBgHeight rounds it up.
            mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());

            // Rounding has to happen before the three containers are sized so that all of them
            // receive the final height.
            changeBgHeight();
            addDiaryPrintSeparateLine();

            LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            bodyParams.height = mBgHeight;
            mBgView.setLayoutParams(bodyParams);

            RelativeLayout.LayoutParams bgBodyParams = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            bgBodyParams.height = mBgHeight;
            mBgBody.setLayoutParams(bgBodyParams);

            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootParams.height = mBgHeight;
            mRootView.setLayoutParams(rootParams);

            // A non-zero colour wins over the image background. getBg writes bgColor 0 whenever a
            // background item is set, so on reload the item is used.
            if (bgColor != 0) {
                setBg(null, bgColor, false);
            } else {
                setBg(mDiaryBgItem, 0, false);
            }

            mRootView.removeAllViews();
            mCustomBgView.removeAllViews();
            JSONArray dataArray = JSONUtils.getJSONArray(mTemplateObject, "data", null);
            JSONArray laces = JSONUtils.getJSONArray(mTemplateObject, "laces", null);
            // Starts at the number of data items plus laces loaded from this template.
            m_z_index = dataArray.length() + laces.length();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                String type = JSONUtils.getString(object, "type", "");
                String fontType = JSONUtils.getString(object, "fontType", "");
                String text = JSONUtils.getString(object, "text", "");
                String selectedImageUrl = JSONUtils.getString(object, "image", "");
                // These fields are overwritten for every item, so after the loop they hold the
                // last item's values.
                mGravity = JSONUtils.getString(object, "alignment", "left");
                mSpaceValue = Float.parseFloat(JSONUtils.getString(object, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JSONUtils.getString(object, "letterSpacing", "1"));
                float scaleRate = Float.parseFloat(JSONUtils.getString(object, "scale", "0"));
                float layoutAlpha = Float.parseFloat(JSONUtils.getString(object, "alpha", "1"));
                float rotateAngle = Float.parseFloat(JSONUtils.getString(object, "rotate", "0"));
                float layoutHeight = Float.parseFloat(JSONUtils.getString(object, "height", "0"));
                float layoutWidth = Float.parseFloat(JSONUtils.getString(object, "width", "0"));
                float centerXOffset = Float.parseFloat(JSONUtils.getString(object, "xRate", "0"));
                float centerYOffset = Float.parseFloat(JSONUtils.getString(object, "yRate", "0"));
                float fontSize = Float.parseFloat(JSONUtils.getString(object, "fontSize", String.valueOf(20f)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(object, "fontSizeScale", "0"));
                int fontColor = JSONUtils.getInt(object, "fontColor", 0);
                int type_id = JSONUtils.getInt(object, "id", 0);
                String orientation = JSONUtils.getString(object, "orientation", "0");

                String pasterId = JSONUtils.getString(object, "pasterId", "");
                String pasterType = JSONUtils.getString(object, "pasterType", "");
                int pasterColor = JSONUtils.getInt(object, "pasterColor", 0);
                String discolor = JSONUtils.getString(object, "discolor", "0");
                String brandPasterTypeId = JSONUtils.getString(object, "brandPasterTypeId", "");
                if (type.equals("text")) {
                    // Text items bake the scale into width, height and font size, then reset
                    // scaleRate to 1 so the view is not scaled a second time. With scale 2, a
                    // stored width of 0.3 becomes 0.6.
                    layoutWidth = layoutWidth * scaleRate;
                    layoutHeight = layoutHeight * scaleRate;
                    if (fontSizeScale != 0) {
                        // fontSizeScale is a fraction of the screen width: 0.05 on a 1080 px
                        // screen is 54 px, converted to sp. When it is non-zero it takes
                        // precedence over fontSize.
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    } else {
                        fontSize = fontSize * scaleRate;
                    }
                    scaleRate = 1;
                }
                int shadowColor = JSONUtils.getInt(object, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(object, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(object, "isBg", false);
                // the item's z index is its position in the data array
                DiaryViewItem item = new DiaryViewItem(type, text, selectedImageUrl, FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(selectedImageUrl), fontType, scaleRate, rotateAngle, layoutHeight, layoutWidth,
                        centerXOffset, centerYOffset, fontSize, fontColor, i, type_id, orientation, layoutAlpha, shadowColor, isBold, isBg);
                if (type.equals("photo")) {
                    DiaryImageView imageView = new DiaryImageView(mContext, 1, item, mScrollView, mRootView, mCustomBgView);
                    // Background photos go into mCustomBgView instead of mRootView. Text and
                    // stickers always go to mRootView.
                    if (isBg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);
                    int image_id = View.generateViewId();
                    imageView.setId(image_id);
                    // Both coordinates are multiplied by the width, since both rates are relative
                    // to it. xRate 0.5 and yRate 1.2 with mWidth 1080 give (540, 1296).
                    imageView.setCenterPoint(new PointF(centerXOffset * mWidth, centerYOffset * mWidth));
                    // The key joins the URL with the generated view id, so one picture used in
                    // several views still gets one entry per view. Only http sources carry their
                    // URL as the value; local ones map to an empty string.
                    if (selectedImageUrl.contains("http")) {     // 网络图片
                        map.put(selectedImageUrl + image_id, selectedImageUrl);
                    } else {
                        map.put(selectedImageUrl + image_id, "");
                    }
                } else if (type.equals("text")) {
                    DiaryBaseTextView editText = new DiaryBaseTextView(mContext, 3, item, mScrollView, mRootView, mCustomBgView);
                    editText.setTextWidth((int) (layoutWidth * mWidth));
                    editText.setGravity(mGravity);
                    editText.setSpace(mSpaceValue);
                    // Letter spacing is applied only on API 21 and above; older devices keep the
                    // default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        editText.setLetter(mLetterValue);
                    }
                    mRootView.addView(editText);
                    editText.setDiaryItemViewListener(this);
                    editText.setEditable(false);

                    int text_id = View.generateViewId();
                    editText.setId(text_id);
                    editText.setCenterPoint(new PointF(centerXOffset * mWidth, centerYOffset * mWidth));
                    // A font is queued only if its .ttf is absent from the download folder, it is
                    // not the default font and it is not already queued, so the list holds no
                    // duplicates.
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + fontType + ".ttf") &&
                            !getString(R.string.default_font).equals(fontType) && !mNeedDownloadFontNameList.contains(fontType)) {
                        mNeedDownloadFontNameList.add(fontType);
                    }
                    // Every text view's font is recorded, including fonts still waiting to be
                    // downloaded.
                    mOtherFontMap.put(editText, fontType);
                } else if (type.equals("sticker")) {
                    DiaryStickerView imageView = new DiaryStickerView(mContext, 6, item, mScrollView, mRootView, mCustomBgView, pasterType, pasterId, discolor, brandPasterTypeId);
                    mRootView.addView(imageView);
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);
                    imageView.setId(View.generateViewId());
                    imageView.setCenterPoint(new PointF(centerXOffset * mWidth, centerYOffset * mWidth));
                    imageView.setImgColor(pasterColor);
                }
            }

            for (int i = 0; i < laces.length(); i++) {
                // A new LaceLayout is built per entry; the field ends up referring to the last
                // lace built.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject object = laces.getJSONObject(i);
                JSONArray pointArray = JSONUtils.getJSONArray(object, "points", null);
                JSONArray laceArray = JSONUtils.getJSONArray(object, "signs", null);
                List<String> list = new ArrayList<>();
                for (int j = 0; j < laceArray.length(); j++) {
                    list.add(laceArray.getString(j));
                }
                int type = JSONUtils.getInt(object, "type", 0);
                JSONObject lightPenObject = JSONUtils.getJSONObject(object, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPenObject, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(object, "lineOpacity", 0.5);
                int z_index = JSONUtils.getInt(object, "z_index", 0);
                float rotateAndScale = Float.parseFloat(JSONUtils.getString(object, "rotate", "0"));
                float mScale = Float.parseFloat(JSONUtils.getString(object, "lacescale", "1"));
                double mOldScale = JSONUtils.getDouble(object, "scale", 0.3);
                String penType = JSONUtils.getString(object, "cate", "normal");
                String rainbowColors = JSONUtils.getString(object, "rainbowColors", "");
                laceLayout.setType(type);
                if (type == 1) { // 钢笔
                    PenLine mLightPen = new PenLine();
                    mLightPen.setLightColor(lightColor);
                    mLightPen.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(mLightPen);
                    laceLayout.setPenType(penType);
                } else if (type == 0 || type == 2) {
                    laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(list);
                }
                List<Point> points = new ArrayList<>();
                List<Point> imagepoints = new ArrayList<>();
                if (pointArray != null) {
                    for (int j = 0; j < pointArray.length(); j++) {
                        JSONObject pointObject = pointArray.getJSONObject(j);
                        String x = JSONUtils.getString(pointObject, "x", "");
                        String y = JSONUtils.getString(pointObject, "y", "");
                        if (type == 2 || type == 0) {
                            points.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                        } else {
                            if (penType.equals("rainbow")) {
                                laceLayout.setRainbowColors(rainbowColors);
                                laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                            } else {
                                laceLayout.setLaceWidth(laceLayout.mSize);
                            }
                            // Pen points are shifted up and left by half the lace size so the
                            // stroke is centred on the stored point. With x = 0.5, mWidth = 1080
                            // and a size of 40, x becomes 540 − 20 = 520. The width is set just
                            // above, before getSize() is read for the offset.
                            points.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                        }
                        // imagepoints always keep the unshifted positions, whatever the lace type.
                        imagepoints.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                }
                laceLayout.setScale(mOldScale);
                laceLayout.initExtraViews(points);
                laceLayout.setImagePoints(imagepoints);
                laceLayout.rotateAndScale(rotateAndScale, mScale);
                laceLayout.setEditable(false);
                // The lace is inserted at the stacking position stored in the JSON, not on top.
                // The index must lie between 0 and mRootView's current child count, or addView
                // throws and the outer catch ends the load. A missing z_index puts the lace at the
                // bottom.
                mRootView.addView(laceLayout, z_index);
            }
            // Runs after every view is added, because it walks mRootView's children.
            setAllPicAlpha();
            checkFontShowDownloadUI();
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
            if (diaryIsChanged()) {
                saveDraft();
            }
        } finally {
            dismissDialog();
        }
    }

    /**
     * isNew 0 restores the old snapshot. Any other value takes height and background from the new
     * one, but only 1 restores views.
     */
    private void revokeOrRestoreTemplate(TemplateProperty property, int isNew) {
        double totalHeight = isNew == 0 ? property.getTotalHeight() : property.getNewTotalHeight();
        mDiaryBgItem = isNew == 0 ? property.getDiaryBg() : property.getNewBg();

        mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());
        changeBgHeight();
        addDiaryPrintSeparateLine();

        LinearLayout.LayoutParams mBgViewLp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
        mBgViewLp.height = mBgHeight;
        mBgView.setLayoutParams(mBgViewLp);

        RelativeLayout.LayoutParams bgBodyParams = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
        bgBodyParams.height = mBgHeight;
        mBgBody.setLayoutParams(bgBodyParams);

        FrameLayout.LayoutParams rootViewLp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        rootViewLp.height = mBgHeight;
        mRootView.setLayoutParams(rootViewLp);

        // A non-zero custom colour wins, then the stored background item. With neither, the
        // default body bitmap is handed to mHandler as message 1 and the head and foot images are
        // cleared.
        if (isNew == 0 ? property.getOldCustomBgColor() != 0 : property.getCustomBgColor() != 0) {
            setBg(null, isNew == 0 ? property.getOldCustomBgColor() : property.getCustomBgColor(), false);
        } else {
            if (mDiaryBgItem != null) {
                setBg(mDiaryBgItem, 0, false);
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.default_bg_new);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                mHeadImage.setImageBitmap(null);
                mFootImage.setImageBitmap(null);
            }
        }
        // Both containers are emptied before the stored views are added back, since addView throws
        // if a view still has a parent.
        mRootView.removeAllViews();
        mCustomBgView.removeAllViews();
        if (null != property) {
            List<BaseViewProperty> items = new ArrayList<>();
            if (isNew == 0 && property.getBaseViewProperties() != null) {
                items.addAll(property.getBaseViewProperties());
            } else if (isNew == 1 && property.getNewBaseViewProperties() != null) {
                items.addAll(property.getNewBaseViewProperties());
            }
            for (int i = 0; i < items.size(); i++) {
                BaseViewProperty baseViewProperty = items.get(i);
                if (baseViewProperty.getView() instanceof DiaryBaseView) {
                    // The property of a DiaryBaseView must be an ImageViewProperty, or this cast
                    // throws ClassCastException.
                    if (((ImageViewProperty) baseViewProperty).isBg()) {
                        mCustomBgView.addView(baseViewProperty.getView());
                    } else {
                        mRootView.addView(baseViewProperty.getView());
                    }
                    ((DiaryBaseView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth, baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof DiaryBaseTextView) {
                    mRootView.addView(baseViewProperty.getView());
                    ((DiaryBaseTextView) baseViewProperty.getView()).setCenterPoint(new PointF(baseViewProperty.getxRate() * mWidth, baseViewProperty.getyRate() * mWidth));
                } else if (baseViewProperty.getView() instanceof LaceLayout) {
                    mRootView.addView(baseViewProperty.getView());
                }
            }
        }

    }


    /**
     * Rounds mBgHeight up so that the part past whole print pages becomes one DEFAULT_PAGE_HEIGHT,
     * two of them, or a full print page, then derives mPage from the rounded height. If the print
     * page height were 3000 and DEFAULT_PAGE_HEIGHT 1000, a height of 4500 would leave 1500, grow
     * to 5000 and give (1 − 1) × 3 + 2 + 1 = 3.
     */
    private void changeBgHeight() {
        int page = 0;
        int eachBgHeight = mBgHeight % Utils.getPrintDiaryPageHeight();
        if (eachBgHeight != 0) {
            if (eachBgHeight <= Constants.DEFAULT_PAGE_HEIGHT) {
                mBgHeight += Constants.DEFAULT_PAGE_HEIGHT - eachBgHeight;
                page = 1;
            } else if (eachBgHeight <= Constants.DEFAULT_PAGE_HEIGHT * 2) {
                mBgHeight += Constants.DEFAULT_PAGE_HEIGHT * 2 - eachBgHeight;
                page = 2;
            } else {
                mBgHeight += Utils.getPrintDiaryPageHeight() - eachBgHeight;
                page = 0;
            }
        }
        mPage = (mBgHeight / Utils.getPrintDiaryPageHeight() - 1) * 3 + page;
        mPage++;
        // A height under one print page makes the quotient 0 and the formula negative, e.g. (0 −
        // 1) × 3 + 1 + 1 = −1, so the result is clamped to 1.
        if (mPage < 1) {
            mPage = 1;
        }
        setPageImg();
    }

    /**
     * 将每个图片控件的透明度应用到其内部图片上
     */
    private void setAllPicAlpha() {
        // Only direct children of mRootView are visited, so photos placed in mCustomBgView are not
        // updated here.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view instanceof DiaryBaseView) {
                ImageView item = ((DiaryBaseView) view).getImageView();
                if (item != null) {
                    item.setAlpha(((DiaryBaseView) view).getImgAlpha());
                }
            }
        }
    }

    /**
     * Serialises the current background. With a background item it writes the item's fields and
     * bgColor 0; without one it writes only the custom colour.
     */
    private JSONObject getBg() {
        JSONObject bgObject = null;
        try {
            bgObject = new JSONObject();
            if (mDiaryBgItem != null) {
                bgObject.put("backgroundColor", "");
                bgObject.put("bodyImageSign", mDiaryBgItem.bodyImageSign);
                bgObject.put("footImageSign", mDiaryBgItem.footImageSign);
                bgObject.put("previewImageSign", mDiaryBgItem.imageSign);
                bgObject.put("headImageSign", mDiaryBgItem.headImageSign);
                bgObject.put("headRate", mDiaryBgItem.headRate);
                bgObject.put("footRate", mDiaryBgItem.footRate);
                bgObject.put("isNew", mDiaryBgItem.isNew);
                bgObject.put("name", mDiaryBgItem.name);
                bgObject.put("unlockType", mDiaryBgItem.unlockType);
                bgObject.put("price", mDiaryBgItem.price);
                bgObject.put("id", mDiaryBgItem.id);
                bgObject.put("bgColor", 0);
                // isUseBgVip is recomputed on every call, so it follows the current background.
                // isVip is stored as the string "true".
                if ("vip".equals(mDiaryBgItem.type)) {
                    Log.d("gxy", "背景vip");
                    bgObject.put("isVip", "true");
                    isUseBgVip = true;
                } else {
                    isUseBgVip = false;
                }
            } else {
                bgObject.put("bgColor", mCustomBgColor);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return bgObject;
    }

}
