package com.evrovex.diary.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryFontDownloadAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandCateBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.ArtistDiaryExceptionTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryExceptionTable;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryFontListEntity;
import com.evrovex.diary.utils.ACache;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.ReadView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONArray;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Editor canvas for creating or changing a diary entry. It serializes background and overlay views
 * to JSON and manages downloads of fonts the entry uses.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements
        OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {

    private Context mContext;
    private boolean mIsArtist;
    private ACache mACache;

    @Bind(R.id.root_view)
    FrameLayout mRootView;

    @Bind(R.id.head_image)
    ImageView mHeadImage;

    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;

    @Bind(R.id.foot_image)
    ImageView mFootImage;

    @Bind(R.id.mTopFontDownloadLL)
    LinearLayout mTopFontDownloadLL;

    @Bind(R.id.top_font_download_recyclerView)
    LRecyclerView mFontDownloadRV;

    @Bind(R.id.rl_bottom_font_download_error)
    RelativeLayout mBottomFontDownloadErrorRL;

    @Bind(R.id.tv_bottom_error_hint)
    TextView mBottomErrorTV;

    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;

    private List<String> mNeedDownloadFontNameList = new ArrayList<>();
    private DiaryFontDownloadAdapter mFontDownloadAdapter;

    private Bitmap mHeadBitmap, mFootBitmap;

    private Map<DiaryBaseTextView, String> mOtherFontMap = new HashMap<>();

    /**
     * Number of fonts still waiting for a successful download; the panel closes at zero.
     */
    private int mNeedDownloadFontCount;

    private List<DiaryFontListEntity.DataBean> mNeedDownloadFontList = new ArrayList<>();

    /**
     * One flag per sticker from the last getDiaryData call, true for "vip".
     */
    private List<Boolean> isUseStickerVip;
    private List<BrandCateBean> mBrandCateList;

    /**
     * Maps image path plus view id to the value written as "image" after Utils.getAbsoluteUrl.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * 删除草稿数据
     */
    private void delStepDraft() {
        // Deletes every step draft of the current user, only from the artist table or only from
        // the normal table, depending on mIsArtist.
        if (mIsArtist) {
            // 删除达人草稿数据
            List<ArtistDiaryExceptionTable> artistStepDiaryList = DatabaseBusiness.getArtistStepDiaryList(SPUtils.getUserId());
            for (int k = 0; k < artistStepDiaryList.size(); k++) {
                DatabaseBusiness.deleteArtistStepDiary(artistStepDiaryList.get(k).table_id);
            }
        } else {
            // 删除普通草稿数据
            List<DiaryExceptionTable> stepDiaryList = DatabaseBusiness.getStepDiaryList(SPUtils.getUserId());
            for (int i = 0; i < stepDiaryList.size(); i++) {
                DatabaseBusiness.deleteStepDiary(stepDiaryList.get(i).table_id);
            }
        }
    }

    // 将画布上的各个元素转换为json数组
    private JSONArray getDiaryData() {
        // A fresh list on each call, so the VIP flags describe only the latest serialization.
        isUseStickerVip = new ArrayList<>();
        isUseStickerVip.clear();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mCustomBgView.getChildAt(i);
                if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    // Alpha is stored as a string, not a number.
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");
                    // 如果是图片，记录图片在服务器上的地址
                    if (view instanceof DiaryImageView) {
                        // The lookup key is the image path with the view id appended, e.g.
                        // "/a.jpg" and id 7 give "/a.jpg7". The local path is written when there
                        // is no stored entry or the path already holds "http"; otherwise the
                        // stored value is made absolute.
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + view.getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            object.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    }
                    // 图片在手机上的地址
                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    if (view instanceof DiaryBaseTextView) {
                        object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                        object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                        object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());
                    }
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());

                    array.put(object);
                }
            }

            // Overlay children are written after the background children. z_index is the position
            // within each parent, so the two groups can share z_index values.
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                JSONObject object = new JSONObject();
                View view = mRootView.getChildAt(i);
                // Text views are tested before DiaryBaseView, so a view that is both takes the
                // text branch and gets the text-only keys.
                if (view instanceof DiaryBaseTextView) {
                    object.put("type", ((DiaryBaseTextView) view).getViewType());
                    String tmp = "";
                    ReadView readView = ((DiaryBaseTextView) view).getTextView();
                    String content = ((DiaryBaseTextView) view).getContent();
                    int index = 0;
                    int start = 0;
                    int length = readView.getLineNum();
                    List<Integer> texts = new ArrayList<>();
                    // Runs lineNum + 1 times, from 0 to lineNum inclusive. If getCharNum returns
                    // 5, 9 and 12 for lineNum 2, text_index_list is [4, 8, 11]. When lineNum is 0,
                    // nothing is added, so the list is empty.
                    for (int j = 0; j <= length; j++) {
                        index = readView.getCharNum(j);
                        if (length != 0) {
                            texts.add(index - 1);
                        }
                        if (j < length) {
                            // substring throws if a line end is past the content or before the
                            // previous one. The catch below then discards the whole array.
                            tmp += content.substring(start, index).replaceAll("\n", "") + "\n";
                        } else {
                            tmp += content.substring(start, index).replaceAll("\n", "");
                        }
                        start = index;
                    }
                    object.put("text", ((DiaryBaseTextView) view).getContent());
                    object.put("text_index_list", texts);
                    object.put("image", "");
                    object.put("imagePath", "");
                    object.put("fontType", ((DiaryBaseTextView) view).getFontType());
                    object.put("scale", ((DiaryBaseTextView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseTextView) view).getImageDegree());
                    object.put("height", ((DiaryBaseTextView) view).getImageHeight());
                    object.put("width", ((DiaryBaseTextView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseTextView) view).getImageX());
                    object.put("yRate", ((DiaryBaseTextView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseTextView) view).getFontSize());
                    // fontSizeScale is written only for overlay text views.
                    object.put("fontSizeScale", ((DiaryBaseTextView) view).getFontSizeScale());
                    object.put("fontColor", ((DiaryBaseTextView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("shadowColor", ((DiaryBaseTextView) view).getShadowColor());
                    object.put("isBold", ((DiaryBaseTextView) view).getIsBold());
                    // Text alpha comes from getTextAlpha, not getImgAlpha as for other views.
                    object.put("alpha", ((DiaryBaseTextView) view).getTextAlpha() + "");
                    object.put("alignment", ((DiaryBaseTextView) view).getGravity());
                    object.put("lineSpacing", ((DiaryBaseTextView) view).getSpace());
                    object.put("letterSpacing", ((DiaryBaseTextView) view).getLetter());

                    array.put(object);
                } else if (view instanceof DiaryBaseView) {
                    object.put("type", ((DiaryBaseView) view).getViewType());
                    object.put("text", ((DiaryBaseView) view).getContent());
                    object.put("alpha", ((DiaryBaseView) view).getImgAlpha() + "");

                    if (view instanceof DiaryImageView) {
                        if (TextUtils.isEmpty(map.get(((DiaryImageView) view).getImagePath() + (view).getId())) || ((DiaryImageView) view).getImagePath().contains("http")) {
                            object.put("image", ((DiaryImageView) view).getImagePath());
                        } else {
                            object.put("image", Utils.getAbsoluteUrl(map.get(((DiaryImageView) view).getImagePath() + view.getId())));
                        }
                    } else if (view instanceof DiaryStickerView) {
                        object.put("image", ((DiaryStickerView) view).getImagePath());
                        // JSONObject.put with a null value removes the key instead of storing it.
                        // Nulls are replaced with "" or "0" so every sticker always carries these
                        // keys.
                        object.put("pasterId", ((DiaryStickerView) view).id == null ? "" : ((DiaryStickerView) view).id);
                        object.put("pasterType", ((DiaryStickerView) view).strType == null ? "" : ((DiaryStickerView) view).strType);
                        object.put("discolor", ((DiaryStickerView) view).discolor == null ? "0" : ((DiaryStickerView) view).discolor);
                        object.put("pasterColor", ((DiaryStickerView) view).getImgColor());
                        object.put("brandPasterTypeId", ((DiaryStickerView) view).brandPasterTypeId == null ? "" : ((DiaryStickerView) view).brandPasterTypeId);

                        // Nothing is recorded while mBrandCateList is null. The first brand
                        // sticker creates a single entry named after its own type, and every later
                        // id goes into that first entry whatever its type. Each call appends
                        // again, duplicates included.
                        if (!TextUtils.isEmpty(((DiaryStickerView) view).brandPasterTypeId)) {
                            if (mBrandCateList != null && mBrandCateList.size() > 0) {
                                mBrandCateList.get(0).getIdList().add(((DiaryStickerView) view).brandPasterTypeId);
                            } else if (mBrandCateList != null && mBrandCateList.size() == 0) {
                                BrandCateBean brandCateBean = new BrandCateBean();
                                brandCateBean.setCate(((DiaryStickerView) view).strType);
                                List<String> strings = new ArrayList<String>();
                                strings.add(((DiaryStickerView) view).brandPasterTypeId);
                                brandCateBean.setIdList(strings);
                                mBrandCateList.add(brandCateBean);
                            }
                        }

                        Log.d("gxy", "贴纸 type = " + ((DiaryStickerView) view).strType);
                        // isVip is written only for "vip" stickers. isUseStickerVip gets one entry
                        // per sticker on the overlay, in child order.
                        if ("vip".equals(((DiaryStickerView) view).strType)) {
                            object.put("isVip", "true");
                            isUseStickerVip.add(true);
                        } else {
                            isUseStickerVip.add(false);
                        }
                    }

                    // 图片在手机上存储的地址
                    object.put("imagePath", ((DiaryBaseView) view).getLocalImagePath());
                    object.put("fontType", ((DiaryBaseView) view).getFontType());
                    object.put("scale", ((DiaryBaseView) view).getImageScale());
                    object.put("rotate", ((DiaryBaseView) view).getImageDegree());
                    object.put("height", ((DiaryBaseView) view).getImageHeight());
                    object.put("width", ((DiaryBaseView) view).getImageWidth());
                    object.put("xRate", ((DiaryBaseView) view).getImageX());
                    object.put("yRate", ((DiaryBaseView) view).getImageY());
                    object.put("fontSize", ((DiaryBaseView) view).getFontSize());
                    object.put("fontColor", ((DiaryBaseView) view).getFontColor());
                    object.put("z_index", i);
                    object.put("id", view.getId());
                    object.put("orientation", ((DiaryBaseView) view).getFanStatus());
                    object.put("isBg", ((DiaryBaseView) view).getIsBg());
                    array.put(object);
                }
            }
            return array;

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * 封装数据为json
     */
    private JSONObject getContent() {
        try {
            JSONObject content = new JSONObject();
            content.put("diaryBg", getBg()); // 背景信息
            content.put("data", getDiaryData());
            content.put("laces", getLaces());
            // Stored as a ratio of background height to screen width, e.g. 2000 / 1080 ≈ 1.85, so
            // it scales to other screens.
            content.put("totalHeight", (double) mBgHeight / DiaryApplication.getWidth());
            return content;

        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
            e.printStackTrace();
        }
        // Returns null on failure; callers must check before use.
        return null;
    }

    private void checkFontShowDownloadUI() {
        // The request goes out only when some font names are pending. An empty result leaves the
        // panel hidden, a reCode other than "0" shows the server message, and network errors are
        // only printed.
        if (!CommonUtils.isEmptyCollection(mNeedDownloadFontNameList)) {
            Map<String, String> kvMap = new HashMap<>();
            kvMap.put("name", getFontName());
            RetrofitHelper.getDiaryApi().diaryFontList(kvMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (TextUtils.equals("0", entity.reCode)) {
                            if (!CommonUtils.isEmptyCollection(entity.data)) {
                                mNeedDownloadFontList.clear();
                                mNeedDownloadFontList.addAll(entity.data);
                                mNeedDownloadFontCount = mNeedDownloadFontList.size();
                                initDownloadFontUI();
                            }
                        } else {
                            CustomToask.showToast(entity.reMsg);
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
        }
    }

    private void initDownloadFontUI() {
        mTopFontDownloadLL.setVisibility(View.VISIBLE);

        mFontDownloadRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mFontDownloadAdapter = new DiaryFontDownloadAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mFontDownloadAdapter);
        mFontDownloadRV.setAdapter(lRecyclerViewAdapter);
        mFontDownloadRV.setPullRefreshEnabled(false);
        mFontDownloadRV.setLoadMoreEnabled(false);
        mFontDownloadAdapter.setDataList(mNeedDownloadFontList);
        setMaxHeight();

        // 字体下载成功回调
        mFontDownloadAdapter.setDownloadSuccessListener((bean, index) -> {
            changeFontUI();
            DiaryApplication.mApplication.postDelay(() -> {
                try {
                    mNeedDownloadFontCount--;
                    // The panel hides when the last pending download succeeds. The counter only
                    // decreases on success, so failed fonts keep it open.
                    if (mNeedDownloadFontCount == 0) {
                        mTopFontDownloadLL.setVisibility(View.GONE);
                    }
                    mNeedDownloadFontList.remove(index);
                    mFontDownloadAdapter.getDataList().remove(index);
                    mFontDownloadAdapter.notifyItemRemoved(index);
                    // Rows after the removed one shift up and are rebound; no rebind is needed
                    // when the last row was removed.
                    if (index != mFontDownloadAdapter.getDataList().size()) {
                        mFontDownloadAdapter.notifyItemRangeChanged(index, mFontDownloadAdapter.getDataList().size() - index);
                    }

                    setMaxHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500);
        });

        // 字体下载失败回调
        mFontDownloadAdapter.setDownloadFailListener(() -> {
            mBottomErrorTV.setText(getString(R.string.font_download_fail_desc));
            mBottomFontDownloadErrorRL.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Each row is 40dp, capped at half of the screen height minus the status bar and 46dp. At 3x
     * density with a 1920 px screen and a 60 px status bar, the cap is (1920 - 60 - 138) / 2 = 861
     * px, so 8 rows (960 px) are cut to 861. With no rows the list height is 0.
     */
    private void setMaxHeight() {
        // 列表最多占可用高度的一半
        int maxHeight = (DiaryApplication.getHeight() - Utils.getStatusHeight(CreateOrModifyDiaryActivity.this) - DensityUtil.dip2px(46)) / 2;
        int currentHeight = 0;
        for (int i = 0; i < mNeedDownloadFontList.size(); i++) {
            currentHeight += DensityUtil.dip2px(40);
        }
        if (currentHeight > maxHeight) {
            currentHeight = maxHeight;
        }
        mFontDownloadRV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHeight));
    }

    /**
     * Joins the names with commas and no trailing comma, e.g. ["A", "B"] gives "A,B". An empty
     * list gives "".
     */
    private String getFontName() {
        String fontName = "";
        for (int i = 0; i < mNeedDownloadFontNameList.size(); i++) {
            String name = mNeedDownloadFontNameList.get(i);
            if (i < mNeedDownloadFontNameList.size() - 1) {
                fontName += name + ",";
            } else {
                fontName += name;
            }
        }
        return fontName;
    }

    private void changeFontUI() {
        for (DiaryBaseTextView textView : mOtherFontMap.keySet()) {
            String fontType = mOtherFontMap.get(textView);
            // Views using the default font need no reload. setFont is posted through the
            // application so it runs on the main thread.
            if (!mContext.getString(R.string.default_font).equals(fontType)) {
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setFont(fontType);
                        setUseFontFailListener(textView);
                    }
                });
            }
        }
    }

    private void setHeadBitmap(String headPath) {
        final RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) mHeadImage.getLayoutParams();
        headParams.width = DiaryApplication.getWidth();
        mHeadBitmap = Utils.getLocalBitmap(mACache, headPath);
        if (mHeadBitmap != null) {
            // The height keeps the bitmap's aspect ratio at full screen width. A 750×300 bitmap on
            // a 1080 px screen gives a rate of 2.5 and a height of 432. If no bitmap loads, the
            // image and its height are left as they were.
            float headRate = (float) (mHeadBitmap.getWidth()) / (float) (mHeadBitmap.getHeight());
            headParams.height = (int) (headParams.width / headRate);
            mHeadImage.setLayoutParams(headParams);
            mHeadImage.setImageBitmap(mHeadBitmap);
        }
    }

    private void setFootBitmap(String footPath) {
        final RelativeLayout.LayoutParams footParams = (RelativeLayout.LayoutParams) mFootImage.getLayoutParams();
        footParams.width = DiaryApplication.getWidth();
        mFootBitmap = Utils.getLocalBitmap(mACache, footPath);
        if (mFootBitmap != null) {
            // Same aspect-ratio sizing as the header, e.g. 1080×540 on a 1080 px screen gives 540.
            float footRate = (float) (mFootBitmap.getWidth()) / (float) (mFootBitmap.getHeight());
            footParams.height = (int) (footParams.width / footRate);
            mFootImage.setLayoutParams(footParams);
            mFootImage.setImageBitmap(mFootBitmap);
        }
    }
}
