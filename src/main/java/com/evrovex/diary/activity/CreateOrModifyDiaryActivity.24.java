package com.evrovex.diary.activity;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.ListProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.PermissionSettingUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryImageView;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.LaceLine;
import com.evrovex.diary.widget.MyScrollView;
import com.evrovex.diary.widget.PenLine;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.dialog.ConfirmNewDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jokar.permissiondispatcher.annotation.OnPermissionDenied;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * PermissionsDispatcher generates CreateOrModifyDiaryActivityPermissionsDispatcher from this
 * annotation. That class routes permission results to the annotated methods.
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener, RectView.EndListener {
    @Bind(R.id.root_view)
    FrameLayout mRootView;//整个需要截屏的View
    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;//自定义背景的View
    @Bind(R.id.scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;//日记中的辅助线
    @Bind(R.id.diary_text_bottom_layout)
    LinearLayout mDiaryTextBottomLayout;//日记纸下方显示字数和字体类别的父layout
    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;//日记纸下方 旋转透明度的布局
    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;
    @Bind(R.id.save)
    ImageView mSave;
    @Bind(R.id.tv_save_draft)
    ImageView mSaveDraftTV;
    @Bind(R.id.tuceng_img)
    ImageView mTucengImg;
    @Bind(R.id.tuceng_text)
    TextView mTucengText;
    @Bind(R.id.rect)
    public RectView rectView;
    private Context mContext;
    private int mWidth;
    private DiaryBgItem mDiaryBgItem;
    private boolean isShowSave, isShowDraft;

    private String rainbowColors;
    /* 多个item item选择框 start*/
    private List<View> dragViewList = new ArrayList<>();//多选集合
    private View mCurrentView;//记录当前焦点所在控件
    /**
     * Selection state as this class sets it. 0 means the diary is empty, 1 means it has content
     * with no selection frame shown, and 2 means the multi-select rectView is visible.
     */
    private int ALL_SELECT_STATUS = 0;
    public static final String TAG;
    /**
     * The next z-index to hand out. Copies use it and then increment it, and single deletions
     * decrement it.
     */
    private int m_z_index = 0; // 层次关系
    /**
     * Keyed by image path plus the view id, so two copies of the same image get separate entries.
     * The value is the path itself for remote ("http") paths and "" for local ones.
     */
    private Map<String, String> map = new HashMap<>();
    /* 多个item item选择框 end*/
    private boolean mIsUseLace = false; // 是否使用了涂鸦
    /**
     * Undo and redo stacks. Every newly recorded action appends to mRevokeList and clears
     * mRestoreList, so redo is only possible straight after an undo.
     */
    private List<BaseViewProperty> mRevokeList;
    private List<BaseViewProperty> mRestoreList;
    private boolean mIsShowTuceng;
    @ColorInt
    private int mCustomBgColor;

    @Override
    public void copy(View view) {
        if (view instanceof DiaryBaseTextView) {
            DiaryBaseTextView text = (DiaryBaseTextView) view;//将view转成DiaryBaseTextView对象
            DiaryViewItem item = new DiaryViewItem(text.getViewType(), text.getContent(), text.getImagePath(), text.getLocalImagePath(), text.getFontType(),
                    1.0f, text.getImageDegree(), text.getImageHeight(), text.getImageWidth(), 0.0f, 0.0f,
                    text.getFontSize(), text.getFontColor(), m_z_index, 0, "0", 1.0f, text.getShadowColor(),
                    text.getIsBold(), false);
            DiaryBaseTextView textView = new DiaryBaseTextView(mContext, 4, item, mScrollView, mRootView, mCustomBgView);
            textView.setLetter(text.getLetter());
            textView.setGravity(text.getGravity());
            textView.setSpace(text.getSpace());
            textView.setTextAlpha(text.getTextAlpha());
            textView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            textView.setDiaryItemViewListener(this);
            int textViewId = View.generateViewId();
            textView.setId(textViewId);
            mRootView.addView(textView);
            // Both coordinates are scaled by mWidth, including Y, so the stored positions are
            // fractions of the page width. For example, imageX 0.25 and imageY 0.5 with mWidth
            // 1080 give 270 and 540, and each is then shifted by dip2px(10). The copy therefore
            // lands slightly below and to the right of the original rather than exactly on top of
            // it.
            textView.setCenterPoint(new PointF(text.getImageX() * mWidth + DensityUtil.dip2px(10), text.getImageY() * mWidth + DensityUtil.dip2px(10)));
            m_z_index++;
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(textView, 0, revokeProperty);
            // Baseline guides are refreshed after the change is recorded, using the copy's new
            // position.
            setTextBaseLine(textView);
        } else if (view instanceof DiaryStickerView) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) view;
            DiaryViewItem item = new DiaryViewItem(diaryBaseView.getViewType(), "", diaryBaseView.getImagePath(), diaryBaseView.getLocalImagePath(), "",
                    diaryBaseView.getImageScale(), diaryBaseView.getImageDegree(), diaryBaseView.getImageHeight(), diaryBaseView.getImageWidth(),
                    0.0f, 0.0f, 0.0f, 0, m_z_index, 0, diaryBaseView.getFanStatus(), diaryBaseView.getImgAlpha(), 0, false, false);
            DiaryStickerView diaryStickerView = new DiaryStickerView(mContext, 5, item, mScrollView, mRootView,
                    mCustomBgView, ((DiaryStickerView) view).strType, ((DiaryStickerView) view).id, ((DiaryStickerView) view).discolor, ((DiaryStickerView) view).brandPasterTypeId);
            diaryStickerView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            diaryStickerView.setDiaryItemViewListener(this);
            int textViewId = View.generateViewId();
            diaryStickerView.setId(textViewId);
            diaryStickerView.setSimpleImgColor(((DiaryStickerView) view).getImgColor());
            // The sticker's position is handed over before it is added and before loadPic(),
            // unlike the text and image branches, which set the centre after addView.
            diaryStickerView.setCopyPoint(new PointF(((DiaryStickerView) view).getImageX() * mWidth + DensityUtil.dip2px(10),
                    ((DiaryStickerView) view).getImageY() * mWidth + DensityUtil.dip2px(10)));
            mRootView.addView(diaryStickerView);
            diaryStickerView.loadPic();
            m_z_index++;
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(diaryStickerView, 0, revokeProperty);
            setDiaryBaseLine((DiaryBaseView) diaryStickerView);
        } else if (view instanceof DiaryImageView) {
            DiaryBaseView diaryBaseView = (DiaryBaseView) view;
            DiaryViewItem item = new DiaryViewItem(diaryBaseView.getViewType(), "", diaryBaseView.getImagePath(), diaryBaseView.getLocalImagePath(),
                    "", diaryBaseView.getImageScale(), diaryBaseView.getImageDegree(), diaryBaseView.getImageHeight(),
                    diaryBaseView.getImageWidth(), 0.0f, 0.0f, 0.0f, 0, m_z_index, 0, diaryBaseView.getFanStatus(), diaryBaseView.getImgAlpha(), 0, false, false);
            DiaryImageView diaryImageView = new DiaryImageView(mContext, 2, item, mScrollView, mRootView, mCustomBgView);
            diaryImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            diaryImageView.setDiaryItemViewListener(this);
            int diaryImageViewId = View.generateViewId();
            diaryImageView.setId(diaryImageViewId);
            mRootView.addView(diaryImageView);
            diaryImageView.setCenterPoint(new PointF(((DiaryImageView) view).getImageX() * mWidth + DensityUtil.dip2px(10),
                    ((DiaryImageView) view).getImageY() * mWidth + DensityUtil.dip2px(10)));
            m_z_index++;
            String imagePath = diaryBaseView.getImagePath();
            if (imagePath.contains("http")) {
                map.put(imagePath + diaryImageViewId, imagePath);
            } else {
                map.put(imagePath + diaryImageViewId, "");
            }
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(diaryImageView, 0, revokeProperty);
        } else if (view instanceof LaceLayout && getLaces() != null) {
            LaceLayout laceLayout = (LaceLayout) view;
            LaceLine line = laceLayout.getCurrentLine();
            LaceLayout newLaceLayout = new LaceLayout(mContext, mScrollView, mRootView, mCustomBgView);
            newLaceLayout.setDiaryItemViewListener(this);
            newLaceLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            int type = laceLayout.getType();
            laceLayout.getZ_index();
            float rotateDegree = laceLayout.getDegree();
            float laceScale = laceLayout.getLaceScale();
            double scale = line.getScale();
            String penType = laceLayout.getPenType();
            String rainbowColors = laceLayout.getRainbowColors();
            newLaceLayout.setType(type);
            newLaceLayout.setPenType(penType);
            newLaceLayout.setRainbowColors(rainbowColors);
            newLaceLayout.setScale(scale);
            // Only the sign list is copied, into a new list, and only for types 0 and 2. Other
            // types never receive image paints.
            if (line.signs != null && line.signs.size() > 0) {
                ArrayList imagePaints = new ArrayList<>(line.signs);
                if (type == 0 || type == 2) {
                    newLaceLayout.setFileName(FileConstants.DIARY_SD_DOWNLOAD);
                    newLaceLayout.setImagePaint(imagePaints);
                }
            }
            PenLine lightPen = line.lightPen;
            // The glow colour and alpha are carried over only for type 1. A new PenLine is built
            // so that the copy does not share the original's object.
            if (lightPen != null && type == 1) { // 发光笔
                PenLine penLine = new PenLine();
                penLine.setLightColor(lightPen.lightColor);
                penLine.setLightAlpha(lightPen.lightAlpha);
                newLaceLayout.setLightPen(penLine);
            }

            // extra views are offset by half the lace size for pen types; image points always use the plain offset
            List<Point> oldPoints = new ArrayList<>();
            List<Point> newPoints = new ArrayList<>();
            for (int j = 0; j < laceLayout.getPoints().size(); j++) {
                float pointX = ((Point) laceLayout.getPoints().get(j)).getX();
                float pointY = ((Point) laceLayout.getPoints().get(j)).getY();
                if (type == 2 || type == 0) {
                    oldPoints.add(new Point(pointX + DensityUtil.dip2px(10), pointY + DensityUtil.dip2px(10)));
                } else {
                    if ("rainbow".equals(penType)) {
                        // Lace width is set inside the loop, so with zero points it is never set.
                        // A rainbow pen uses 2.5 times mSize, so an mSize of 40 gives 100.
                        newLaceLayout.setLaceWidth((int) (newLaceLayout.mSize * 2.5));
                    } else {
                        newLaceLayout.setLaceWidth(newLaceLayout.mSize);
                    }
                    oldPoints.add(new Point(pointX - newLaceLayout.getSize() / 2 + DensityUtil.dip2px(10),
                            pointY - newLaceLayout.getSize() / 2 + DensityUtil.dip2px(10)));
                }
                newPoints.add(new Point(pointX + DensityUtil.dip2px(10), pointY + DensityUtil.dip2px(10)));
            }
            newLaceLayout.initExtraViews(oldPoints);
            newLaceLayout.setImagePoints(newPoints);
            newLaceLayout.rotateAndScale(rotateDegree, laceScale);
            // Edit focus moves to the copy. The original loses editing and its function handles,
            // and mCurrentView now points at the copy.
            newLaceLayout.setEditable(true);
            laceLayout.setEditable(false);
            laceLayout.setFunVisible(false);
            setBaseLineVisible(false);
            mCurrentView = newLaceLayout;
            mRootView.addView(newLaceLayout);
            Log.e(TAG, "x = " + laceLayout.getImageX() * mWidth);
            m_z_index++;
            RevokeProperty revokeProperty = new RevokeProperty();
            diaryChangeListener(newLaceLayout, 0, revokeProperty);
        }
    }

    @Override
    public void onDiaryDelViewListener(View delView) {
        if (delView instanceof DiaryBaseView) {
            // Background views are children of mCustomBgView, not mRootView. Removing one through
            // the wrong parent would leave it on screen.
            if (((DiaryBaseView) delView).getIsBg()) {
                mCustomBgView.removeView(delView);//移除该控件
            } else {
                mRootView.removeView(delView);//移除该控件
            }
        } else {
            mRootView.removeView(delView);//移除该控件
        }
        // This decrements for any single deletion, whichever view it was, so m_z_index keeps
        // counting only the items that remain. The bulk delete() path does not touch it.
        m_z_index--;
        if (delView instanceof DiaryBaseTextView) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);//删除的是文字，则将底部文字字数和字体.限制隐藏
            mScrollIndicatorView.setVisibility(View.VISIBLE);//tab
        }
        if (delView instanceof DiaryBaseView) {
            mAlphaColorLayout.setVisibility(View.GONE);
        }
        // The draft is saved after removal so that it no longer contains the deleted view. Focus
        // and the layer panel are then reset.
        saveStepDraft();//保存草稿
        mCurrentView = null;
        mIsShowTuceng = false;
        mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
        mTucengImg.setImageDrawable(getResources().getDrawable(R.mipmap.tuceng));
    }

    /**
     * 显示保存草稿等提示层
     */
    private void showSaveDraftUI() {
        //当前日记has changed
        if (diaryIsChanged()) {
            // The draft tip is shown first, and at most once per activity thanks to isShowDraft.
            // The save tip appears only once the draft-tip preference reads false.
            boolean showFirstTip = (boolean) SPUtils.get("show_draft_tip", true);
            if (showFirstTip) {
                if (!isShowDraft) {//防止重复创建
                    GuideUtils.showDraftHint((Activity) mContext, mSaveDraftTV, R.layout.guide_tip_draft, mSave, R.layout.guide_tip_save);
                    isShowDraft = true;
                }
            } else if (!isShowSave && (boolean) SPUtils.get("show_save_tip", true)) {
                GuideUtils.showSave((Activity) mContext, mSave, R.layout.guide_tip_save);
                isShowSave = true;
            }
            //设置保存按钮
            if (mDiaryBgItem != null) {
                // The save-draft button is hidden only when the background has no head, body or
                // foot sign and there are no diary items and no laces.
                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign) && TextUtils.isEmpty(mDiaryBgItem.headImageSign) && TextUtils.isEmpty(mDiaryBgItem.footImageSign)
                        && getDiaryData().length() == 0 && getLaces().length() == 0) {
                    mSaveDraftTV.setVisibility(View.INVISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
                    mIsShowTuceng = false;
                    mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
                    mTucengImg.setImageResource(R.drawable.tuceng_not_click);
                    ALL_SELECT_STATUS = 0;
                } else {
                    mSaveDraftTV.setVisibility(View.VISIBLE);
                    mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                    // State 2 survives only while the selection frame is still showing. Once
                    // rectView is GONE, the state drops back to 1.
                    if (ALL_SELECT_STATUS == 2) {
                        if (rectView.getVisibility() == View.GONE) {
                            ALL_SELECT_STATUS = 1;
                        } else {
                            ALL_SELECT_STATUS = 2;
                        }
                    } else {
                        ALL_SELECT_STATUS = 1;
                    }
                }
            } else if (mCustomBgColor == 0 && getDiaryData().length() == 0 && getLaces().length() == 0) {
                mSaveDraftTV.setVisibility(View.INVISIBLE);
                mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.tuceng_color));
            } else {
                mSaveDraftTV.setVisibility(View.VISIBLE);
                mTucengText.setTextColor(ContextCompat.getColor(mContext, R.color.second_page_textcolor3));
                if (rectView.getVisibility() == View.VISIBLE) {
                    ALL_SELECT_STATUS = 2;
                } else {
                    ALL_SELECT_STATUS = 1;
                }
            }
        } else {
            mSaveDraftTV.setVisibility(View.INVISIBLE);//设置保存按钮
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
        //当前无单个view
        if (mCurrentView == null) {
            mIsShowTuceng = false;
            mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
        //当前view为背景
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseView && ((DiaryBaseView) mCurrentView).getIsBg()) {
            mIsShowTuceng = false;
            mFloorLayout.setVisibility(mIsShowTuceng ? View.VISIBLE : View.GONE);
            mTucengImg.setImageResource(R.drawable.tuceng_not_click);
            mTucengText.setTextColor(mContext.getResources().getColor(R.color.tuceng_color));
        }
    }

    //多个View为单位的拖动
    @Override
    public void finishSwipe(FrameLayout frameLayout) {
        // When lace editing is in use, only LaceLayouts can be box-selected. Otherwise every child
        // of mRootView is a candidate.
        dragViewList.clear();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (!mIsUseLace) { // 是否可以编辑过涂鸦
                dragViewList.add(view);
            } else {
                if (view instanceof LaceLayout) {
                    dragViewList.add(view);
                }
            }
        }
        // 过滤出被框选中的View
        dragViewList = Utils.isInsideRect(frameLayout, dragViewList);
        // An empty selection hides the frame. Any hit turns the frame into a drag handle for the
        // whole group.
        if (dragViewList.size() == 0) {
            rectView.setVisibility(View.GONE);
        } else {
            rectView.setSwipe(true);
        }
    }

    //多个View为单位的拖动
    @Override
    public void drag(float x, float y) {
        // x and y are deltas applied to every selected view. Diary views move by their centre
        // point, laces through moveView, and any other view through rounded margins.
        for (View view : dragViewList) {
            if (view instanceof DiaryBaseView) {//移动的是贴图或者图片
                DiaryBaseView mBaseView = (DiaryBaseView) view;//将view转成DiaryBaseView对象
                PointF pf = mBaseView.getCenterPoint();//获取到当前图片的中心点
                mBaseView.setCenterPoint(new PointF(pf.x + x, pf.y + y));
            } else if (view instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) view;
                laceLayout.moveView(x, y, -1);
            } else if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView mTextView = (DiaryBaseTextView) view;
                PointF pf = mTextView.getCenterPoint();//获取到当前图片的中心点
                mTextView.setCenterPoint(new PointF(pf.x + x, pf.y + y));
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.leftMargin += NumberUtils.floatToInt(x);
                params.topMargin += NumberUtils.floatToInt(y);
                view.setLayoutParams(params);
            }
        }
        // The guide rectangle is inset by half the delete icon's width on each side. For example,
        // a 48px icon moves every corner 24px inward.
        int deletePicSize = getResources().getDrawable(R.mipmap.ic_f_delete_normal).getIntrinsicWidth() / 2;
        android.graphics.Point point1 = new android.graphics.Point(rectView.mFrameLayout.getLeft() + deletePicSize, rectView.mFrameLayout.getTop() + deletePicSize);
        android.graphics.Point point2 = new android.graphics.Point(rectView.mFrameLayout.getRight() - deletePicSize, rectView.mFrameLayout.getTop() + deletePicSize);
        android.graphics.Point point3 = new android.graphics.Point(rectView.mFrameLayout.getLeft() + deletePicSize, rectView.mFrameLayout.getBottom() - deletePicSize);
        android.graphics.Point point4 = new android.graphics.Point(rectView.mFrameLayout.getRight() - deletePicSize, rectView.mFrameLayout.getBottom() - deletePicSize);
        setBaseLineVisible(true);
        mBaseLineView.setRectPoint(point1, point2, point3, point4);
    }

    @Override
    public void dragEnd(float endX, float endY) {
        setBaseLineVisible(false);
        ListProperty listProperty = new ListProperty();
        List<ListProperty.LocationBean> locationList = new ArrayList<>();
        for (View view : dragViewList) {
            locationList.add(new ListProperty.LocationBean(view, endX, endY, rectView));
        }
        // One undo entry covers the whole group move, with one location record per selected view.
        listProperty.setPropertied(21);
        listProperty.setBeanList(locationList);
        mRevokeList.add(listProperty);
        mRestoreList.clear();
        setRevokeImg(true);
        setRestoreImg(false);
    }

    /**
     * 清除ALL_SELECT_STATUS状态
     */
    @Override
    public void clear() {
        // This resets to 1 (content present, no frame), not to 0. The diary is still assumed to
        // have content.
        ALL_SELECT_STATUS = 1;
    }

    /**
     * 删除对应的view集合
     */
    @Override
    public void delete() {
        Log.d(TAG, "delete: mRootView Count:" + mRootView.getChildCount());
        List<ListProperty.ViewIndexBean> beanList = new ArrayList<>();
        // Layout params, z-index, centre, parents and frame are captured before removeView so that
        // undo can reinsert each view. Views of any other type are removed but not recorded.
        for (View view : dragViewList) {
            if (view instanceof DiaryBaseView) {
                DiaryBaseView mDiaryBaseView = (DiaryBaseView) view;
                beanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(),
                        mDiaryBaseView.getZ_Index(), rectView, mRootView, mDiaryBaseView.getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseView) view).getZ_Index():" + mDiaryBaseView.getZ_Index());
            } else if (view instanceof DiaryBaseTextView) {
                DiaryBaseTextView mDiaryBaseTextView = (DiaryBaseTextView) view;
                beanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(),
                        mDiaryBaseTextView.getZ_Index(), rectView, mRootView, mDiaryBaseTextView.getCenterPoint()));
                Log.d(TAG, "delete: ((DiaryBaseTextView) view).getZ_Index():" + mDiaryBaseTextView.getZ_Index());
            } else if (view instanceof LaceLayout) {
                LaceLayout mLaceLayout = (LaceLayout) view;
                beanList.add(new ListProperty.ViewIndexBean(view, (FrameLayout.LayoutParams) view.getLayoutParams(),
                        mLaceLayout.getZ_index(), rectView, mRootView, mLaceLayout.getCenterPoint()));
                Log.d(TAG, "delete: ((LaceLayout) view).getZ_Index():" + mLaceLayout.getZ_index());
            }
            mRootView.removeView(view);
        }
        ListProperty listProperty = new ListProperty();
        // The whole bulk deletion is recorded as a single undo entry.
        listProperty.setType(23);
        listProperty.setViewList(beanList);
        mRevokeList.add(listProperty);
        mRestoreList.clear();
        clear();
        setRevokeAndRestoreImg();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to the generated dispatcher, which calls deniedPermission() when
        // storage access is refused.
        CreateOrModifyDiaryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void deniedPermission() {
        final Resources resources = mContext.getResources();
        final ConfirmNewDialog dialog = new ConfirmNewDialog(mContext, resources.getString(R.string.denied_permission), resources.getString(R.string.give_up), resources.getString(R.string.go_setting));
        dialog.setClicklistener(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm opens the app's permission settings page, and cancel simply closes the
                // dialog.
                PermissionSettingUtils.jumpPermissionPage(mContext);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
