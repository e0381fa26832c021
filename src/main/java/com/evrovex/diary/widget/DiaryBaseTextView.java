/*
 * Displays one editable text item on a diary page as a FrameLayout that wraps a ReadView, a small
 * hint line and four corner icon buttons: delete at top-left, copy at bottom-left, rotate at
 * top-right and stretch at bottom-right. Size and position are kept in pixels as mWidth, mHeight
 * and mCenterPoint. They are loaded from and reported as fractions of the parent width.
 * computeRect derives the corner and control points from these values, JudgeStatus tests touches
 * against those points, and adjustLayout places the view around mCenterPoint. On touch-down,
 * onTouchEvent snapshots the current state into a RevokeProperty and picks a mode. Moves then
 * rotate, drag or widen the text. Release reports the result to the registered
 * OnDiaryItemViewEventListener with an operation code and that snapshot. When this item is not
 * editable, drags are forwarded to the first editable sibling, and a tap makes this item editable.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FontTypeCacheUtils;
import com.evrovex.diary.utils.Lasso;
import com.evrovex.diary.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 自定义view, 可以旋转缩小拉伸,可文字
 */
public class DiaryBaseTextView extends FrameLayout {

    /**
     * Screen density read from the Activity's display metrics in the full constructor. During a
     * stretch gesture, textSize multiplied by this value is the smallest width accepted.
     */
    public float density;
    /**
     * Intrinsic size of the delete icon. It also serves as the side length of all four corner
     * buttons, as the extra width added to the outer layout width, and (halved) as the margin
     * around the text view.
     */
    private int mDelDrawableWidth;
    private int mDelDrawableHeight;

    /**
     * Layout params of this view itself. Width is mWidth plus one icon width, and adjustLayout
     * writes the left and top margins into it.
     */
    private FrameLayout.LayoutParams mParams;
    private FrameLayout.LayoutParams mDelParams;
    private FrameLayout.LayoutParams mDragParams;
    private FrameLayout.LayoutParams mStretchParams;
    private FrameLayout.LayoutParams mCopyParams;
    private FrameLayout.LayoutParams mTextParams;
    private FrameLayout.LayoutParams mTipTextParams;

    /**
     * Stretch and copy icon sizes are used only as hit radii in JudgeStatus; the buttons
     * themselves are sized from the delete icon.
     */
    private int mStretchDrawableWidth;
    private int mStretchDrawableHeight;
    private int mCopyDrawableWidth;
    private int mCopyDrawableHeight;
    private int mStretchBtnSize;
    private int mCopyBtnSize;

    /**
     * The text child is created only in the editable branch of initExtraViews. setText,
     * setFontSize, setFontColor and setShadowColor dereference it without a null check, so they
     * need that branch to have run first.
     */
    public ReadView mTextView;
    private TextView mTipTextView;

    /**
     * Intrinsic size of the rotate icon. computeRect uses half its width as the inset of the local
     * corner points on both axes, and adjustLayout adds it to the bounding box.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;

    private int mDragBtnSize;
    private int mDelBtnSize;


    /**
     * The four buttons are made non-clickable and non-focusable, so they only show icons; every
     * touch reaches this view's onTouchEvent and is classified there by position.
     */
    private Button mDeleteTip;
    private Button mDragTip;
    private Button mStretchTip;
    private Button mCopyTip;

    /**
     * 右旋转控制点的X，Y坐标
     **/
    private android.graphics.Point mControlPoint = new android.graphics.Point();
    /**
     * Hit centres for rotate, delete, stretch and copy. computeRect reassigns them to the same
     * Point objects as the local corners chosen by the *Location fields, so they move whenever the
     * corners are recomputed.
     */
    private android.graphics.Point mDelPoint = new android.graphics.Point();
    private android.graphics.Point mStretchPoint = new android.graphics.Point();
    private android.graphics.Point mCopyPoint = new android.graphics.Point();

    /**
     * 以不旋转的情况下建立坐标系,屏幕左上角为顶点;
     */
    private android.graphics.Point mLTPoint;//左上角的点
    /**
     * Local corners in this view's own unrotated coordinate frame. They are shifted by half the
     * rotate icon so each corner lies at the centre of its icon, which is what JudgeStatus
     * compares against.
     */
    private android.graphics.Point mRTPoint; //右上角的点
    private android.graphics.Point mLBPoint; //左下角的点
    private android.graphics.Point mRBPoint; //右下角的点

    /**
     * 以最终rotate为0的建立坐标系,屏幕中心为坐标原点
     */
    private android.graphics.Point mLTPoint1;//左上角的点
    /**
     * Corners in the parent's coordinate frame after rotation by mDegree about mCenterPoint.
     * contains() uses them as the hit polygon, and public getters and setters expose them.
     */
    private android.graphics.Point mRTPoint1; //右上角的点
    private android.graphics.Point mLBPoint1; //左下角的点
    private android.graphics.Point mRBPoint1; //右下角的点

    /**
     * Difference between half the local corner spread and the local corner centre, recomputed by
     * every computeRect call.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Horizontal and vertical spread of the local corners. With unrotated local corners these
     * equal mWidth and mHeight.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Last left and top computed by adjustLayout; they are only recorded, not read elsewhere in
     * this class.
     */
    private int mViewPaddingLeft;
    private int mViewPaddingTop;

    /**
     * Centre of the item in the parent's content coordinates. Drag adds touch deltas to it,
     * adjustLayout positions the view around it, and getImageX/getImageY divide it by the parent
     * width.
     */
    private PointF mCenterPoint = new PointF(); //图片中心点

    /**
     * Accumulated rotation in degrees. It can grow beyond 360 while rotating, so every setRotation
     * call applies it modulo 360, and touch-up passes it through Utils.getRectangle.
     */
    public float mDegree = DEFAULT_DEGREE; //旋转角度
    /**
     * Size multiplier applied to mWidth and mHeight in transformDraw. A rotate gesture resets it
     * to 1.
     */
    private float mScale = DEFAULT_SCALE;//缩放比，拉伸比
    private DisplayMetrics metrics;

    /**
     * Width of the application area captured in the full constructor. Every fraction conversion
     * divides or multiplies by it. The XML-style constructors leave it at 0.
     */
    private int mParentWidth;

    /**
     * Unchecked exception with an optional detail message.
     */
    public static class NotSupportedException extends RuntimeException {
        private static final long serialVersionUID = 1674773263868453754L;

        public NotSupportedException() {
        }

        public NotSupportedException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * 模式：初始模式
     */
    public static final int STATUS_INIT = 0;
    /**
     * 模式：拖动
     */
    public static final int STATUS_DRAG = 1;
    /**
     * 模式：旋转，缩放
     */
    public static final int STATUS_ROTATE_ZOOM = 2;
    /**
     * 模式：删除
     */
    public static final int STATUS_DELETE = 3;
    /**
     * 模式：拉伸
     */
    public static final int STATUS_STRETCH = 4;

    /**
     * Mode chosen when a touch is released on the copy icon; it has no Javadoc, unlike the other
     * modes.
     */
    public static final int STATUS_COPY = 5;
    /**
     * 模式：未知，
     */
    public static final int STATUS_NONE = -1;

    /**
     * flag：是否正在拖动
     **/
    private boolean mIsDrag;

    /**
     * 默认的宫格边框宽度;
     */
    public static final int DEFAULT_FRAME_WIDTH = 1;

    /**
     * 默认的宫格颜色;
     */
    public static final int DEFAULT_FRAME_COLOR = Color.WHITE;

    /**
     * OPTION:宫格边框与图片的间距
     */
    public static final int DEFAULT_FRAME_PADDING = 2;

    /**
     * DEFAULT_DEGREE
     */
    public static final float DEFAULT_DEGREE = 0f;

    /**
     * 默认缩放比例
     */
    public static final float DEFAULT_SCALE = 1f;

    /**
     * OPTION:控制点默认的位置：左上角，  右上角，  右下角，   左下角
     */
    public static final int LEFT_TOP = 0;
    /**
     * Corner indices understood by LocationToPoint; any other value falls back to the top-left
     * corner.
     */
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    /**
     * Current gesture mode. ACTION_DOWN sets it through JudgeStatus while editable, and ACTION_UP
     * returns it to STATUS_INIT on every path.
     */
    private int mStatus = STATUS_INIT;
    /**
     * 宫格值，宫格边框与图片的间距
     **/
    private int framePadding = DEFAULT_FRAME_PADDING;

    /**
     * 宫格值，宫格边框颜色
     **/
    private int frameColor = DEFAULT_FRAME_COLOR;

    /**
     * 宫格值，宫格边框宽度
     **/
    private int frameWidth = DEFAULT_FRAME_WIDTH;

    /**
     * flag：宫格是否可编辑，删除、旋转
     **/
    private boolean isEditable = DEFAULT_EDITABLE;

    /**
     * Last applied touch position in scrolled content coordinates. It advances only when a move
     * step is accepted, so a rejected stretch step is carried into the next one.
     */
    private PointF mPreMovePointF = new PointF();
    private PointF mCurMovePointF = new PointF();
    /**
     * Loaded lazily in init. Only their intrinsic sizes are read: for layout insets and hit radii.
     */
    private Drawable controlDrawable;
    private Drawable deleteDrawable;
    private Drawable stretchDrawable;
    private Drawable copyDrawable;
    public static final boolean DEFAULT_EDITABLE = true;
    /**
     * OPTION:控制点默认的位置：左上角，  右上角，  右下角，   左下角
     */
    public static final int DEFAULT_CONTROL_LOCATION = RIGHT_TOP;

    /**
     * Assignment of actions to corners. These indices feed LocationToPoint and must match the
     * gravity of the corresponding buttons in initExtraViews for the icons and hit areas to
     * coincide.
     */
    private int controlLocation = DEFAULT_CONTROL_LOCATION;
    private int deleteLocation = LEFT_TOP;
    private int strecthLocation = RIGHT_BOTTOM;
    private int copyLocation = LEFT_BOTTOM;
    /**
     * Text opacity from 0 to 1. It is used both by setAlpha on the text view and as the alpha byte
     * built by getAlphaColor.
     */
    private float textAlpha = 1.0f;
    /**
     * Text box size in pixels. mHeight is overwritten with the measured text view height by the
     * pre-draw listener, so it follows the text content rather than the saved value.
     */
    public int mWidth;
    public int mHeight;
    /**
     * Font size passed to TextView.setTextSize, which treats it as sp. getFontSizeScale converts
     * it to pixels.
     */
    private float textSize;
    private int textColor;
    private String textFont;
    private int shadowColor;
    private boolean mIsBold;
    /**
     * mSpace is a line spacing multiplier. mLetter is stored offset by one, so 1.0 means no extra
     * letter spacing and 1.2 gives 0.2 em.
     */
    private float mSpace = 1.0f;
    private float mLetter = 1.0f;
    /**
     * Containers scanned for editable siblings by moveOtherView and getHasEditView; getZ_index
     * searches mRootView only.
     */
    private ViewGroup mRootView;
    private ViewGroup mCustomBgView;
    private Context mContext;

    /**
     * Returns the view field. The full constructor sets it to this, and every ACTION_DOWN sets it
     * again.
     */
    public View getView() {
        return view;
    }

    private View view;

    //define touch event type
    private int clickCount = 0; //点击次数，点击二次为DoubleClick事件
    private long firstClickTime; //第一次点击的时间
    private long secondClickTime; //第二次点击的时间
    /**
     * Handler bound to the thread that constructs the view, used only to post the click-reset
     * runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Clears all click tracking, so a tap arriving after the delay starts a new sequence.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    };

    public DisplayMetrics mDisplayMetrics;
    private String mContent;
    /**
     * Stacking value copied from the saved item and returned unchanged by getZ_Index. It is
     * separate from getZ_index, which computes the current child position.
     */
    private int z_index;
    private String mGravity;
    /**
     * Creation mode. Value 4 defers initData until onAttachedToWindow; any other value initialises
     * in the constructor.
     */
    private int type;
    /**
     * mImagePath and mLocalImagePath are only stored and returned here; no drawing in this class
     * reads them.
     */
    private String mViewType; // 全局入口type
    private String mLocalImagePath; // 保存到本地的路径
    private String mImagePath; // 原始路径

    /**
     * initial view
     * @param context
     * @param type 为4时在onAttachedToWindow中初始化
     * @param bean
     */
    public DiaryBaseTextView(Context context, int type, DiaryViewItem bean, ScrollView srollView, ViewGroup rootView, ViewGroup customBgView) {
        // Builds the item from a saved DiaryViewItem. The context must be an Activity because
        // display metrics are read through its window manager.
        super(context);
        mParentWidth = DiaryApplication.getWidth();
        this.mContext = context;
        this.mContent = bean.text;
        this.type = type;
        this.view = this;
        this.mViewType = bean.type;
        this.mLocalImagePath = bean.imagePath;
        this.mImagePath = bean.image;
        this.mScale = bean.scale;
        this.mDegree = bean.rotate;
        this.textSize = bean.fontSize;
        this.textColor = bean.fontColor;
        this.textAlpha = bean.alpha;
        this.textFont = bean.fontType;
        this.shadowColor = bean.shadowColor;
        this.mIsBold = bean.isBold;
        // Saved width and height are both fractions of the parent width, so bean.width 0.5 and
        // bean.height 0.1 with a 1080 px parent give 540 by 108 px.
        this.mWidth = (int) (bean.width * mParentWidth);
        this.mHeight = (int) (bean.height * mParentWidth);
        this.z_index = bean.z_index;
        this.mScrollView = srollView;
        this.mRootView = rootView;
        this.mCustomBgView = customBgView;

        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext)
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(
                        mDisplayMetrics);
        this.density = mDisplayMetrics.density;
        // When initData runs here, no listener has been registered yet, so its attach callback is
        // skipped. Type 4 instead runs it on attach, when a listener may exist.
        if (type != 4) {
            initData();
        }
    }

    /**
     * Chains to the attribute-set constructor with no attributes.
     */
    public DiaryBaseTextView(Context context) {
        this(context, null);
    }

    public DiaryBaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs init only. framePadding therefore stays at the raw default rather than being converted
     * from dp, and mScrollView, mRootView and the listener are null, all of which onTouchEvent and
     * adjustLayout dereference.
     */
    public DiaryBaseTextView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /***
     * 初始化变量
     **/
    public void initData() {
        // Converts the frame padding from dp to pixels, e.g. 2 dp at density 3 becomes 6 px. It
        // must run before init because transformDraw pads the rectangle with it.
        metrics = getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_FRAME_PADDING, metrics);

        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_FRAME_WIDTH, metrics);

        frameColor = getResources().getColor(R.color.gray);

        // Builds children and geometry first, then announces attachment to the listener if one is
        // registered.
        init();
        onAttachToViewListener(this);
    }

    /**
     * init diaryview
     */
    private void init() {
        // init control drawable
        if (controlDrawable == null) {
            // Each drawable is loaded only when still null, so repeated init calls reuse the
            // loaded drawables and their sizes.
            controlDrawable = getContext().getResources().getDrawable(
                    R.mipmap.ic_f_rotate_normal);
        }

        // init delete drawable
        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources().getDrawable(
                    R.mipmap.ic_f_delete_normal);
        }
        // init stretch drawable
        if (stretchDrawable == null) {
            stretchDrawable = getContext().getResources().getDrawable(
                    R.mipmap.ic_f_stretch_normal);
        }
        // init copy drawable
        if (copyDrawable == null) {
            copyDrawable = getContext().getResources().getDrawable(
                    R.mipmap.ic_f_stretch_normal);
        }
        // the max width and max height
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();
        mStretchDrawableWidth = stretchDrawable.getIntrinsicWidth();
        mStretchDrawableHeight = stretchDrawable.getIntrinsicHeight();
        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();
        // Children are built before geometry, and transformDraw needs the icon sizes read just
        // above, because computeRect insets the corner points by half the rotate icon.
        initExtraViews();
        transformDraw();
    }

    private void initExtraViews() {
        // Outer width is the text width plus one delete icon width: half an icon on each side, so
        // the corner buttons overhang the text box, e.g. 540 + 60 = 600 px.
        mParams = new FrameLayout.LayoutParams(mWidth + mDelDrawableWidth, LayoutParams.WRAP_CONTENT);
        setLayoutParams(mParams);
        setBackgroundResource(R.drawable.text_bg_border);
        // Rotates the whole frame, children included, about its centre using the nineoldandroids
        // helper.
        ViewHelper.setRotation(this, mDegree % 360);
        // Only hides children that already exist. A view first built while not editable gets no
        // text view or buttons here.
        if (!isEditable) {
            if (mDeleteTip != null) mDeleteTip.setVisibility(View.GONE);
            if (mDragTip != null) mDragTip.setVisibility(View.GONE);
            if (mStretchTip != null) mStretchTip.setVisibility(View.GONE);
            if (mCopyTip != null) mCopyTip.setVisibility(View.GONE);
            if (mTipTextView != null) mTipTextView.setVisibility(View.GONE);
        } else {
            // All four buttons share the delete icon's width as their side length.
            mDelBtnSize = mDelDrawableWidth;
            mDragBtnSize = mDelDrawableWidth;
            mStretchBtnSize = mDelDrawableWidth;
            mCopyBtnSize = mDelDrawableWidth;
            // Each child is created once and afterwards only made visible again, so repeated calls
            // never add duplicates. The addView order sets drawing order: later children are drawn
            // on top.
            if (mDeleteTip == null) {
                mDeleteTip = new Button(getContext());
                mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
                mDeleteTip.setFocusable(false);
                mDeleteTip.setFocusableInTouchMode(false);
                mDeleteTip.setClickable(false);
                mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
                mDelParams.gravity = Gravity.TOP | Gravity.LEFT;
                addView(mDeleteTip, mDelParams);
            } else {
                mDeleteTip.setVisibility(View.VISIBLE);
            }
            if (mCopyTip == null) {
                mCopyTip = new Button(getContext());
                mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
                mCopyTip.setFocusable(false);
                mCopyTip.setFocusableInTouchMode(false);
                mCopyTip.setClickable(false);
                mCopyParams = new FrameLayout.LayoutParams(mCopyBtnSize, mCopyBtnSize);
                mCopyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                addView(mCopyTip, mCopyParams);
            } else {
                mCopyTip.setVisibility(View.VISIBLE);
            }

            if (mTipTextView == null) {
                mTipTextView = new TextView(getContext());
                mTipTextView.setText(mContext.getString(R.string.double_click_to_modify));
                mTipTextView.setTextSize(10);
                mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                mTipTextView.setGravity(Gravity.CENTER);
                mTipTextParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mTipTextParams.gravity = Gravity.BOTTOM;
                addView(mTipTextView, mTipTextParams);
            } else {
                mTipTextView.setVisibility(View.VISIBLE);
            }
            if (mTextView == null) {
                mTextView = new ReadView(getContext());
                mTextView.setText(mContent);
                mTextView.setTextSize(textSize);
                mTextView.setTextColor(getAlphaColor(textColor));
                mTextView.setAlpha(textAlpha);
                mTextView.setIncludeFontPadding(false);
                mTextView.getPaint().setFakeBoldText(mIsBold);
                // Gravity string from setGravity: "center" and "right" are recognised, and
                // anything else, including null, aligns left.
                if ("center".equals(mGravity)) {
                    mTextView.setGravity(Gravity.CENTER);
                } else if ("right".equals(mGravity)) {
                    mTextView.setGravity(Gravity.RIGHT);
                } else {
                    mTextView.setGravity(Gravity.LEFT);
                }
                // The line spacing multiplier is applied with zero extra pixels.
                mTextView.setLineSpacing(0, mSpace);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Letter spacing exists only from API 21, and mLetter is stored with a +1
                    // offset, so 1.2 becomes 0.2 em.
                    mTextView.setLetterSpacing(mLetter - 1f);
                }
                // A shadow colour of 0 means no shadow. Any other colour gets a radius 2 shadow
                // offset by 1 px right and down.
                if (shadowColor == 0) {
                    mTextView.setShadowLayer(0, 0, 0, 0);
                } else {
                    mTextView.setShadowLayer(2, 1, 1, shadowColor);
                }
                // An empty font name keeps the current typeface. The default font's display name
                // selects the cached regular default, and any other name loads "<name>.ttf" from
                // the download folder through the cache. Failures are only printed.
                if (!TextUtils.isEmpty(textFont)) {
                    try {
                        if (!mContext.getString(R.string.default_font).equals(textFont)) {
                            Typeface typeface = FontTypeCacheUtils.getCacheType(mContext,
                                    FileConstants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
                            mTextView.setTypeface(typeface);
                        } else {
                            Typeface typeface = FontTypeCacheUtils.getRegularDefault(mContext);
                            mTextView.setTypeface(typeface);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The text view is centred with half an icon of margin on every side, so each
                // corner icon sits centred on a text corner; a 60 px icon gives 30 px margins.
                mTextParams = new FrameLayout.LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);
                mTextParams.gravity = Gravity.CENTER;
                mTextParams.setMargins(mDelDrawableWidth / 2, mDelDrawableWidth / 2, mDelDrawableWidth / 2, mDelDrawableWidth / 2);
                // Runs before each frame is drawn. It syncs mHeight with the measured text height
                // and moves the centre by half the growth so the top edge stays in place: height
                // 100 to 140 moves center.y down by 20. The halving uses int division, so an odd
                // difference is truncated. Returning true lets the frame draw.
                mTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        mCenterPoint.y += (float) ((mTextView.getHeight() - mHeight) / 2);
                        mHeight = mTextView.getHeight();
                        transformDraw();
                        return true;
                    }
                });
                addView(mTextView, mTextParams);
            }
            // This button shows the rotate icon at the top-right corner, matching controlLocation
            // RIGHT_TOP, which JudgeStatus treats as the rotate handle.
            if (mDragTip == null) {
                mDragTip = new Button(getContext());
                mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate2_normal);
                mDragTip.setFocusable(false);
                mDragTip.setFocusableInTouchMode(false);
                mDragTip.setClickable(false);
                mDragParams = new FrameLayout.LayoutParams(mDragBtnSize, mDragBtnSize);
                mDragParams.gravity = Gravity.RIGHT;
                addView(mDragTip, mDragParams);
            } else {
                mDragTip.setVisibility(View.VISIBLE);
            }
            if (mStretchTip == null) {
                mStretchTip = new Button(getContext());
                mStretchTip.setBackgroundResource(R.mipmap.ic_f_stretch_normal);
                mStretchTip.setFocusable(false);
                mStretchTip.setFocusableInTouchMode(false);
                mStretchTip.setClickable(false);
                mStretchParams = new FrameLayout.LayoutParams(mStretchBtnSize, mStretchBtnSize);
                mStretchParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                addView(mStretchTip, mStretchParams);
            } else {
                mStretchTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 调整控件布局,防止被截断
     */
    public void adjustLayout() {
        // Builds a box around mCenterPoint enlarged by one rotate icon. Centre (500,300), mWidth
        // 400, mHeight 100 and a 60 px icon give a 460 by 160 box with left 270 and top 220.
        int width = mWidth + mDrawableWidth;
        int height = mHeight + mDrawableHeight;
        int left = (int) (mCenterPoint.x - width / 2);
        int top = (int) (mCenterPoint.y - height / 2);

        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }
        // Lays out immediately for instant feedback, and stores the margins so a later parent
        // layout pass keeps the same position.
        layout(left, top, left + width, top + height);
        if (mParams != null) mParams.setMargins(left, top, 0, 0);
        // Dereferenced without a null check, so a listener must be registered before any drag,
        // rotation, stretch or setCenterPoint call.
        mOnDiaryItemViewEventListener.adjustLayout();
    }

    /**
     * Replaces text and style in one call. Unlike setFont, a custom font is loaded directly with
     * Typeface.createFromFile, and an empty font name leaves the typeface unchanged.
     */
    public void setText(String text, float size, int color, String font, int shadowColor, boolean isBold) {
        mContent = text;
        textColor = color;
        textSize = size;
        textFont = font;
        this.shadowColor = shadowColor;
        mIsBold = isBold;
        mTextView.setTextColor(getAlphaColor(textColor));
        mTextView.setAlpha(getAlpha());
        mTextView.setTextSize(size);
        mTextView.getPaint().setFakeBoldText(mIsBold);
        mTextView.setText(mContent);
        // Same shadow rule as the initial setup: 0 removes the shadow.
        if (shadowColor == 0) {
            mTextView.setShadowLayer(0, 0, 0, 0);
        } else {
            mTextView.setShadowLayer(2, 1, 1, shadowColor);
        }
        try {
            Typeface normalTypeface = FontTypeCacheUtils.getRegularDefault(mContext);
            if (!TextUtils.isEmpty(textFont)) {
                if (!mContext.getString(R.string.default_font).equals(textFont)) {
                    Typeface typeface = Typeface.createFromFile(FileConstants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
                    mTextView.setTypeface(typeface);
                } else {
                    mTextView.setTypeface(normalTypeface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        transformDraw();
    }

    /**
     * Pads the scaled text rectangle by framePadding on every side and hands it to computeRect,
     * printing any exception. It then invalidates so the change is redrawn.
     */
    public void transformDraw() {
        try {
            int rectWidth = (int) (mWidth * mScale);
            int rectHeight = (int) (mHeight * mScale);
            computeRect(-framePadding, -framePadding,
                    framePadding + rectWidth, framePadding + rectHeight, mDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * 条目事件回调
     */
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;

    /**
     * 注册diaryItemView 事件监听器
     *
     * @param listener listener 监听器
     */
    public void setDiaryItemViewListener(OnDiaryItemViewEventListener listener) {
        this.mOnDiaryItemViewEventListener = listener;
    }

    private boolean mIsMove;
    private ScrollView mScrollView;

    /**
     * 移动其它图片
     *  @param moveX 图片 x轴方向移动的差值
     * @param moveY 图片 y轴方向移动的差值
     * @param type
     */
    private void moveOtherView(float moveX, float moveY, int type) {
        // Forwards a move to the first editable item found. mRootView children are checked in
        // index order for three item types, then mCustomBgView children for DiaryBaseView only.
        // Each branch returns after the first match, so at most one item moves.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView && ((DiaryBaseView) child).isEditable()) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                diaryBaseView.moveView(moveX, moveY, type);
                return;
            } else if (child instanceof DiaryBaseTextView && ((DiaryBaseTextView) child).isEditable()) {
                DiaryBaseTextView diaryBaseTextView = (DiaryBaseTextView) child;
                diaryBaseTextView.moveView(moveX, moveY, type);
                return;
            } else if (child instanceof LaceLayout && ((LaceLayout) child).isEditable()) {
                LaceLayout laceLayout = (LaceLayout) child;
                laceLayout.moveView(moveX, moveY, type);
                return;
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseView && ((DiaryBaseView) child).isEditable()) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                diaryBaseView.moveView(moveX, moveY, type);
                return;
            }
        }
    }

    /**
     * Uses the same search order and type checks as moveOtherView, answering only whether any
     * editable item exists.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            if (child instanceof DiaryBaseView && ((DiaryBaseView) child).isEditable()) {
                return true;
            } else if (child instanceof DiaryBaseTextView && ((DiaryBaseTextView) child).isEditable()) {
                return true;
            } else if (child instanceof LaceLayout && ((LaceLayout) child).isEditable()) {
                return true;
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View child = mCustomBgView.getChildAt(i);
            if (child instanceof DiaryBaseView && ((DiaryBaseView) child).isEditable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position of this view among mRootView's children, which is its stacking position there.
     * Returns 0 when this view is not a direct child.
     */
    private int getZ_index() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View view = mRootView.getChildAt(i);
            if (view.equals(this)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * One RevokeProperty instance is created once and overwritten on every call, so a receiver
     * that keeps the reference sees later snapshots. Geometry is stored as fractions of the parent
     * width.
     */
    public void setOldProperty() {
        if (mOldProperty == null) {
            mOldProperty = new RevokeProperty();
        }
        mOldProperty.setZ_index(getZ_index());
        mOldProperty.setRotate(mDegree);
        mOldProperty.setHeight(getImageHeight());
        mOldProperty.setWidth(getImageWidth());
        mOldProperty.setxRate(getImageX());
        mOldProperty.setyRate(getImageY());
        mOldProperty.setText(mContent);
        mOldProperty.setFontType(getFontType());
        mOldProperty.setFontSize(getFontSize());
        mOldProperty.setFontColor(textColor);
        mOldProperty.setFontAlpha(textAlpha);
        mOldProperty.setShadowColor(shadowColor);
        mOldProperty.setBold(mIsBold);
        mOldProperty.setGravity(mGravity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the global lace mode flag is on, touches go to the default FrameLayout handling
        // and are not consumed here.
        if (Constants.LACE_MODE) return super.onTouchEvent(event);
        // Stops ancestors such as the ScrollView from intercepting this gesture while any item is
        // in edit mode.
        if (getHasEditView()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Converts the screen position into scrolled content coordinates by adding the
                // scroll offset and subtracting a fixed 46 dp. For example, scrollY 200 and rawY
                // 500 at density 3 give 200 + 500 − 138 = 562.
                mPreMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                setOldProperty();
                if (isEditable) {
                    // The mode is judged from view-local coordinates, which Android already maps
                    // through this view's rotation, so the unrotated local corner points can be
                    // used directly.
                    mStatus = JudgeStatus(event.getX(), event.getY());
                }
                view = this;
                break;
            case MotionEvent.ACTION_MOVE:
                mOnDiaryItemViewEventListener.onMoveListener();
                mCurMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                if (isEditable) {
                    // Applies the law of cosines to the triangle formed by the centre, the
                    // previous touch and the current touch: cos = (a² + b² − c²) / 2ab, where c is
                    // the distance moved. The result is clamped at 1 because rounding can push it
                    // past the domain of acos.
                    if (mStatus == STATUS_ROTATE_ZOOM) {
                        // 初始距离
                        double predistance = distance4PointF(mCenterPoint, mPreMovePointF);
                        // 拉伸多少
                        double curdistance = distance4PointF(mPreMovePointF, mCurMovePointF);
                        // 现在的距离
                        double curdistance2 = distance4PointF(mCenterPoint, mCurMovePointF);
                        double cosfantAngle = (predistance * predistance + curdistance2 * curdistance2 - curdistance
                                * curdistance)
                                / (2 * predistance * curdistance2);
                        // 近似的等于1，大于１会造成Acos无解
                        if (cosfantAngle >= 1) {
                            cosfantAngle = 1;
                        }
                        // 角度
                        float angle = (float) radianToDegree(Math.acos(cosfantAngle));
                        // 向量计算旋转方向
                        PointF prePointF = new PointF((mPreMovePointF.x - mCenterPoint.x),
                                (mPreMovePointF.y - mCenterPoint.y));
                        PointF curPointF = new PointF((mCurMovePointF.x - mCenterPoint.x),
                                (mCurMovePointF.y - mCenterPoint.y));

                        // The cross product of the two radius vectors decides direction. With
                        // screen y pointing down, a positive value means clockwise. For example,
                        // centre (0,0), previous (100,0), current (0,100) gives cos 0 and cross
                        // +10000, so +90 degrees.
                        double cosValue = prePointF.x * curPointF.y - prePointF.y * curPointF.x;
                        if (cosValue < 0) {
                            angle = -angle;
                        }

                        mDegree += angle;
                        // Rotation resets any scale. adjustLayout runs before transformDraw so the
                        // view is re-placed around the unchanged centre.
                        mScale = 1;
                        ViewHelper.setRotation(this, mDegree % 360);
                        adjustLayout();
                        transformDraw();
                        mPreMovePointF.set(mCurMovePointF);
                    } else if (mStatus == STATUS_DRAG) {
                        // A drag moves only the centre point; size and angle stay the same.
                        mCenterPoint.x += (mCurMovePointF.x - mPreMovePointF.x);
                        mCenterPoint.y += (mCurMovePointF.y - mPreMovePointF.y);
                        adjustLayout();
                        transformDraw();
                        mPreMovePointF.set(mCurMovePointF);
                        mIsDrag = true;
                    } else if (mStatus == STATUS_STRETCH) {
                        // Only horizontal movement changes the width, and a step is accepted only
                        // while the width stays above textSize × density; 16 × 3 requires more
                        // than 48 px. A rejected step keeps the old previous point, so later
                        // motion is measured from the last accepted position.
                        float width = mWidth + (mCurMovePointF.x - mPreMovePointF.x);
                        if (width > textSize * density) {
                            mTextParams.width = (int) width;
                            mParams.width = mTextParams.width + mDelDrawableWidth;
                            mWidth = (int) (mWidth + (mCurMovePointF.x - mPreMovePointF.x));
                            mPreMovePointF.set(mCurMovePointF);
                        }
                        // Height is not set here; the pre-draw listener picks up the new wrapped
                        // text height.
                        mTextView.setWidth(mWidth);
                        transformDraw();
                        adjustLayout();
                    }
                } else {
                    // In view mode, a drag that actually moves is forwarded to the editable
                    // sibling. The first forwarded step is a zero ACTION_DOWN move so the target
                    // snapshots its state before moving.
                    if (getHasEditView() && (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y)) {
                        if (!mIsMove) {
                            moveOtherView(0, 0, MotionEvent.ACTION_DOWN);
                        }
                        mIsMove = true;
                        moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                        mPreMovePointF.set(mCurMovePointF);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mOnDiaryItemViewEventListener.onUpListener();
                // Release reports each completed gesture with an operation code: 4 for rotate, 2
                // for a drag that really moved, and 9 for stretch.
                if (isEditable) {
                    if (mStatus == STATUS_ROTATE_ZOOM) {
                        mStatus = STATUS_INIT;
                        onDiaryViewChangeListener(4);
                    } else if (mStatus == STATUS_DRAG && mIsDrag) {
                        mStatus = STATUS_INIT;
                        mIsDrag = false;
                        onDiaryViewChangeListener(2);
                    } else if (mStatus == STATUS_STRETCH) {
                        mStatus = STATUS_INIT;
                        onDiaryViewChangeListener(9);
                    } else {
                        // Any other release, such as a touch-down on delete or copy or a tap
                        // without movement, is judged again from the release position. Delete and
                        // copy therefore fire only if the finger lifts on their icon.
                        mStatus = JudgeStatus(event.getX(), event.getY());
                    }
                } else {
                    // A tap without movement switches this item to edit mode and notifies the
                    // listener. After a forwarded drag, the remaining delta is sent with ACTION_UP
                    // so the target reports its move.
                    if (!mIsMove) {
                        isEditable = true;
                        onDiaryViewListener(this);
                        mOnDiaryItemViewEventListener.onDiaryChangeListener();
                    } else {
                        mIsMove = false;
                        moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                    }
                }
                // Delete reports code 1 with the snapshot before the listener is asked to remove
                // the view.
                if (mStatus == STATUS_DELETE) {
                    mStatus = STATUS_INIT;
                    onDiaryViewChangeListener(1);
                    mOnDiaryItemViewEventListener.onDiaryDelViewListener(view);
                } else if (mStatus == STATUS_COPY) {
                    mStatus = STATUS_INIT;
                    mOnDiaryItemViewEventListener.copy(view);
                } else {
                    // Taps that were not delete or copy count toward a double click.
                    mStatus = STATUS_INIT;
                    // 一次点击事件
                    clickCount++;
                    if (clickCount == 1) {
                        // 记录第一次点击的时间
                        firstClickTime = System.currentTimeMillis();
                        // 500毫秒后重置点击计数
                        mHandler.postDelayed(mRunnable, 500);
                    } else if (clickCount == 2) {
                        // 记录第二次点击时间
                        secondClickTime = System.currentTimeMillis();
                        // The second tap counts only within 400 ms of the first; a second tap at
                        // 300 ms fires, one at 450 ms only resets. The 500 ms runnable clears a
                        // lone first tap.
                        if (secondClickTime - firstClickTime < 400) {
                            // 当前执行的动作为 double click 事件
                            mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(this);
                        }
                        clickCount = 0;
                        firstClickTime = 0;
                        secondClickTime = 0;
                    }
                }

                // The final angle is passed through Utils.getRectangle on every release and
                // reapplied before the corners are recomputed.
                mDegree = Utils.getRectangle(mDegree);
                ViewHelper.setRotation(this, mDegree % 360);
                transformDraw();
                break;
        }
        // Every event reaching this switch is consumed, including those outside the handled
        // actions.
        return true;
    }

    /**
     * 移动整个view
     *
     * @param moveX 控件x轴移动的差值
     * @param moveY 空间y轴移动的差值
     * @param type
     */
    public void moveView(float moveX, float moveY, int type) {
        // Used when another item forwards a drag. ACTION_DOWN snapshots the state, each call
        // shifts the centre, and ACTION_UP reports code 2.
        if (type == MotionEvent.ACTION_DOWN) {
            setOldProperty();
        }
        mCenterPoint.x += moveX;
        mCenterPoint.y += moveY;
        adjustLayout();
        transformDraw();
        if (type == MotionEvent.ACTION_UP) {
            onDiaryViewChangeListener(2);
        }
    }


    /**
     * calculate rectangle
     */
    private void computeRect(int left, int top, int right, int bottom, float degrees) {

        //point of RectMode in circle
        android.graphics.Point leftTopPoint = new android.graphics.Point(left, top);
        // These rotated points about the padded rectangle's own centre only supply the Point
        // objects; their coordinates are overwritten below.
        android.graphics.Point rightTopPoint = new android.graphics.Point(right, top);
        android.graphics.Point rightBottomPoint = new android.graphics.Point(right, bottom);
        android.graphics.Point leftBottomPoint = new android.graphics.Point(left, bottom);
        android.graphics.Point pivotPoint = new android.graphics.Point((left + right) / 2, (top + bottom) / 2);
        mLTPoint1 = obtainRoationPoint(pivotPoint, leftTopPoint, degrees);
        mRTPoint1 = obtainRoationPoint(pivotPoint, rightTopPoint, degrees);
        mRBPoint1 = obtainRoationPoint(pivotPoint, rightBottomPoint, degrees);
        mLBPoint1 = obtainRoationPoint(pivotPoint, leftBottomPoint, degrees);
        // Local corners of the text box, inset by half the rotate icon width on both axes. A 60 px
        // icon with a 400 by 100 box gives LT (30,30), RT (430,30), RB (430,130), LB (30,130).
        mLTPoint = new android.graphics.Point(mDrawableWidth / 2, mDrawableWidth / 2);
        mRTPoint = new android.graphics.Point(mDrawableWidth / 2 + mWidth, mDrawableWidth / 2);
        mRBPoint = new android.graphics.Point(mDrawableWidth / 2 + mWidth, mDrawableWidth / 2 + mHeight);
        mLBPoint = new android.graphics.Point(mDrawableWidth / 2, mDrawableWidth / 2 + mHeight);
        List<PointF> touchPointFs = new ArrayList<>();
        touchPointFs.add(new PointF(mLTPoint));
        touchPointFs.add(new PointF(mRTPoint));
        touchPointFs.add(new PointF(mRBPoint));
        touchPointFs.add(new PointF(mLBPoint));

        // With unrotated local corners, the spread equals the text size: 400 and 100 in the
        // example.
        int xMax = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int xMin = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = xMax - xMin;

        int yMax = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int yMin = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = yMax - yMin;

        //校正中心点跟旋转点的位置
        android.graphics.Point newPivotPoint = new android.graphics.Point((xMax + xMin) / 2, (yMax + yMin) / 2);
        //中心点与矫正中心点的偏移量
        float offsetCX = mCenterPoint.x - newPivotPoint.x;
        // Shift from local to parent coordinates: the distance from the local corner centre to
        // mCenterPoint. Local centre (230,80) and centre (500,300) give (270,220).
        float offsetCY = mCenterPoint.y - newPivotPoint.y;
        //矫正中心点到原始的控件的值
        offsetX = mViewWidth / 2 - newPivotPoint.x;
        // In the example, offsetX is 200 − 230 = −30 and offsetY is 50 − 80 = −30.
        offsetY = mViewHeight / 2 - newPivotPoint.y;

        // Half icon sizes; added below to offsetX and offsetY when the local corners are shifted.
        int mDrawableWidth2 = mDrawableWidth / 2;
        int mDrawableHeight2 = mDrawableHeight / 2;

        //不进行旋转时的四个顶点坐标
        mLTPoint1.x = (int) (mLTPoint.x + offsetCX);
        // Unrotated parent-space corners: adding (270,220) to the example corners gives the 400 by
        // 100 box from (300,250) to (700,350), centred on (500,300).
        mRTPoint1.x = (int) (mRTPoint.x + offsetCX);
        mRBPoint1.x = (int) (mRBPoint.x + offsetCX);
        mLBPoint1.x = (int) (mLBPoint.x + offsetCX);

        mLTPoint1.y = (int) (mLTPoint.y + offsetCY);
        mRTPoint1.y = (int) (mRTPoint.y + offsetCY);
        mRBPoint1.y = (int) (mRBPoint.y + offsetCY);
        mLBPoint1.y = (int) (mLBPoint.y + offsetCY);

        // Rotates the parent-space corners about the item centre by the current angle; contains()
        // uses the result as its polygon.
        android.graphics.Point centerPoint = new android.graphics.Point((int) mCenterPoint.x, (int) mCenterPoint.y);
        //通过旋转角度，重新计算四个点的坐标
        mLTPoint1 = obtainRoationPoint(centerPoint, mLTPoint1, degrees);
        // Each call returns a new Point (or the centre itself), so the fields are replaced rather
        // than mutated.
        mRTPoint1 = obtainRoationPoint(centerPoint, mRTPoint1, degrees);
        mRBPoint1 = obtainRoationPoint(centerPoint, mRBPoint1, degrees);
        mLBPoint1 = obtainRoationPoint(centerPoint, mLBPoint1, degrees);

        // Shifts the local corners by offsetX plus half the icon width. In the example the two
        // cancel, −30 + 30 = 0, so the corners stay at the icon centres.
        mLTPoint.x = mLTPoint.x + offsetX + mDrawableWidth2;
        mRTPoint.x = mRTPoint.x + offsetX + mDrawableWidth2;
        mRBPoint.x = mRBPoint.x + offsetX + mDrawableWidth2;
        mLBPoint.x = mLBPoint.x + offsetX + mDrawableWidth2;

        mLTPoint.y = mLTPoint.y + offsetY + mDrawableHeight2;
        mRTPoint.y = mRTPoint.y + offsetY + mDrawableHeight2;
        mRBPoint.y = mRBPoint.y + offsetY + mDrawableHeight2;
        mLBPoint.y = mLBPoint.y + offsetY + mDrawableHeight2;

        // The control points share the same Point objects as the corners, so later changes to a
        // corner also move its handle.
        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mStretchPoint = LocationToPoint(strecthLocation);
        mCopyPoint = LocationToPoint(copyLocation);

        // Lets the listener react to the new geometry; skipped when no listener is registered.
        if (mOnDiaryItemViewEventListener != null) mOnDiaryItemViewEventListener.adjustLayout();
    }

    /**
     * 控制点位置
     *
     * @param location
     * @return
     */
    private android.graphics.Point LocationToPoint(int location) {
        // Maps a corner index to the current local corner point; unknown indices fall back to the
        // top-left corner.
        android.graphics.Point point;
        switch (location) {
            case LEFT_TOP:
                point = mLTPoint;
                break;
            case RIGHT_TOP:
                point = mRTPoint;
                break;
            case RIGHT_BOTTOM:
                point = mRBPoint;
                break;
            case LEFT_BOTTOM:
                point = mLBPoint;
                break;
            default:
                point = mLTPoint;
                break;
        }
        return point;
    }

    /**
     * 获取一排数值中最大的值
     */
    public int getMaxValue(Integer... values) {
        // Sorts a list view of the varargs array and takes the last element. Passing no values
        // throws, but callers here always pass four.
        List<Integer> tmpList = Arrays.asList(values);
        Collections.sort(tmpList);
        return tmpList.get(tmpList.size() - 1);
    }

    /**
     * 获取一排数值中最小的值
     */
    public int getMinValue(Integer... values) {
        // Sorting ascending puts the smallest value first.
        List<Integer> tmpList = Arrays.asList(values);
        Collections.sort(tmpList);
        return tmpList.get(0);
    }

    /**
     * 获得旋转的点
     *
     * @param centerPoint （中心点）
     * @param sourcePoint (旋转的点)
     * @param degrees     （旋转的角度）
     * @return
     */
    public static android.graphics.Point obtainRoationPoint(android.graphics.Point centerPoint, android.graphics.Point sourcePoint, float degrees) {

        //旋转点与水平线的直线的角度
        double lineAngle = 0;
        double c = 0;
        android.graphics.Point point = new android.graphics.Point();
        point.x = sourcePoint.x - centerPoint.x;
        point.y = sourcePoint.y - centerPoint.y;
        android.graphics.Point resultPoint = new android.graphics.Point();
        c = Math.sqrt(point.x * point.x + point.y * point.y);

        // A point on the centre has no angle, so the centre instance itself is returned.
        if (point.x == 0 && point.y == 0) {
            return centerPoint;
        }
        //通过三角函数算出所点point与新的point所成的角度
        if (point.x >= 0 && point.y >= 0) {
            lineAngle = Math.asin(((double) point.y) / c);
        } else if (point.x < 0 && point.y >= 0) {
            lineAngle = Math.asin(((double) Math.abs(point.x)) / c) + Math.PI / 2;
        } else if (point.x < 0 && point.y < 0) {
            lineAngle = Math.asin(((double) Math.abs(point.y)) / c) + Math.PI;
        } else if (point.x >= 0 && point.y < 0) {
            lineAngle = Math.asin(((double) point.x) / c) + Math.PI * 3 / 2;
        }

        double radian = degreeToRadian(radianToDegree(lineAngle) + degrees);
        //根据角度计算出新的坐标
        resultPoint.x = (int) Math.round(Math.cos(radian) * c);
        resultPoint.y = (int) Math.round(c * Math.sin(radian));

        resultPoint.x += centerPoint.x;
        resultPoint.y += centerPoint.y;

        return resultPoint;
    }

    /**
     * 判断点击事件的状态，旋转、拉伸、删除、复制、拖拽
     */
    private int JudgeStatus(float x, float y) {

        // 新坐标

        PointF touchPointF = new PointF(x, y);
        PointF controlPointF = new PointF(mControlPoint);
        PointF delPointF = new PointF(mDelPoint);
        PointF stretchPointF = new PointF(mStretchPoint);
        PointF copyPointF = new PointF(mCopyPoint);
        // 触摸点到右上角旋转图片距离
        float distanceControl = distance4PointF(touchPointF, controlPointF);
        float distanceDel = distance4PointF(touchPointF, delPointF);
        float distanceStretch = distance4PointF(touchPointF, stretchPointF);
        float distanceCopy = distance4PointF(touchPointF, copyPointF);
        // 删除,小于删除图片的宽高的一半,+10微调
        if (distanceDel < Math.min(mDelDrawableWidth / 2 + 10, mDelDrawableHeight / 2 + 10)) {
            return STATUS_DELETE;
            // 旋转,小于旋转图片的宽高,+10微调
        } else if (distanceControl < Math.min(mDrawableWidth + 10, mDrawableHeight + 10)) {
            return STATUS_ROTATE_ZOOM;
        } else if (distanceStretch < Math.min(mStretchDrawableWidth + 10, mStretchDrawableHeight + 10)) {
            return STATUS_STRETCH;
        } else if (distanceCopy < Math.min(mCopyDrawableWidth + 10, mCopyDrawableHeight + 10)) {
            return STATUS_COPY;
        }
        // 其余位置视为拖拽
        else {
            return STATUS_DRAG;
        }
    }

    public float getImageDegree() {
        return mDegree;
    }

    /**
     * 把实际坐标转化为比例
     */
    public float getImageX() {
        // Both coordinates are divided by the parent width, matching how the constructor scales
        // saved values: x 540 with width 1080 gives 0.5.
        return mCenterPoint.x / mParentWidth;
    }

    /**
     * 把实际坐标转化为比例
     */
    public float getImageY() {
        return mCenterPoint.y / mParentWidth;
    }

    /**
     * 把实际坐标转化为比例
     */
    public float getImageWidth() {
        // Width and height also use the parent width as divisor, so they convert back exactly in
        // the constructor.
        return (float) mWidth / mParentWidth;
    }

    /**
     * 把实际坐标转化为比例
     */
    public float getImageHeight() {
        return (float) mHeight / mParentWidth;
    }

    public String getContent() {
        return mContent;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getLocalImagePath() {
        return mLocalImagePath;
    }

    public void setLocalImagePath(String path) {
        mLocalImagePath = path;
    }

    public float getImageScale() {
        return mScale;
    }

    /**
     * 实际值
     */
    public float getFontSize() {
        return textSize;
    }

    /**
     * 传到服务器的比例值
     */
    public float getFontSizeScale() {
        // Converts the sp size to pixels and divides by the application width.
        return DensityUtil.sp2px(mContext, textSize) / DiaryApplication.getWidth();
    }

    /**
     * Sets an absolute angle rather than adding to the current one, then recomputes geometry and
     * position.
     */
    public void rotate(float degree) {
        mDegree = degree;
        ViewHelper.setRotation(this, mDegree % 360);
        transformDraw();
        adjustLayout();
    }

    /**
     * Takes the width as a fraction of the parent: 0.5 × 1080 gives a 540 px text box and a 600 px
     * outer width with a 60 px icon.
     */
    public void stretch(float textWidth) {
        mWidth = (int) (textWidth * mParentWidth);
        mTextParams.width = mWidth;
        mParams.width = mWidth + mDelDrawableWidth;
        mTextView.setWidth(mWidth);
        transformDraw();
        adjustLayout();
    }

    /**
     * Returns the stored font name only while its ttf file exists in the download folder;
     * otherwise returns the default font's name.
     */
    public String getFontType() {
        String path = FileConstants.DIARY_SD_DOWNLOAD + textFont + ".ttf";
        File file = new File(path);
        return file.exists() ? textFont : mContext.getString(R.string.default_font);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public boolean getIsBold() {
        return mIsBold;
    }

    public int getFontColor() {
        return textColor;
    }

    public String getViewType() {
        return mViewType;
    }

    public void setImagePath(String url) {
        mImagePath = url;
    }

    public void setImageScale(float scale) {
        mScale = scale;
    }

    /**
     * Only store the size; transformDraw or adjustLayout must be called for it to take effect.
     */
    public void setTextWidth(int width) {
        mWidth = width;
    }

    public void setTextHeight(int height) {
        mHeight = height;
    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Keeps the caller's PointF object itself, so later drags mutate it. Re-layout happens
     * immediately, which needs a registered listener.
     */
    public void setCenterPoint(PointF point) {
        mCenterPoint = point;
        adjustLayout();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Unlike setFunVisible, this changes the mode used by onTouchEvent and drops the border
     * background in view mode.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if (!isEditable) {
            if (mDeleteTip != null) mDeleteTip.setVisibility(View.GONE);
            if (mDragTip != null) mDragTip.setVisibility(View.GONE);
            if (mStretchTip != null) mStretchTip.setVisibility(View.GONE);
            if (mCopyTip != null) mCopyTip.setVisibility(View.GONE);
            if (mTipTextView != null) mTipTextView.setVisibility(View.GONE);
            setBackground(null);
        } else {
            if (mDeleteTip != null) mDeleteTip.setVisibility(View.VISIBLE);
            if (mDragTip != null) mDragTip.setVisibility(View.VISIBLE);
            if (mStretchTip != null) mStretchTip.setVisibility(View.VISIBLE);
            if (mCopyTip != null) mCopyTip.setVisibility(View.VISIBLE);
            if (mTipTextView != null) mTipTextView.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.text_bg_border);
        }
        invalidate();
    }

    /**
     * when you click one diaryItemView,we should show the delete、rotate buttons,and
     * when you click the blank area in the frameview or other diaryItemView,we should
     * hide the diaryItemView's buttons showed before.
     */
    public void setFunVisible(boolean visible) {

        // Toggles only the buttons and hint. The border background is set in both branches, and
        // isEditable is left unchanged.
        if (!visible) {
            if (mDeleteTip != null) mDeleteTip.setVisibility(View.GONE);
            if (mDragTip != null) mDragTip.setVisibility(View.GONE);
            if (mStretchTip != null) mStretchTip.setVisibility(View.GONE);
            if (mCopyTip != null) mCopyTip.setVisibility(View.GONE);
            if (mTipTextView != null) mTipTextView.setVisibility(View.GONE);
            setBackgroundResource(R.drawable.text_bg_border);
        } else {
            if (mDeleteTip != null) mDeleteTip.setVisibility(View.VISIBLE);
            if (mDragTip != null) mDragTip.setVisibility(View.VISIBLE);
            if (mStretchTip != null) mStretchTip.setVisibility(View.VISIBLE);
            if (mCopyTip != null) mCopyTip.setVisibility(View.VISIBLE);
            if (mTipTextView != null) mTipTextView.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.text_bg_border);
        }
    }

    /**
     * 判定一个点是否落在多边形内
     */
    public boolean contains(float x, float y) {
        // Builds the hit polygon from the rotated corners shifted by this view's getX and getY,
        // and tests it with Lasso. A hit is reported to the listener without a null check.
        boolean result = false;
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(getX() + mLTPoint1.x, getY() + mLTPoint1.y));
        points.add(new PointF(getX() + mRTPoint1.x, getY() + mRTPoint1.y));
        points.add(new PointF(getX() + mRBPoint1.x, getY() + mRBPoint1.y));
        points.add(new PointF(getX() + mLBPoint1.x, getY() + mLBPoint1.y));
        Lasso lasso = new Lasso(points);
        result = lasso.contains(x, y);
        if (result) mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        return result;
    }

    public void setFontSize(float fontSize) {
        textSize = fontSize;
        mTextView.setTextSize(fontSize);
        // Applies the same top-preserving centre shift as the pre-draw listener, which repeats it
        // after the text view is next measured.
        mCenterPoint.y += (float) ((mTextView.getHeight() - mHeight) / 2);
        mHeight = mTextView.getHeight();
        transformDraw();
    }

    public void setFontColor(int fontColor) {
        textColor = fontColor;
        // The new colour gets the current text alpha via getAlphaColor.
        mTextView.setTextColor(getAlphaColor(fontColor));
        transformDraw();
    }

    public void setGravity(String gravity) {
        mGravity = gravity;
        if (mTextView != null) {
            if ("center".equals(mGravity)) {
                mTextView.setGravity(Gravity.CENTER);
            } else if ("right".equals(mGravity)) {
                mTextView.setGravity(Gravity.RIGHT);
            } else {
                mTextView.setGravity(Gravity.LEFT);
            }
        }
        transformDraw();
    }

    public void setSpace(Float space) {
        // Values outside 0.7 to 1.9 fall back to 1, so 2.0 gives normal spacing.
        mSpace = space < 0.7 || space > 1.9 ? 1F : space;
        if (mTextView != null) {
            mTextView.setLineSpacing(0, mSpace);
        }
        transformDraw();
    }

    public float getSpace() {
        return mSpace;
    }

    public void setLetter(float letter) {
        mLetter = letter;
        if (mTextView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Same +1 offset as the initial setup: 1.0 applies no extra spacing.
                mTextView.setLetterSpacing(mLetter - 1f);
            }
        }
        transformDraw();
    }

    public void setLetter(Float letter) {

    }

    public float getLetter() {
        return mLetter;
    }

    public String getGravity() {
        // Null or empty gravity is reported as "left", matching the left default in the text
        // setup.
        if (TextUtils.isEmpty(mGravity)) {
            return "left";
        }
        return mGravity;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        if (mTextView != null) mTextView.setAlpha(textAlpha);
        transformDraw();
    }

    /**
     * Rebuilds the colour as #AARRGGBB from textAlpha and the low six hex digits. Alpha 0.5 gives
     * 127, or "7f", so 0xFF336699 becomes "#7f336699". The colour's hex string needs at least six
     * digits, which any colour with a nonzero alpha byte has.
     */
    public int getAlphaColor(int color) {
        int alpha = (int) (255 * textAlpha);
        // 透明度补足两位十六进制
        String alphaHex = String.format("%02x", alpha);
        String alphaPrefix = "#" + alphaHex;
        String colorHex = Integer.toHexString(color);
        return Color.parseColor(alphaPrefix + colorHex.substring(colorHex.length() - 6));
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        // Unlike setText, the shadow layer is applied for every value, so 0 yields a fully
        // transparent shadow rather than removing it.
        mTextView.setShadowLayer(2, 1, 1, shadowColor);
        transformDraw();
    }

    public void setIsBold(boolean isBold) {
        this.mIsBold = isBold;
        mTextView.getPaint().setFakeBoldText(mIsBold);
        // Setting the same text again makes the view lay out with the changed fake-bold paint
        // setting.
        mTextView.setText(mContent);
        transformDraw();
    }

    public void setFont(String font) {
        textFont = font;
        if (!TextUtils.isEmpty(textFont)) {
            try {
                if (!mContext.getString(R.string.default_font).equals(textFont)) {
                    Typeface typeface = FontTypeCacheUtils.getCacheType(mContext,
                            FileConstants.DIARY_SD_DOWNLOAD + textFont + ".ttf");
                    mTextView.setTypeface(typeface);
                } else {
                    Typeface typeface = FontTypeCacheUtils.getRegularDefault(mContext);
                    mTextView.setTypeface(typeface);
                }
            } catch (Exception e) {
                // On failure, the listener is told, the regular default typeface is applied, and
                // the default font's name is stored so getFontType and saved data match what is
                // shown.
                if (mFontUseFailListener != null) mFontUseFailListener.onUseFail();
                mTextView.setTypeface(FontTypeCacheUtils.getRegularDefault(mContext));
                textFont = mContext.getString(R.string.default_font);
                e.printStackTrace();
                e.printStackTrace();
            }
        }
        transformDraw();
    }

    public int getZ_Index() {
        return z_index;
    }

    public void setZ_Index(int z_index) {
        this.z_index = z_index;
    }

    /**
     * Operation codes sent from this class are 1 delete, 2 move, 4 rotate and 9 stretch, each with
     * the snapshot from setOldProperty.
     */
    public void onDiaryViewChangeListener(int operate) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.diaryChangeListener(this, operate, mOldProperty);
        }
    }

    public void diaryItemViewChangeListener() {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryChangeListener();
        }
    }

    public void onDiaryViewListener(View diaryBaseTextView) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(diaryBaseTextView);
        }
    }

    public void onAttachToViewListener(View diaryBaseTextView) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onAttachToView(diaryBaseTextView);
        }
    }

    public ReadView getTextView() {
        return mTextView;
    }

    /**
     * 计算两点之间的距离
     */
    private float distance4PointF(PointF pF, PointF pF2) {
        float dx = pF2.x - pF.x;
        float dy = pF2.y - pF.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // For type 4, initialisation happens here, when a listener may already be registered.
        // Repeated attaches rerun initData, but initExtraViews creates each child only once.
        if (type == 4) {
            initData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Asks the runtime for a garbage collection when the view leaves the window; the runtime
        // may ignore the request.
        System.gc();
    }

    // 字体使用失败事件
    public interface FontUseFailListener {
        /**
         * Called by setFont when a font cannot be applied, before the default font is substituted.
         */
        void onUseFail();
    }

    private FontUseFailListener mFontUseFailListener;

    public void setFontUseFailListener(FontUseFailListener listener) {
        mFontUseFailListener = listener;
    }

    /**
     * The rotated parent-space corners. A value set here is replaced by the next computeRect call.
     */
    public android.graphics.Point getLTPoint1() {
        return mLTPoint1;
    }

    public void setLTPoint1(android.graphics.Point LTPoint1) {
        this.mLTPoint1 = LTPoint1;
    }

    public android.graphics.Point getRTPoint1() {
        return mRTPoint1;
    }

    public void setRTPoint1(android.graphics.Point RTPoint1) {
        this.mRTPoint1 = RTPoint1;
    }

    public android.graphics.Point getRBPoint1() {
        return mRBPoint1;
    }

    public void setRBPoint1(android.graphics.Point RBPoint1) {
        this.mRBPoint1 = RBPoint1;
    }

    public android.graphics.Point getLBPoint1() {
        return mLBPoint1;
    }

    public void setLBPoint1(android.graphics.Point LBPoint1) {
        this.mLBPoint1 = LBPoint1;
    }

    /**
     * 角度到弧度
     *
     * @param degree 角度
     * @return 弧度
     */
    public static double degreeToRadian(double degree) {
        // Multiplies by π/180, so 180 becomes π.
        return degree * Math.PI / 180;
    }

    /**
     * 弧度到角度
     *
     * @param radian 弧度
     * @return 角度
     */
    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * Snapshot of the state at the last touch-down, passed with every change report.
     */
    private RevokeProperty mOldProperty;
}
