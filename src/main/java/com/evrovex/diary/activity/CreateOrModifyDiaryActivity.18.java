package com.evrovex.diary.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.adapter.MyFontAdapter;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.MyFontListBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.DiaryConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceParentLayout;
import com.evrovex.diary.widget.LaceSeekbar;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.special_anim.FallingView;
import com.warkiz.widget.IndicatorSeekBar;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener,
        View.OnClickListener, RectView.EndListener {
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;
    //控制滑动的scrollview
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.tv_text_transparency)
    TextView mTvTransparency;
    @Bind(R.id.img_lace_alpha)
    ImageView mLaceAlphaImg;
    @Bind(R.id.tv_lace_alpha)
    TextView mLaceAlphaTv;
    @Bind(R.id.del_transparency)
    ImageView mDelTransparency;
    @Bind(R.id.add_transparency)
    ImageView mAddTransparency;
    @Bind(R.id.bold_img)
    ImageView mBoldImg;
    @Bind(R.id.img_gravity)
    ImageView mGravityImg;
    @Bind(R.id.func_color_layout)
    CardView mFuncColorLayout;
    @Bind(R.id.iv_func_color)
    ImageView mIvFuncColor;
    @Bind(R.id.edit)
    TextView mEdit;
    @Bind(R.id.root_view)
    FrameLayout mRootView;
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;
    @Bind(R.id.rl_load)
    RelativeLayout mLoadBg;
    @Bind(R.id.seekbar)
    LaceSeekbar mSeekBar;
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.view)
    LaceParentLayout mLaceParentLayout;
    @Bind(R.id.tv_space_value)
    TextView mSpaceValueTv;
    @Bind(R.id.tv_letter_value)
    TextView mLetterValueTv;

    @Bind(R.id.fallingview)
    FallingView mFallingView;

    @Bind(R.id.ll_func_tape_size)
    LinearLayout mLLFuncTapeSize;
    @Bind(R.id.ll_func_item)
    LinearLayout mLLFuncItem;
    @Bind(R.id.sb_func_color_alpha)
    IndicatorSeekBar mSbFuncColorAlpha;


    private List<String> imageSigns;

    //字体排序的请求码
    private int REQUEST_SORT = 5;

    private Context mContext;

    private DiaryEffectEntity.DataBean.DyEffectListBean mEffectBean;

    private String mGravity = "left";
    private float mSpaceValue = 1.0f;
    private float mLetterValue = 0.0f;
    private int m_z_index = 0;

    private ArrayList<TextShadowItem> mShadowList = new ArrayList<>();
    private TextColorAdapter mTextColorAdapter;

    //记录上次操作的view
    private View mCurrentView;

    private int mWidth, mHeight;

    private MyFontAdapter mMyFontAdapter;
    private List<MyFontListEntity.DataBean> mMyFontList;
    private TextShadowAdapter mTextShadowAdapter;

    private boolean mIsUseLace = false;
    private boolean mLaceIsEdit = false;

    private String mCurrentPenType;

    private String rainbowColors;

    private int mCurrentFuncSelectedMode;

    private int mCurrentFuncSelectedItem;

    private int mCurrentLaceMode;

    private int lightcolor;

    private int laceType;

    private boolean isLaceColor;

    private float mLacePenAlpha;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result first goes to onResultClickTab; the flag is true only when the intent has a
        // non-empty "type" extra and a "sticker" extra together. A null intent counts as false.
        if (data != null) {
            DiaryStickerItem stickerItem = (DiaryStickerItem) data.getSerializableExtra("sticker");
            if (TextUtils.isEmpty(data.getStringExtra("type")) || stickerItem == null) {
                onResultClickTab(resultCode, false);
            } else {
                onResultClickTab(resultCode, true);
            }
        } else {
            onResultClickTab(resultCode, false);
        }

        if (requestCode == REQUEST_SORT) {
            // The font list is reloaded from the shared MyFontListBean only on RESULT_OK with data
            // present.
            if (resultCode == BaseFragmentActivity.RESULT_OK && data != null) {
                mMyFontList.clear();
                mMyFontList.addAll(MyFontListBean.getInstance().getData());
                mMyFontAdapter.setDataList(mMyFontList);
                mMyFontAdapter.notifyDataSetChanged();
                MyFontListBean.getInstance().setData(mMyFontList);
                mMyFontAdapter.notifyDataSetChanged();
            }
        }

        // Request codes: 0 background, 1 sticker, 2 add text, 3 single image, 4 lace or pen, 6
        // modify text, 7 template, 8 effect, 100 multiple images. REQUEST_SORT (5) has no case
        // here and is handled by the block above.
        switch (requestCode) {
            //贴纸
            case 1:
                onResultSticker(data);
                break;
            //选择图片
            case 3:
                if (data != null) {
                    ArrayList<String> imagePathList = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    Intent it = new Intent(mContext, PhotoEditActivity.class);
                    it.putExtra("img", imagePathList);
                    // Type 2 marks a single-image pick from request 3, and type 1 marks the
                    // multi-image pick from request 100.
                    it.putExtra("type", 2);
                    startActivity(it);
                }
                break;
            //选择背景
            case 0:
                if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("img"))) {
                    String img = data.getStringExtra("img");
                    String type = data.getStringExtra("type");
                    mCurrentFuncSelectedMode = 2;
                    // Mode 2 marks the background function as selected.
                    setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                    if ("artist_custom".equals(type)) {
                        mLoadBg.setVisibility(View.VISIBLE);
                        compress(img, 0, null);
                    } else if ("common_custom".equals(type)) {
                        setCustomBg(img);
                    }
                }
                // 0 is RESULT_CANCELED, so onResultBg runs only for a cancelled pick, and data may
                // be null then.
                if (resultCode == 0) {
                    onResultBg(data);
                }
                break;
            //添加文字
            case 2:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                    // Turns off editing on every existing element so that only the new text stays
                    // active.
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                            ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                        }
                    }
                    String content = data.getStringExtra("content");
                    // When the extra is missing, the text color falls back to the app's
                    // second-page text color.
                    int textcolor = data.getIntExtra("textcolor", ContextCompat.getColor(mContext, R.color.second_page_textcolor));
                    float alpha = data.getFloatExtra("alpha", 1.0f);
                    setColorTrans(alpha);
                    mTextColorAdapter.setTextColor(textcolor);
                    mTextColorAdapter.notifyDataSetChanged();
                    float fontsize = data.getFloatExtra("textsize", 20);
                    String fontFamily = data.getStringExtra("textfont");
                    int mTextWidth = data.getIntExtra("width", DiaryApplication.getWidth());
                    int mTextHeight = data.getIntExtra("height", DiaryApplication.getWidth());
                    int shadowColor = data.getIntExtra("shadowColor", 0);
                    boolean isBold = data.getBooleanExtra("isBold", false);
                    // The alignment extra may be null; the icon code below then shows the left
                    // icon.
                    mGravity = data.getStringExtra("alignment");
                    mSpaceValue = data.getFloatExtra("lineSpacing", 1);
                    mLetterValue = data.getFloatExtra("letterSpacing", 1);
                    DiaryViewItem item = new DiaryViewItem("text", content, "", "",
                            fontFamily, 1.0f, 0, 0, 0, 0, 0,
                            fontsize, textcolor, m_z_index, 0, "0", alpha, shadowColor, isBold, false);
                    final DiaryBaseTextView mDiaryBaseTextView = new DiaryBaseTextView(mContext, 4, item, mScrollView, mRootView, mCustomBgView);
                    mDiaryBaseTextView.setTextWidth(mTextWidth);
                    mDiaryBaseTextView.setGravity(mGravity);
                    mDiaryBaseTextView.setTextHeight(mTextHeight);
                    mDiaryBaseTextView.setSpace(mSpaceValue);
                    // Letter spacing is applied only from Lollipop on; older devices keep the
                    // default spacing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mDiaryBaseTextView.setLetter(mLetterValue);
                    }
                    mDiaryBaseTextView.setDiaryItemViewListener(this);
                    mDiaryBaseTextView.setId(View.generateViewId());
                    mDiaryBaseTextView.setTextAlpha(alpha);
                    mRootView.addView(mDiaryBaseTextView);
                    // The view is added before its centre is set. The centre is horizontally
                    // mid-screen and a third of the way down the visible area. Example: width
                    // 1080, height 1920, scrollY 500 gives (540, 1140). Both halves use integer
                    // division.
                    mDiaryBaseTextView.setCenterPoint(new PointF(mWidth / 2, mScrollView.getScrollY() + mHeight / 3));

                    // The new item was built with the old index, so the next element stacks above
                    // this one.
                    m_z_index++;
                    diaryChangeListener(mDiaryBaseTextView, 0, new RevokeProperty());
                    //把基线对齐到新文字
                    setTextBaseLine(mDiaryBaseTextView);

                    saveStepDraft();

                    // Any alignment other than "center" or "right", null included, shows the left
                    // icon.
                    if ("center".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                    } else if ("right".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                    } else {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                    }

                    // This rounds to two decimals for display and keeps the rounded value in the
                    // field. Example: 1.2345 becomes 123.45, rounds to 123, then 1.23.
                    mSpaceValue = (float) Math.round(mSpaceValue * 100) / 100;
                    mLetterValue = (float) Math.round(mLetterValue * 100) / 100;
                    //显示行间距和字间距的值
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mLetterValueTv.setText(mLetterValue + "x");
                }
                break;
            //模板
            case 7:
                loadTemplatePrepare(data);
                break;
            //修改文字
            case 6:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                    RevokeProperty property = new RevokeProperty();
                    String content = data.getStringExtra("content");
                    int textcolor = data.getIntExtra("textcolor", ContextCompat.getColor(mContext, R.color.second_page_textcolor));
                    mTextColorAdapter.setTextColor(textcolor);
                    mTextColorAdapter.notifyDataSetChanged();
                    float fontsize = data.getFloatExtra("textsize", 20);
                    String fontFamily = data.getStringExtra("textfont");
                    mGravity = data.getStringExtra("alignment");
                    mSpaceValue = data.getFloatExtra("lineSpacing", 1);
                    mLetterValue = data.getFloatExtra("letterSpacing", 1);
                    int shadowColor = data.getIntExtra("shadowColor", 0);
                    boolean isBold = data.getBooleanExtra("isBold", false);
                    float alpha = data.getFloatExtra("alpha", 1.0f);
                    // If the last touched view is not a text view, nothing is changed on it. The
                    // panel UI, diaryChangeListener and the draft save below still run.
                    if (mCurrentView instanceof DiaryBaseTextView) {
                        // The snapshot is taken before any setter runs, so the property passed
                        // with code 8 holds the values from before this edit.
                        property.setText(((DiaryBaseTextView) mCurrentView).getContent());
                        property.setFontSize(((DiaryBaseTextView) mCurrentView).getFontSize());
                        property.setFontColor(((DiaryBaseTextView) mCurrentView).getFontColor());
                        property.setFontAlpha(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                        property.setFontType(((DiaryBaseTextView) mCurrentView).getFontType());
                        property.setShadowColor(((DiaryBaseTextView) mCurrentView).getShadowColor());
                        property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
                        property.setGravity(((DiaryBaseTextView) mCurrentView).getGravity());
                        property.setSpace(((DiaryBaseTextView) mCurrentView).getSpace());
                        property.setLetter(((DiaryBaseTextView) mCurrentView).getLetter());
                        ((DiaryBaseTextView) mCurrentView).setTextAlpha(alpha);
                        ((DiaryBaseTextView) mCurrentView).setGravity(mGravity);
                        ((DiaryBaseTextView) mCurrentView).setSpace(mSpaceValue);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((DiaryBaseTextView) mCurrentView).setLetter(mLetterValue);
                        }
                        ((DiaryBaseTextView) mCurrentView).setText(content, fontsize, textcolor, fontFamily, shadowColor, isBold);
                        setColorTrans(((DiaryBaseTextView) mCurrentView).getTextAlpha());
                        setTextBaseLine(((DiaryBaseTextView) mCurrentView));
                    }

                    mBoldImg.setImageDrawable(isBold ? getResources().getDrawable(R.mipmap.bold_click) : getResources().getDrawable(R.mipmap.bold));

                    // Entry 0 stands for no shadow and is marked only when shadowColor is 0. The
                    // other entries are marked when their resolved color resource equals
                    // shadowColor.
                    for (int i = 0; i < mShadowList.size(); i++) {
                        if (i == 0) {
                            mShadowList.get(i).isUsed = (shadowColor == 0);
                        } else {
                            mShadowList.get(i).isUsed = (shadowColor == getResources().getColor(mShadowList.get(i).color));
                        }
                    }
                    mTextShadowAdapter.notifyDataSetChanged();
                    diaryChangeListener(mCurrentView, 8, property);
                    saveStepDraft();

                    if ("center".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_center);
                    } else if ("right".equals(mGravity)) {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_right);
                    } else {
                        mGravityImg.setImageResource(R.mipmap.ic_gravity_left);
                    }

                    mSpaceValue = (float) Math.round(mSpaceValue * 100) / 100;
                    mLetterValue = (float) Math.round(mLetterValue * 100) / 100;
                    mSpaceValueTv.setText(mSpaceValue + "x");
                    mLetterValueTv.setText(mLetterValue + "x");
                }
                break;
            //特效
            case 8:
                if (data != null && data.getSerializableExtra("effectbean") != null) {
                    mEffectBean = (DiaryEffectEntity.DataBean.DyEffectListBean) data.getSerializableExtra("effectbean");
                    // An empty effectCode clears the effect and hides the falling view instead of
                    // showing it.
                    if (!TextUtils.isEmpty(mEffectBean.effectCode)) {
                        showEffect();
                    } else {
                        mEffectBean = null;
                        mFallingView.setVisibility(View.GONE);
                    }
                }
                break;

            //花边和画笔
            case 4:
                if (data != null) {
                    mIsUseLace = true;
                    // A global flag, so code outside this activity also sees lace mode.
                    Constants.LACE_MODE = true;
                    mLaceIsEdit = false;
                    mEdit.setText(getString(R.string.edit));
                    mSeekBar.setCanSeek(true);
                    mFloorLayout.setVisibility(View.GONE);
                    // 点击花边和画笔时候的使当前元素不能修改（不能移动，改变大小，绘制花边）
                    for (int i = 0; i < mRootView.getChildCount(); i++) {
                        if (mRootView.getChildAt(i) instanceof DiaryBaseView) {
                            ((DiaryBaseView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof DiaryBaseTextView) {
                            ((DiaryBaseTextView) mRootView.getChildAt(i)).setEditable(false);
                        } else if (mRootView.getChildAt(i) instanceof LaceLayout) {
                            ((LaceLayout) mRootView.getChildAt(i)).setEditable(false);
                        }
                    }

                    laceType = data.getIntExtra("type", 0);
                    isLaceColor = data.getBooleanExtra("isColor", false);
                    //不管什么类型，点击后的默认功能图标都是第一个
                    mCurrentFuncSelectedMode = 1;
                    if (laceType == 0) {
                        //花边
                        mCurrentLaceMode = 0;
                        mLLFuncTapeSize.setVisibility(View.GONE);
                        mLLFuncItem.setVisibility(View.VISIBLE);
                        if (data.getSerializableExtra("lace") != null) {
                            DiaryLaceItem laceItem = (DiaryLaceItem) data.getSerializableExtra("lace");
                            imageSigns = new ArrayList<>();
                            // This return leaves onActivityResult entirely. The lace flags set
                            // above stay on, and the rainbow check at the end is skipped.
                            if (laceItem.iconSign == null || laceItem.iconSign.length == 0) {
                                return;
                            }
                            for (int i = 0; i < laceItem.iconSign.length; i++) {
                                String imageSign = laceItem.iconSign[i];
                                // Every space is removed from each sign before it is stored.
                                imageSign = imageSign.replaceAll(" ", "");
                                imageSigns.add(imageSign);
                            }
                            mLaceParentLayout.setInLaceMode(true);
                            setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                            if (!isLaceColor) {
                                mFuncColorLayout.setVisibility(View.GONE);
                            } else {
                                mCurrentPenType = data.getStringExtra("pen_type");
                                mFuncColorLayout.setVisibility(View.VISIBLE);
                                // The "color" extra is a color resource id, resolved to a color
                                // here; app_theme is used when it is absent.
                                lightcolor = getResources().getColor(data.getIntExtra("color", R.color.app_theme));
                                setPaletteUI(2,lightcolor);
                            }
                        }
                    } else if (laceType == 1) {
                        //画笔
                        mLLFuncTapeSize.setVisibility(View.GONE);
                        mLLFuncItem.setVisibility(View.VISIBLE);
                        lightcolor = getResources().getColor(data.getIntExtra("color", R.color.app_theme));
                        mCurrentPenType = data.getStringExtra("pen_type");
                        rainbowColors = data.getStringExtra("rainbowColors");
                        // A missing pen type falls back to "normal", so the equals calls below
                        // never see null.
                        if (TextUtils.isEmpty(mCurrentPenType)) {
                            mCurrentPenType = "normal";
                        }
                        // The pen alpha is scaled to seekbar progress. Example: 0.6 gives 60.
                        mSbFuncColorAlpha.setProgress((int)(mLacePenAlpha * 100));
                        mLaceParentLayout.setInLaceMode(true);
                        mCurrentFuncSelectedMode = 1;
                        mCurrentLaceMode = 2;
                        setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                        setPaletteUI(2,lightcolor);
                        //判断彩虹图标是否显示
                        if("rainbow".equals(mCurrentPenType)) {
                            //是彩虹笔
                            mLaceAlphaImg.setVisibility(View.VISIBLE);
                            mLaceAlphaTv.setVisibility(View.VISIBLE);
                            mSbFuncColorAlpha.setVisibility(View.VISIBLE);
                            mIvFuncColor.setVisibility(View.GONE);
                        } else {
                            //非彩虹笔
                            mCurrentFuncSelectedItem = 2;
                            setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);

                            // INVISIBLE rather than GONE keeps the row's space, so the layout does
                            // not shift between pen types.
                            if (mCurrentPenType.equals("fluorescence") || mCurrentPenType.equals("ripple")) {
                                //荧光笔和水波纹隐藏透明度
                                mSbFuncColorAlpha.setVisibility(View.INVISIBLE);
                                mLaceAlphaImg.setVisibility(View.INVISIBLE);
                                mLaceAlphaTv.setVisibility(View.INVISIBLE);
                            } else {
                                mLaceAlphaImg.setVisibility(View.VISIBLE);
                                mLaceAlphaTv.setVisibility(View.VISIBLE);
                                mSbFuncColorAlpha.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (laceType == 2) {
                        //选贴图花边
                        mLLFuncTapeSize.setVisibility(View.VISIBLE);
                        mLLFuncItem.setVisibility(View.GONE);
                        mCurrentLaceMode = 1;
                        // The taped-lace branch reads the "lace" extra without the null check used
                        // in the lace branch above.
                        DiaryLaceItem laceItem = (DiaryLaceItem) data.getSerializableExtra("lace");
                        imageSigns = new ArrayList<>();
                        if (laceItem.iconSign == null || laceItem.iconSign.length == 0) {
                            return;
                        }
                        for (int i = 0; i < laceItem.iconSign.length; i++) {
                            String imageSign = laceItem.iconSign[i];
                            imageSign = imageSign.replaceAll(" ", "");
                            imageSigns.add(imageSign);
                        }
                        mLaceParentLayout.setInLaceMode(true);
                        setFuncSelectedUI(mCurrentFuncSelectedMode,mCurrentFuncSelectedItem);
                        // Taped lace has no pen color, so the palette gets 0.
                        setPaletteUI(2,0);
                    }


                    // Checks the field, which only the pen branch and the coloured-lace branch
                    // assign in this handler.
                    if("rainbow".equals(mCurrentPenType)) {
                        closeFuncItemLayout(-1);
                    }
                }
                break;
            //选择多张图片
            case 100:
                if (data != null) {
                    ArrayList arrayList = new ArrayList(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
                    // Forwards only when the first path is non-empty.
                    if (arrayList.size() > 0 && !TextUtils.isEmpty((String) arrayList.get(0))) {
                        Intent it = new Intent(this,PhotoEditActivity.class);
                        it.putStringArrayListExtra("img", arrayList);
                        it.putExtra("type", 1);
                        startActivity(it);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts a 0..1 alpha into a truncated percentage. Example: 0.555 shows 55%. The minus and
     * plus icons switch to their end-of-range variants at exactly 0 and 100.
     */
    private void setColorTrans(float alpha) {
        int int_Alpha = (int) (alpha * 100);
        mTvTransparency.setText(int_Alpha + "%");
        if (int_Alpha == 0) {
            mDelTransparency.setImageResource(R.mipmap.diary_text_transparency_del);
        } else {
            mDelTransparency.setImageResource(R.mipmap.diary_text_del_transparency);
        }
        if (int_Alpha == 100) {
            mAddTransparency.setImageResource(R.mipmap.diary_text_transparency_add);
        } else {
            mAddTransparency.setImageResource(R.mipmap.diary_text_add_transparency);
        }
    }

    //基线跟着文字动
    private void setTextBaseLine(DiaryBaseTextView item) {
        // Each call adds the current scroll offset, so repeated calls keep growing HEIGHT_DIARY.
        DiaryConstants.HEIGHT_DIARY += mScrollView.getScrollY();

        if (mBaseLineView.getLeftTop() == null) {
            mBaseLineView.setRectPoint(
                    item.getLTPoint1(),
                    item.getRTPoint1(),
                    item.getLBPoint1(),
                    item.getRBPoint1());
        } else {
            mBaseLineView.setRectPoint(
                    item.getLTPoint1(),
                    item.getRTPoint1(),
                    item.getLBPoint1(),
                    item.getRBPoint1());
        }

        // Brought to the front before hiding, so it draws above the elements when it is shown
        // again.
        mBaseLineView.bringToFront();
        mBaseLineView.setVisibility(View.GONE);

    }




}
