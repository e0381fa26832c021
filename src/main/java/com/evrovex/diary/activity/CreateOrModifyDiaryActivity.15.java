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
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StringUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    private ACache mACache;

    private Context mContext;

    private Bitmap mBodyBitmap;

    private String mGravity = "left"; //对齐方式

    private float mSpaceValue = 1;    //行间距

    private float mLetterValue = 0;   //字与字之间的间距

    private String mDatas;

    /**
     * This is the pixel width that every xRate, yRate and width ratio is multiplied by.
     */
    private int mWidth;

    private int m_z_index = 0;

    @Bind(R.id.body)
    LinearLayout mBgBody;

    @Bind(R.id.bg_view)
    FrameLayout mBgView;

    @Bind(R.id.root_view)
    FrameLayout mRootView;

    @Bind(R.id.scrollView)
    MyScrollView mScrollView;


    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;

    private Map<String, String> map = new HashMap<>();

    private String mToken;
    /**
     * This holds the default until drawUI replaces it with totalHeight times the screen width.
     */
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;  //背景高度
    private DiaryBgItem mDiaryBgItem;

    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<DiaryBaseTextView, String>();
    private LaceLayout laceLayout = null;

    private Handler mHandler;

    /**
     * 日记渲染流程
     */
    private void drawUI() {
        try {
            JSONObject object = new JSONObject(mDatas);
            float totalHeight = Float.parseFloat(JSONUtils.getString(object, "totalHeight", "0"));
            JSONObject bgObject = JSONUtils.getJSONObject(object, "diaryBg", null);
            String bgColor = JSONUtils.getString(bgObject, "backgroundColor", "");
            String bodyImageSign = JSONUtils.getString(bgObject, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(bgObject, "footImageSign", "");
            String previewImageSign = JSONUtils.getString(bgObject, "previewImageSign", "");
            String headImageSign = JSONUtils.getString(bgObject, "headImageSign", "");
            String headRate = JSONUtils.getString(bgObject, "headRate", "0");
            String footRate = JSONUtils.getString(bgObject, "footRate", "0");
            String isNew = JSONUtils.getString(bgObject, "isNew", "");
            String bgName = JSONUtils.getString(bgObject, "name", "");
            String unlockType = JSONUtils.getString(bgObject, "unlockType", "");
            String price = JSONUtils.getString(bgObject, "price", "");
            String id = JSONUtils.getString(bgObject, "id", "");
            int tempColor = JSONUtils.getInt(bgObject, "bgColor", 0);
            // Signs containing ".jpeg" go through getFileNameNoEx before they are joined to the
            // download directory as file names.
            if (bodyImageSign.contains(".jpeg")) {
                bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
            }

            if (headImageSign.contains(".jpeg")) {
                headImageSign = StringUtils.getFileNameNoEx(headImageSign);
            }

            if (footImageSign.contains(".jpeg")) {
                footImageSign = StringUtils.getFileNameNoEx(footImageSign);
            }
            mDiaryBgItem = new DiaryBgItem("", bgColor, bodyImageSign, "", "", footImageSign, footRate, headImageSign,
                    headRate, id, previewImageSign, "", "", isNew, bgName, "", price, "", "", "", unlockType, false, false);
            // totalHeight is stored as a multiple of the screen width, so the page height scales
            // with the device. For example, 2.5 on a 1080 px wide screen gives 2700 px.
            mBgHeight = (int) (totalHeight * DiaryApplication.getWidth());
            changeBgHeight();
            addDiaryPrintSeparateLine();
            // The background, body and root views are all given the same height. Each cast must
            // match the type of that view's parent layout, or it throws here.
            LinearLayout.LayoutParams bgViewLp = (LinearLayout.LayoutParams) mBgView.getLayoutParams();
            bgViewLp.height = mBgHeight;
            mBgView.setLayoutParams(bgViewLp);

            RelativeLayout.LayoutParams bodyViewLp = (RelativeLayout.LayoutParams) mBgBody.getLayoutParams();
            bodyViewLp.height = mBgHeight;
            mBgBody.setLayoutParams(bodyViewLp);

            FrameLayout.LayoutParams rootViewLp = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
            rootViewLp.height = mBgHeight;
            mRootView.setLayoutParams(rootViewLp);

            // An empty body sign falls back to the bundled default background.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                mBodyBitmap = Utils.getLocalBitmap(mACache, FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign);
            } else {
                mBodyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_bg_new);
            }
            // A non-zero bgColor means a solid color background, and the head and foot images are
            // not loaded. Otherwise message 1 is queued before the head and foot bitmaps are set.
            if (tempColor != 0) {
                setBg(null, tempColor, false);
            } else {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
                if (!TextUtils.isEmpty(headImageSign)) {
                    setHeadBitmap(FileConstants.DIARY_SD_DOWNLOAD + headImageSign);
                }
                if (!TextUtils.isEmpty(footImageSign)) {
                    setFootBitmap(FileConstants.DIARY_SD_DOWNLOAD + footImageSign);
                }
            }
            JSONArray itemJsonArray = JSONUtils.getJSONArray(object, "data", null);
            JSONArray laceArray = JSONUtils.getJSONArray(object, "laces", null);
            // m_z_index starts at the number of saved items plus laces, so later additions stack
            // above them.
            m_z_index = itemJsonArray.length() + laceArray.length();
            for (int i = 0; i < itemJsonArray.length(); i++) {
                JSONObject itemObject = itemJsonArray.getJSONObject(i);
                String type = JSONUtils.getString(itemObject, "type", "");     //当前view的类型
                String font = JSONUtils.getString(itemObject, "fontType", ""); // 当前字体类型
                String data = JSONUtils.getString(itemObject, "text", "");     // view内容
                String image = JSONUtils.getString(itemObject, "image", "");   // 图片签名
                // Alignment and spacing are kept in fields and overwritten by each item in turn,
                // so after the loop they hold the last item's values.
                mGravity = JSONUtils.getString(itemObject, "alignment", "left");
                mSpaceValue = Float.parseFloat(JSONUtils.getString(itemObject, "lineSpacing", "1"));
                mLetterValue = Float.parseFloat(JSONUtils.getString(itemObject, "letterSpacing", "1"));
                float scalef = Float.parseFloat(JSONUtils.getString(itemObject, "scale", "0"));        // view的缩放
                float rotate = Float.parseFloat(JSONUtils.getString(itemObject, "rotate", "0"));       // 图片的旋转角度
                float height = Float.parseFloat(JSONUtils.getString(itemObject, "height", "0"));       // 屏幕比例
                float width = Float.parseFloat(JSONUtils.getString(itemObject, "width", "0"));         // 屏幕比例
                float imagex = Float.parseFloat(JSONUtils.getString(itemObject, "xRate", "0"));        // 图片x坐标， 屏幕比例
                float imagey = Float.parseFloat(JSONUtils.getString(itemObject, "yRate", "0"));        // 图片y坐标， 屏幕比例
                float imageAlpha = Float.parseFloat(JSONUtils.getString(itemObject, "alpha", "1"));   // 图片透明度
                float textSize = Float.parseFloat(JSONUtils.getString(itemObject, "fontSize", String.valueOf(20.f)));  // 文字的字体大小
                float textSizeRate = Float.parseFloat(JSONUtils.getString(itemObject, "fontSizeScale", "0"));
                int textColor = JSONUtils.getInt(itemObject, "fontColor", 0);  // 文字颜色
                JSONUtils.getInt(itemObject, "z_index", 0);  // 层级关系
                int photoIndex = JSONUtils.getInt(itemObject, "id", 0);  // view的索引，部分view有
                String orientation = JSONUtils.getString(itemObject, "orientation", "0");
                JSONUtils.getString(itemObject, "pasterId", "");
                String pasterType = JSONUtils.getString(itemObject, "pasterType", "");
                int pasterColor = JSONUtils.getInt(itemObject, "pasterColor", 0);
                String discolor = JSONUtils.getString(itemObject, "discolor", "0");
                String brandPasterTypeId = JSONUtils.getString(itemObject, "brandPasterTypeId", "");

                if (type.equals("text") ) {
                    // For example, a width ratio of 0.4 at scale 1.5 becomes 0.6, which
                    // setTextWidth later turns into 0.6 * mWidth px.
                    width = width * scalef;
                    height = height * scalef;
                    //如果没有字体大小比率，说明是旧版本日记，使用原来方法
                    if(textSizeRate != 0){
                        // fontSizeScale is a fraction of the screen width in px, converted to sp
                        // below. For example, 0.05 * 1080 = 54 px before conversion.
                        textSize = textSizeRate * DiaryApplication.getWidth();
                        textSize = DensityUtil.px2sp(mContext, textSize);
                    } else {
                        // Without a size ratio, the stored font size is scaled the same way as the
                        // box.
                        textSize = textSize * scalef;
                    }
                    // Width, height and font size already include the scale, so it is reset to 1
                    // to keep the text view from being scaled twice.
                    scalef = 1;
                }
                int textShadowColor = JSONUtils.getInt(itemObject, "shadowColor", 0);  // 当前文字的阴影颜色
                boolean isBold = JSONUtils.getBoolean(itemObject, "isBold", false);
                boolean isBg = JSONUtils.getBoolean(itemObject, "isBg", false);  //是否在背景图层

                DiaryViewItem item = new DiaryViewItem(type, data, image, FileConstants.DIARY_SD_DOWNLOAD +
                        Utils.getImage(image), font, scalef, rotate, height, width, imagex, imagey, textSize, textColor, i,
                        photoIndex, orientation, imageAlpha, textShadowColor, isBold, isBg);

                if (type.equals("photo")) {
                    final DiaryImageView imageView = new DiaryImageView(mContext, 1, item, mScrollView, mRootView,mCustomBgView);
                    // Only photos can sit on the custom background layer. Text, stickers and laces
                    // always go into mRootView.
                    if(isBg){
                        mCustomBgView.addView(imageView);
                    } else {
                        mRootView.addView(imageView);
                    }
                    imageView.setDiaryItemViewListener(this);
                    imageView.setEditable(false);
                    int viewId = View.generateViewId();
                    imageView.setId(viewId);
                    // xRate and yRate are both fractions of the width, not the height, so yRate
                    // can exceed 1 on a long page. For example, 1.8 * 1080 = 1944 px.
                    PointF centerPoint = new PointF(imagex * mWidth, imagey * mWidth);
                    imageView.setCenterPoint(centerPoint);
                    if (image.contains("http")) {
                        // The key includes the view id, so the same image on two views gets two
                        // entries. Remote images map to their own URL. Local ones map to an empty
                        // value until an upload is started for them.
                        map.put(image + viewId, image);
                    } else {
                        map.put(image + viewId, "");
                        // A token is fetched first when none is held yet. Otherwise the upload
                        // starts directly.
                        if (TextUtils.isEmpty(mToken)) {
                            getQiniuToken(image, viewId, false, -1);
                        } else {
                            uploadQiniu(image, viewId, false, -1);
                        }
                    }
                } else if (type.equals("text") ) {
                    final DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 3, item, mScrollView, mRootView,mCustomBgView);
                    textView.setTextWidth((int) (width * mWidth));
                    textView.setGravity(mGravity);
                    textView.setSpace(mSpaceValue);
                    // The letter spacing is applied only on API 21 and above.
                    if (Build.VERSION.SDK_INT >= 21) {
                        textView.setLetter(mLetterValue);
                    }
                    mRootView.addView(textView);
                    textView.setDiaryItemViewListener(this);
                    textView.setEditable(false);
                    textView.setId(View.generateViewId());
                    PointF centerPoint = new PointF(imagex * mWidth, imagey * mWidth);
                    textView.setCenterPoint(centerPoint);
                    // This records each text view's font type by view.
                    mOtherFontMap.put(textView, font);
                } else if (type.equals("sticker")) {
                    // Stickers saved with the app's absolute download path are passed through
                    // Utils.getImage before the view is built.
                    if (!TextUtils.isEmpty(item.image) && item.image.contains("/storage/emulated/0/Android/data/com.evrovex.diary/files/download/")) {
                        item.image = Utils.getImage(item.image);
                    }
                    DiaryStickerView stickerView = new DiaryStickerView(mContext, 6, item, mScrollView, mRootView,
                            mCustomBgView,pasterType, pasterType, discolor, brandPasterTypeId);
                    stickerView.setDiaryItemViewListener(this);
                    stickerView.setEditable(false);
                    stickerView.setId(View.generateViewId());
                    PointF centerPoint = new PointF(imagex * mWidth, imagey * mWidth);
                    stickerView.setCenterPoint(centerPoint);
                    stickerView.setImgColor(pasterColor);
                    mRootView.addView(stickerView);
                }
            }

            for (int i = 0; i < laceArray.length(); i++) {
                laceLayout = new LaceLayout(mContext, mScrollView, mRootView,mCustomBgView);
                laceLayout.setDiaryItemViewListener(this);
                JSONObject laceObject = laceArray.getJSONObject(i);
                JSONArray points = JSONUtils.getJSONArray(laceObject, "points", null);
                JSONArray signs = JSONUtils.getJSONArray(laceObject, "signs", null);
                int zIndex = JSONUtils.getInt(laceObject, "z_index", 0);
                List<String> signsList = new ArrayList<String>();
                for (int j = 0; j < signs.length(); j++) {
                    signsList.add(signs.getString(j));
                }
                int type = JSONUtils.getInt(laceObject, "type", 0);

                JSONObject lightPen = JSONUtils.getJSONObject(laceObject, "lightPen", null);
                int lightColor = JSONUtils.getInt(lightPen, "lightColor", 0);

                double lineOpacity = JSONUtils.getDouble(laceObject, "lineOpacity", 0.5);

                float rotate = Float.parseFloat(JSONUtils.getString(laceObject, "rotate", "0"));
                float scale = Float.parseFloat(JSONUtils.getString(laceObject, "lacescale", "1"));
                double laceScale = JSONUtils.getDouble(laceObject, "scale", 0.3);
                String cate = JSONUtils.getString(laceObject, "cate", "normal");
                String rainbowColors = JSONUtils.getString(laceObject, "rainbowColors", "normal");

                laceLayout.setType(type);
                laceLayout.setScale(laceScale);
                if(type == 1){
                    PenLine penLine = new PenLine();
                    penLine.setLightColor(lightColor);
                    penLine.setLightAlpha((float) lineOpacity);
                    laceLayout.setLightPen(penLine);
                    laceLayout.setPenType(cate);
                    laceLayout.setRainbowColors(rainbowColors);
                } else if( type == 0 ||
                        type == 2){

                    if (cate.equals("colorlace")) {
                        // For color laces, lineOpacity is read again as a float so it can be used
                        // as the lace alpha. lightColor serves as the tint.
                        float laceOpacity = Float.parseFloat(JSONUtils.getString(laceObject, "lineOpacity", "0.5"));
                        laceLayout.setDisColor(lightColor);
                        laceLayout.setLaceAlpha(laceOpacity);
                    }
                    laceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    laceLayout.setImagePaint(signsList);
                }

                List<Point> list = new ArrayList<Point>();
                List<Point> realList = new ArrayList<Point>();
                for (int k = 0; k < points.length(); k++) {
                    JSONObject itemObject = points.getJSONObject(k);
                    String x = JSONUtils.getString(itemObject, "x", "");
                    String y = JSONUtils.getString(itemObject, "y", "");
                    if (type != 2 && type != 0) {
                        if(cate.equals("rainbow")){
                            laceLayout.setRainbowColors(rainbowColors);
                            // Rainbow pens are drawn 2.5 times the base size. For example, an
                            // mSize of 20 gives a lace width of 50.
                            laceLayout.setLaceWidth((int) (laceLayout.mSize * 2.5));
                        } else {
                            laceLayout.setLaceWidth(laceLayout.mSize);
                        }
                        // Pen strokes are drawn from the top-left corner, so each point is shifted
                        // back by half the brush size to center it. With x 0.5, mWidth 1080 and
                        // size 20, the point is 540 - 10 = 530.
                        list.add(new Point(Float.parseFloat(x) * mWidth - laceLayout.getSize() / 2, Float.parseFloat(y) * mWidth - laceLayout.getSize() / 2));
                    } else {
                        list.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                    }
                    // realList always keeps the unshifted points, whatever the lace type.
                    realList.add(new Point(Float.parseFloat(x) * mWidth, Float.parseFloat(y) * mWidth));
                }

                laceLayout.initExtraViews(list);
                laceLayout.setImagePoints(realList);
                laceLayout.rotateAndScale(rotate, scale);

                laceLayout.setEditable(false);
                // The lace is inserted at its saved z_index so it keeps its stacking order among
                // the item views. The index must not exceed mRootView's current child count, or
                // addView throws and the catch below skips the remaining laces.
                mRootView.addView(laceLayout,zIndex);
            }
            // This runs after every view has been added, so it covers all of them.
            setAllPicAlpha();    //顺便处理各大背景的透明度关系
        } catch (Exception e) {
            // Any malformed field or absent array ends rendering here. The views added so far
            // stay, and the error is reported.
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        } finally {
            // The dialog is dismissed whether rendering finished or failed.
            dismissDialog();
        }
    }

    /**
     * This only reports problems and never throws or stops the caller. The checks run in order
     * (null path, not a regular file, zero length), and the first one that fails is reported.
     */
    private void sanityCheckPath(String imgPath) {
        // The content is captured before the checks so every report carries it.
        String reportString = getContent().toString();
        try {
            if (imgPath == null) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,path为空", reportString);
                return;
            }
            File file = new File(imgPath);
            if (!file.isFile()) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件不存在或者不是一个文件", reportString);
                return;
            }
            if (file.length() == 0) {
                StatisticsUtils.reportError("上传七牛前图片数据检测,文件内容为空", reportString);
                return;
            }
        } catch (Exception e) {
            StatisticsUtils.reportError("上传七牛前图片数据检测," + e.getMessage(), reportString);
        }
    }




}
