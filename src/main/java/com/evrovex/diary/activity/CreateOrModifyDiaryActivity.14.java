package com.evrovex.diary.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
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

/**
 * Diary editing activity. {@link #getLocalData()} restores a saved diary from its JSON
 * form: it applies the background, lays out the stored text, sticker, photo and lace items,
 * and sets their alpha.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,
        View.OnClickListener, RectView.EndListener {
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private int mWidth;
    private int m_z_index = 0;
    @Bind(R.id.bg_view)
    FrameLayout mBgView;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.body)
    LinearLayout mBgBody;
    private Context mContext;
    private Map<String, String> map = new HashMap<>();
    private DiaryBgItem mDiaryBgItem;
    private String mDatas;
    private Bitmap mBodyBitmap;
    private Handler mHandler;

    private ACache mACache;

    private LaceLayout laceLayout = null;

    private String mGravity = "left";
    private float mSpaceValue = 1.0f, mLetterValue = 0f;

    /**
     * 加载本地草稿数据
     */
    private void getLocalData() {
        // Any failure here, such as malformed JSON, a missing "diaryBg", "data", "laces", "points"
        // or "signs" entry, or a non-numeric string, is reported to MobclickAgent and swallowed,
        // so views added before the failure stay on screen.
        try {
            JSONObject jsonObject = new JSONObject(mDatas);
            // The height is stored as a ratio of screen width. For example, 1.5 on a 1080 px wide
            // screen gives mBgHeight 1620.
            float totalHeight = Float.parseFloat(JSONUtils.getString(jsonObject, "totalHeight", "0"));
            //diaryBg
            JSONObject diaryBg = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String mBgColorValue = JSONUtils.getString(diaryBg, "backgroundColor", "");
            String mBgImg = JSONUtils.getString(diaryBg, "bodyImageSign", "");
            String mBgImgBottom = JSONUtils.getString(diaryBg, "footImageSign", "");
            String img_preview = JSONUtils.getString(diaryBg, "previewImageSign", "");
            String mBgImgTop = JSONUtils.getString(diaryBg, "headImageSign", "");
            String headRate = JSONUtils.getString(diaryBg, "headRate", "0");
            String footRate = JSONUtils.getString(diaryBg, "footRate", "0");
            String isnew = JSONUtils.getString(diaryBg, "isNew", "");
            String name = JSONUtils.getString(diaryBg, "name", "");
            String img_flg = JSONUtils.getString(diaryBg, "unlockType", "");
            String price = JSONUtils.getString(diaryBg, "price", "");
            String bgId = JSONUtils.getString(diaryBg, "id", "");
            int mBgColor = JSONUtils.getInt(diaryBg, "bgColor", 0);
            mDiaryBgItem = new DiaryBgItem("", mBgColorValue, mBgImg, "",
                    "", mBgImgBottom, footRate, mBgImgTop, headRate, bgId, img_preview, "", "", isnew, name, "", price, "", "", "", img_flg, false, false);
            // The canvas height is set before the separator lines are drawn and before the three
            // containers below are resized.
            mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();

            // The background, the body and the item root all get the same height, so items placed
            // by ratio line up with the background.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            layoutParams.height = mBgHeight;
            mBgView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            params.height = mBgHeight;
            mBgBody.setLayoutParams(params);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            layoutParams3.height = mBgHeight;
            mRootView.setLayoutParams(layoutParams3);
            if (!TextUtils.isEmpty(mBgImg)) {
                // A named body image is loaded from the download folder through the cache. Without
                // one, the bundled default image is used.
                mBodyBitmap = Utils.getLocalBitmap(mACache, FileConstants.DIARY_SD_DOWNLOAD + mBgImg);
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            // A nonzero stored color takes the color path. Otherwise message 1 is posted to
            // mHandler and only then are the head and foot images applied.
            if (mBgColor != 0) {
                //存在背景颜色
                setBg(null, mBgColor, false);
            } else {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
                if (!TextUtils.isEmpty(mBgImgTop)) {
                    setHeadBitmap(FileConstants.DIARY_SD_DOWNLOAD + mBgImgTop);
                }
                if (!TextUtils.isEmpty(mBgImgBottom)) {
                    setFootBitmap(FileConstants.DIARY_SD_DOWNLOAD + mBgImgBottom);
                }
            }
            JSONArray datas = JSONUtils.getJSONArray(jsonObject, "data", null);
            JSONArray laces = JSONUtils.getJSONArray(jsonObject, "laces", null);

            //Z轴
            m_z_index = datas.length() + laces.length();
            for (int i = 0; i < datas.length(); i++) {
                JSONObject dataJsonObject = datas.getJSONObject(i);
                String type = JSONUtils.getString(dataJsonObject, "type", "");
                String fontType = JSONUtils.getString(dataJsonObject, "fontType", "");
                String text = JSONUtils.getString(dataJsonObject, "text", "");
                String image = JSONUtils.getString(dataJsonObject, "image", "");
                String imagePath = JSONUtils.getString(dataJsonObject, "imagePath", "");

                // These are fields, so after the loop they hold the values of the last item read.
                mGravity = JSONUtils.getString(dataJsonObject, "alignment", "left");
                mSpaceValue = Float.parseFloat(JSONUtils.getString(dataJsonObject, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JSONUtils.getString(dataJsonObject, "letterSpacing", "1"));

                float scale = Float.parseFloat(JSONUtils.getString(dataJsonObject, "scale", "0"));
                float rotate = Float.parseFloat(JSONUtils.getString(dataJsonObject, "rotate", "0"));
                float height = Float.parseFloat(JSONUtils.getString(dataJsonObject, "height", "0"));
                float width = Float.parseFloat(JSONUtils.getString(dataJsonObject, "width", "0"));
                float xRate = Float.parseFloat(JSONUtils.getString(dataJsonObject, "xRate", "0"));
                float yRate = Float.parseFloat(JSONUtils.getString(dataJsonObject, "yRate", "0"));
                float alpha = Float.parseFloat(JSONUtils.getString(dataJsonObject, "alpha", "1"));
                float fontSize = Float.parseFloat(JSONUtils.getString(dataJsonObject, "fontSize", String.valueOf(20f)));
                float fontSizeScale = Float.parseFloat(JSONUtils.getString(dataJsonObject, "fontSizeScale", "0"));
                int fontColor = JSONUtils.getInt(dataJsonObject, "fontColor", 0);
                // The stored z_index of an item is not used. The item's position i in the array is
                // passed as its order instead.
                JSONUtils.getInt(dataJsonObject, "z_index", 0);
                int id = JSONUtils.getInt(dataJsonObject, "id", 0);
                String orientation = JSONUtils.getString(dataJsonObject, "orientation", "0");

                String parsterId = JSONUtils.getString(dataJsonObject, "pasterId", "");
                String parsterType = JSONUtils.getString(dataJsonObject, "pasterType", "");
                int parsterColor = JSONUtils.getInt(dataJsonObject, "pasterColor", 0);
                String image_pre = JSONUtils.getString(dataJsonObject, "discolor", "0");
                String mbrandPasterId = JSONUtils.getString(dataJsonObject, "brandPasterTypeId", "");

                // Text is pre-scaled. Width and height absorb the scale, which is then reset to 1,
                // so the view is not scaled a second time.
                if (type.equals("text")) {
                    width = width * scale;
                    height = height * scale;
                    //计算字体
                    if (fontSizeScale == 0) {
                        fontSize = fontSize * scale;
                    } else {
                        fontSize = DensityUtil.px2sp(mContext, fontSizeScale * DiaryApplication.getWidth());
                    }
                    scale = 1;
                }
                int shadowColor = JSONUtils.getInt(dataJsonObject, "shadowColor", 0);
                boolean isBold = JSONUtils.getBoolean(dataJsonObject, "isBold", false);
                boolean isbg = JSONUtils.getBoolean(dataJsonObject, "isBg", false);
                DiaryViewItem diaryViewItem = new DiaryViewItem(type, text,
                        image, imagePath, fontType, scale, rotate, height,
                        width, xRate, yRate, fontSize, fontColor, i, id, orientation, alpha, shadowColor, isBold, isbg);
                if (type.equals("photo")) {
                    //判断是来此网络还是本地,拼接拿到的链接！！
                    DiaryImageView imageView = new DiaryImageView(mContext, 7, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    // A photo flagged as background goes into the custom background layer, under
                    // the other items. All other items go into mRootView.
                    if (isbg) {
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);

                    imageView.setEditable(false);

                    // The generated id is appended to the map key, so two photos with the same
                    // image name still get separate entries. The value is the URL only for remote
                    // images and an empty string for local ones.
                    int id_num = View.generateViewId();
                    imageView.setId(id_num);

                    // Both ratios are multiplied by the screen width, so y is measured in widths,
                    // not heights. For example, (0.5, 1.2) on 1080 px gives (540, 1296).
                    imageView.setCenterPoint(new PointF(xRate * mWidth, yRate * mWidth));
                    if (image.contains("http")) {
                        map.put(image + id_num, image);
                    } else {
                        map.put(image + id_num, "");
                    }

                } else if (type.equals("text")) {
                    DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 3, diaryViewItem, mScrollView, mRootView, mCustomBgView);
                    textView.setTextWidth((int) (width * mWidth));
                    textView.setGravity(mGravity);
                    textView.setSpace(mSpaceValue);
                    // Letter spacing is applied only from API 21, the level where TextView letter
                    // spacing exists.
                    if (Build.VERSION.SDK_INT >= 21) {
                        textView.setLetter(mLetterValue);
                    }
                    mRootView.addView(textView);
                    textView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    textView.setCenterPoint(new PointF(xRate * mWidth, yRate * mWidth));

                } else if (type.equals("sticker")) {
                    DiaryStickerView imageView = new DiaryStickerView(mContext, 6, diaryViewItem, mScrollView, mRootView, mCustomBgView, parsterType, parsterId, image_pre, mbrandPasterId);
                    mRootView.addView(imageView);
                    imageView.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                    imageView.setEditable(false);
                    imageView.setId(View.generateViewId());
                    imageView.setImgColor(parsterColor);
                    imageView.setCenterPoint(new PointF(xRate * mWidth, yRate * mWidth));
                }
            }


            //Lace数据
            for (int j = 0; j < laces.length(); j++) {
                // A new layout is made for every lace, so the field ends up holding only the last
                // one.
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
                laceLayout.setDiaryItemViewListener(CreateOrModifyDiaryActivity.this);
                JSONObject lacesJsonObject = laces.getJSONObject(j);
                JSONArray points = JSONUtils.getJSONArray(lacesJsonObject, "points", null);
                JSONArray signs = JSONUtils.getJSONArray(lacesJsonObject, "signs", null);
                List<String> imagePaths = new ArrayList<>();
                int z_Index = JSONUtils.getInt(lacesJsonObject, "z_index", 0);
                for (int jj = 0; jj < signs.length(); jj++) {
                    imagePaths.add(signs.getString(jj));
                }
                int type = JSONUtils.getInt(lacesJsonObject, "type", 0);
                JSONObject lightPen = JSONUtils.getJSONObject(lacesJsonObject, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPen, "lightColor", 0);
                double lineOpacity = JSONUtils.getDouble(lacesJsonObject, "lineOpacity", 0.5);
                float rotate = Float.parseFloat(JSONUtils.getString(lacesJsonObject, "rotate", "0"));
                float lacescal = Float.parseFloat(JSONUtils.getString(lacesJsonObject, "lacescale", "1"));
                double mScal = JSONUtils.getDouble(lacesJsonObject, "scale", 0.3);
                String cate = JSONUtils.getString(lacesJsonObject, "cate", "normal");
                String rainbowColors = JSONUtils.getString(lacesJsonObject, "rainbowColors", "");

                laceLayout.setType(type);
                laceLayout.setScale(mScal);
                // Type 1 is a light-pen line built from the pen color and lineOpacity. Types 0 and
                // 2 are image laces that draw the "signs" files, and they are tinted only when
                // cate is "colorlace".
                if (type == 1) {
                    PenLine penLine = new PenLine();
                    penLine.setLightColor(lightColor);
                    penLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(penLine);
                    laceLayout.setPenType(cate);
                } else if (type == 0 || type == 2) {
                    if (cate.equals("colorlace")) {
                        float laceAlpha = Float.parseFloat(JSONUtils.getString(lacesJsonObject, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(laceAlpha);
                        laceLayout.setPenType(cate);
                    }
                    laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(imagePaths);
                }
                List<Point> points_list = new ArrayList<>();
                List<Point> points_list_image = new ArrayList<>();
                for (int m = 0; m < points.length(); m++) {
                    JSONObject point = points.getJSONObject(m);
                    String xx = JSONUtils.getString(point, "x", "");
                    String yy = JSONUtils.getString(point, "y", "");
                    // Image-lace points are scaled as they are. Pen points are shifted up and left
                    // by half of getSize(), so the stored point becomes the stroke's center.
                    if (type == 2 || type == 0) {
                        points_list.add(new Point(Float.parseFloat(xx) * mWidth, Float.parseFloat(yy) * mWidth));
                    } else {
                        // Rainbow colors and width are set inside the point loop, so with an empty
                        // points array they are never applied. A rainbow stroke is 2.5 × mSize
                        // wide, e.g. 20 gives 50.
                        if (cate.equals("rainbow")) {
                            laceLayout.setRainbowColors(rainbowColors);
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                        points_list.add(new Point(Float.parseFloat(xx) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(yy) * mWidth - laceLayout.getSize() / 2));
                    }
                    // The image point list always keeps the unshifted coordinates.
                    points_list_image.add(new Point(Float.parseFloat(xx) * mWidth, Float.parseFloat(yy) * mWidth));
                }
                laceLayout.initExtraViews(points_list);
                laceLayout.setImagePoints(points_list_image);
                laceLayout.rotateAndScale(rotate, lacescal);
                laceLayout.setEditable(false);
                // The lace is inserted at its stored z_index among the children already added. An
                // index larger than the child count makes addView throw, and that exception ends
                // the loop through the catch below.
                mRootView.addView(laceLayout, z_Index);
            }

            // Alpha is applied only after every item and lace has been added, so it reaches all of
            // them.
            setAllPicAlpha();

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
    }
}
