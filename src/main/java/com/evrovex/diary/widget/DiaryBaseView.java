/*
 * Shows one picture item on a diary page as a FrameLayout that the user can drag, rotate,
 * pinch-scale, flip, copy and delete through four corner buttons. The constructor converts the
 * saved fractions of a DiaryViewItem into pixels, and then initData and init build the child
 * views. Glide loads the image asynchronously, and its callbacks fix the final size. Touches in
 * onTouchEvent pick an action with JudgeStatus, using corner points that computeRect stores. They
 * then change mCenterPoint, mDegree and mScale, and adjustLayout (position) and transformDraw
 * (size and corners) apply those changes. Each finished change goes to
 * OnDiaryItemViewEventListener together with a RevokeProperty snapshot taken at touch down. When
 * this view is not editable, its drags are forwarded to whichever sibling is editable.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryViewItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Lasso;
import com.evrovex.diary.utils.Utils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The outer box is the scaled image size plus one control-button size in each direction, so that
 * the corner buttons, placed by gravity, overlap the image corners. Position comes from mParams
 * margins that adjustLayout derives from mCenterPoint.
 */
public class DiaryBaseView extends FrameLayout {

    private static final String TAG = "DiaryBaseView";

    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_DEGREE = 0.0f;
    /**
     * Not final, so any code can change the clamp for every instance. Both the rotate-drag branch
     * of onTouchEvent and the pinch listener clamp mScale to this range.
     */
    public static float MAX_SCALE = 10.0f;
    public static float MIN_SCALE = .2f;

    public static final int DEFAULT_FRAME_COLOR = android.graphics.Color.WHITE;
    public static final int DEFAULT_FRAME_WIDTH = 1;//1dp
    public static final int DEFAULT_FRAME_PADDING = 2;//2dp
    public static final int DEFAULT_CONTROL_LOCATION = 2;//右下角
    /**
     * Evaluated once, when the class is initialised, from DiaryApplication.getWidth(). For a 1080
     * px width this gives 1080, and DEFAULT_PIC_WIDTH gives (int) 345.6 = 345.
     */
    public static final int DEFAULT_BG_WIDTH = (int) (1.0 * DiaryApplication.getWidth());
    public static final int DEFAULT_PIC_WIDTH = (int) (0.32 * DiaryApplication.getWidth());
    public static final boolean DEFAULT_EDITABLE = true;

    /**
     * Corner codes read by LocationToPoint. Any other value falls back to the left-top corner.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    /**
     * JudgeStatus returns ROTATE_ZOOM, DELETE, FAN, COPY or DRAG. ACTION_UP acts on the value and
     * then resets it to STATUS_INIT.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_DRAG = 1;
    public static final int STATUS_ROTATE_ZOOM = 2;
    public static final int STATUS_DELETE = 3;
    public static final int STATUS_FAN = 4;
    public static final int STATUS_COPY = 5;
    public static final int STATUS_NONE = -1;

    public static final String STICKER_TYPE = "sticker";
    public static final String TEXT_TYPE = "text";
    public static final String PHOTO_TYPE = "photo";


    //titile 控制点图片的宽高
    private int mDrawableWidth;
    /**
     * Control-drawable size. It sets the rotate/zoom hit radius and the half-button offsets in
     * computeRect and adjustLayout.
     */
    private int mDrawableHeight;

    /**
     * Delete-drawable size. It sizes all four square corner buttons and the extra width and height
     * that transformDraw adds to mParams.
     */
    private int mDelDrawableWidth;
    private int mDelDrawableHeight;

    private int mCopyDrawableWidth;
    private int mCopyDrawableHeight;

    /**
     * Last left/top offset that adjustLayout computed for this view inside its parent.
     */
    private int mViewPaddingLeft, mViewPaddingTop;

    /**
     * Center of the item in the parent's coordinate space, in pixels. Drag, pinch and
     * setCenterPoint all move the item through this object.
     */
    public PointF mCenterPoint = new PointF();//中心点
    /**
     * Accumulates without bound during rotation and is applied to the view modulo 360.
     */
    public float mDegree = DEFAULT_DEGREE;//旋转角度
    /**
     * Multiplies mWidth and mHeight to give the drawn image size.
     */
    public float mScale = DEFAULT_SCALE;//缩放比率

    private Drawable controlDrawable;
    /**
     * computeRect reassigns this and the other three button points to one of the local corner
     * points, so each aliases mLTPoint, mRTPoint, mRBPoint or mLBPoint.
     */
    public android.graphics.Point mControlPoint = new android.graphics.Point();

    private Drawable deleteDrawable;
    public android.graphics.Point mDelPoint = new android.graphics.Point();

    private Drawable copyDrawable;
    public android.graphics.Point mCopyPoint = new android.graphics.Point();

    public android.graphics.Point mFanPoint = new android.graphics.Point();
    /**
     * Width and height of the axis-aligned box around the unrotated local corners, as computed in
     * computeRect.
     */
    private int mViewWidth;
    private int mViewHeight;

    private int mStatus = STATUS_INIT;

    /**
     * Hold the raw dp numbers until initData converts them to pixels with the display metrics.
     */
    private int framePadding = DEFAULT_FRAME_PADDING;
    private int frameColor = DEFAULT_FRAME_COLOR;
    private int frameWidth = DEFAULT_FRAME_WIDTH;

    /**
     * True while the corner buttons are shown and touches edit this view. When false, drags are
     * forwarded to another editable item.
     */
    private boolean isEditable = DEFAULT_EDITABLE;

    /**
     * Touch positions use raw screen X, and raw Y plus the scroll offset of mScrollView minus a
     * fixed 46 dp. loadCreatePic places mCenterPoint in the same scroll-offset space.
     */
    public PointF mPreMovePointF = new PointF();
    public PointF mCurMovePointF = new PointF();

    /**
     * Corner codes that computeRect maps to the hit-test points: rotate/zoom at right-bottom,
     * delete at left-top, flip at right-top and copy at left-bottom.
     */
    private int controlLocation = DEFAULT_CONTROL_LOCATION;//缩放图片位置
    private int deleteLocation = DiaryBaseView.LEFT_TOP;//删除图片位置
    private int fanLocation = DiaryBaseView.RIGHT_TOP;//翻转图片位置
    private int copyLocation = DiaryBaseView.LEFT_BOTTOM;//复制图片位置

    /**
     * Set in computeRect; the amount the local corners are shifted so they sit half a control
     * button inside the view.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set by the pinch listener and cleared only on ACTION_UP. While it is true, the single-finger
     * switch in onTouchEvent is skipped.
     */
    private boolean mIsTwoTouch = false;
    /**
     * Only "0" and "1" change the image's horizontal scale; any other string leaves the current
     * flip as it is.
     */
    private String mFanStatus = "0"; //0代表正向，1代表翻转
    /**
     * Zero means no tint. Any other value is applied by loadPic and changeAlpha through Utils
     * tinting.
     */
    private int mVariableColor = 0;

    //四个角的坐标
    private android.graphics.Point mLTPoint1;
    /**
     * The *1 points are the four corners rotated about mCenterPoint in parent coordinates, used by
     * contains(). The plain points are local corner positions used for button hit tests.
     */
    private android.graphics.Point mRTPoint1;
    private android.graphics.Point mRBPoint1;
    private android.graphics.Point mLBPoint1;
    private android.graphics.Point mLTPoint;
    private android.graphics.Point mRTPoint;
    private android.graphics.Point mRBPoint;
    private android.graphics.Point mLBPoint;

    /**
     * Retry counter shared by loadPic and loadCreatePic. It is only ever incremented, so the two
     * loaders together get at most two retries per view.
     */
    private int mLoadPicNum = 1;
    private DiaryViewItem mDiaryViewItem;
    /**
     * For background items, selects which page-height band loadCreatePic centres the item in.
     */
    private int mInsertIndex = 0;
    //手势管理器
    public ScaleGestureDetector mScaleDetector;

    /**
     * mRootView and mCustomBgView are scanned for the editable sibling and for this view's index.
     * mParentWidth turns the saved fractions into pixels and back.
     */
    private ScrollView mScrollView;
    private ViewGroup mRootView;
    private ViewGroup mCustomBgView;
    private int mParentWidth;

    /**
     * All four button sizes are set from mDelDrawableWidth in initControlImage, so every button is
     * square and the same size.
     */
    private int mDelBtnSize;
    private int mDragBtnSize;
    private int mFanBtnSize;
    private int mCopyBtnSize;
    private ImageView mWarnView;
    /**
     * mIsMove records that a non-editable view has begun forwarding a drag. mIsDrag records that
     * an editable view actually moved since touch down.
     */
    private boolean mIsMove;
    private boolean mIsDrag;

    private Button mFanTip;
    private Button mDeleteTip;
    private Button mDragTip;
    private Button mCopyTip;
    private TextView mTipTextView;

    public FrameLayout.LayoutParams mParams;
    private FrameLayout.LayoutParams mFanParams;
    private FrameLayout.LayoutParams mDelParams;
    private FrameLayout.LayoutParams mDragParams;
    private FrameLayout.LayoutParams mCopyParams;
    private FrameLayout.LayoutParams mTipTextParams;
    private Context mContext;
    private int type;
    private String mContent;
    public String mImagePath;
    private View view;
    private FrameLayout.LayoutParams mImageParams;
    public DisplayMetrics mDisplayMetrics;
    /**
     * 屏幕密度
     */
    public float density;
    public int mWidth;
    public int mHeight;

    /**
     * Snapshot taken before a change and passed with each change callback, so the listener gets
     * both the old and the new state.
     */
    private RevokeProperty mOldProperty; //控件传给撤销模块的原属性

    private float textSize;
    private int textColor;
    private String textFont;
    private int z_index;
    private boolean isBg;
    private float alpha;
    private String mLocalImagePath;
    public ImageView mImageView;
    private DisplayMetrics metrics;
    private String mViewType;
    /**
     * Tap counting for double-tap detection in ACTION_UP.
     */
    private int clickCount = 0;
    private long firstClickTime, secondClickTime;
    private Handler mHandler = new Handler();
    /**
     * Posted 500 ms after a first tap. It clears the tap state, so a later tap starts a new
     * sequence.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // 取消双击事件, 初始化数据
            clickCount = 0;
            firstClickTime = 0;
            secondClickTime = 0;
        }
    };
    /**
     * adjustLayout and onTouchEvent call this directly, without a null check, so it must be set
     * before the first layout or touch. The wrapper methods near the end of the class check it for
     * null.
     */
    public OnDiaryItemViewEventListener mOnDiaryItemViewEventListener;

    /**
     * Inflation path without a DiaryViewItem. type stays 0 and mWidth and mHeight stay 0, so init
     * builds the children at zero image size and loadPic returns at once.
     */
    public DiaryBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Only stores the flag. It takes effect the next time the buttons, touch handling or image
     * loading read isBg.
     */
    public void setBg(boolean bg) {
        isBg = bg;
    }

    public DiaryBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryBaseView(Context context) {
        this(context, null);
    }

    /**
     * Restores an item from a DiaryViewItem. Width and height are both multiplied by the parent
     * width, so the aspect ratio survives screens of different sizes; for example width 0.32 on a
     * 1080 px screen gives 345 px. The Context must be an Activity because of the cast used for
     * display metrics.
     */
    public DiaryBaseView(Context context, int typeIn, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup rootView, ViewGroup customBgView) {
        super(context);
        mDiaryViewItem = diaryViewItem;
        mParentWidth = DiaryApplication.getWidth();
        mContext = context;
        mContent = diaryViewItem.text;
        type = typeIn;
        view = this;

        mViewType = diaryViewItem.type;
        mLocalImagePath = diaryViewItem.imagePath;
        mImagePath = diaryViewItem.image;
        mScale = diaryViewItem.scale;
        mDegree = diaryViewItem.rotate;
        textSize = diaryViewItem.fontSize;
        textColor = diaryViewItem.fontColor;
        textFont = diaryViewItem.fontType;
        isBg = diaryViewItem.isBg;
        z_index = diaryViewItem.z_index;
        mWidth = (int) (diaryViewItem.width * mParentWidth);
        mHeight = (int) (diaryViewItem.height * mParentWidth);
        // Saved x and y are fractions of the parent width, and loadCreatePic treats a zero
        // coordinate as unplaced.
        mCenterPoint.x = diaryViewItem.xRate * mParentWidth;
        mCenterPoint.y = diaryViewItem.yRate * mParentWidth;
        mFanStatus = diaryViewItem.fanStatus;
        alpha = diaryViewItem.alpha;
        mScrollView = scrollView;
        mRootView = rootView;
        mCustomBgView = customBgView;
        mDisplayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        density = mDisplayMetrics.density;
        // Types 2 and 5 defer setup to onAttachedToWindow; every other type builds its children
        // now.
        if (type != 2
                && type != 5) {
            initData();
        }
    }

    /**
     * Returns `view`, which is always this instance: it is assigned this in the item constructor
     * and again on every ACTION_DOWN.
     */
    public View getView() {
        return view;
    }

    /**
     * Converts the frame padding and width from dp to pixels, builds the children through init,
     * and then reports onAttachToView if a listener is already set. For types 2 and 5 this runs on
     * every attach to a window.
     */
    public void initData() {
        metrics = this.getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_FRAME_WIDTH, metrics);
        frameColor = getResources().getColor(R.color.gray);
        // 初始化各个控件
        init();
        onAttachToViewListener(this);
    }

    /**
     * The three drawables are loaded only once. Their intrinsic sizes are reread on every call,
     * and the layout maths depends on them.
     */
    private void init() {
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_rotate_normal);
        }

        if (deleteDrawable == null) {
            deleteDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_delete_normal);
        }
        if (copyDrawable == null) {
            copyDrawable = getContext().getResources().getDrawable(R.mipmap.ic_f_copy_normal);
        }
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();

        mDelDrawableWidth = deleteDrawable.getIntrinsicWidth();
        mDelDrawableHeight = deleteDrawable.getIntrinsicHeight();

        mCopyDrawableWidth = copyDrawable.getIntrinsicWidth();
        mCopyDrawableHeight = copyDrawable.getIntrinsicHeight();

        initExtraViews();
    }

    /**
     * Recreates the scale detector and mParams each time it is called. Types other than 2 and 5
     * get a fixed box of image size plus one delete-button size. Types 2 and 5 wrap height until
     * Glide reports the real image size.
     */
    private void initExtraViews() {
        mScaleDetector = new ScaleGestureDetector(mContext, new SimpleScaleListenerImpl());
        if (type != 2 &&
                type != 5) {
            mParams = new FrameLayout.LayoutParams(mWidth + mDelDrawableWidth,
                    mHeight + mDelDrawableHeight);
        } else {
            // A background item takes the full screen width and height. An item with no saved size
            // falls back to 0.32 of the screen on each axis; for example 1080x1920 gives 345x614.
            if (isBg) {
                mWidth = DEFAULT_BG_WIDTH;
                mHeight = DiaryApplication.getHeight();
            } else if (mWidth == 0 || mHeight == 0) {
                mWidth = DEFAULT_PIC_WIDTH;
                mHeight = (int) (0.32 * DiaryApplication.getHeight());
            }
            //高度自适应
            mParams = new FrameLayout.LayoutParams(mWidth + mDelDrawableWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.setLayoutParams(mParams);

        setBackgroundResource(R.drawable.text_bg_border);
        // Applies rotation to the whole FrameLayout, so the buttons and the hint text rotate with
        // the image.
        ViewHelper.setRotation(this, mDegree % 360);
        if (!isEditable) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }

            if (mFanTip != null) {
                mFanTip.setVisibility(View.GONE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(View.GONE);
            }


            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.GONE);
            }
            // Recomputes sizes and corner points so that hit tests and contains() have values even
            // though no buttons are created here.
            transformDraw();
        } else {
            // The image view is created only once, which keeps repeated initData calls from adding
            // a second image.
            if (mImageView == null) {
                mImageView = new ImageView(getContext());
                if (type != 2 &&
                        type != 5) {
                    // The fixed mWidth x mHeight size is centered in the larger box, leaving half
                    // a button of margin on each side for the corner controls.
                    mImageParams = new android.widget.FrameLayout.LayoutParams(mWidth, mHeight);
                    mImageView.setLayoutParams(mImageParams);
                    mImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Flip is done by mirroring only the image view horizontally, so the buttons
                    // are not mirrored.
                    if ("0".equals(mFanStatus)) {
                        ViewHelper.setScaleX(mImageView, 1);
                    } else if ("1".equals(mFanStatus)) {
                        ViewHelper.setScaleX(mImageView, -1);
                    }
                    // loadPic runs asynchronously. The image view is added before
                    // initControlImage, so the buttons are added later and draw on top of it.
                    loadPic();
                    this.addView(mImageView, mImageParams);
                    transformDraw();
                    initControlImage();
                    diaryItemViewChangeListener();
                    mImageView.setAlpha(alpha);
                } else {
                    // For types 2 and 5 the image size is unknown until Glide decodes it, so the
                    // rest of the setup happens in the load callbacks.
                    loadCreatePic();
                }
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Loads the local image first to learn its aspect ratio, then sizes and places the item. A
     * non-positive size aborts for every type except 2, which gets the default width and the
     * scroll view's height.
     */
    public void loadCreatePic() {
        if (mWidth <= 0 || mHeight <= 0) {
            if (type != 2) {
                return;
            }
            mWidth = DEFAULT_PIC_WIDTH;
            mHeight = mScrollView.getHeight();
        }
        Log.d(TAG, "loadCreatePic mWidth = " + mWidth + " height= " + mHeight);
        // override(1080, 1920) bounds the decoded size, and the error resource is what
        // onLoadFailed receives after the last retry.
        Glide.with(mContext)
                .load(mLocalImagePath)
                .error(R.mipmap.channel_default_2_3_v)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(1080, 1920)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Keeps mWidth and derives the height from the aspect ratio. For example,
                        // mWidth 345 and a 1000x500 image give a rate of 2.0 and a height of 172.
                        mImageParams = new android.widget.FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float rate = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        mImageParams.height = (int) (mImageParams.width / rate);
                        if (isBg) {
                            mHeight = mImageParams.height;
                            mWidth = mImageParams.width;
                        } else {
                            // A non-background image that fits on screen is shown at its intrinsic
                            // pixel size. Otherwise it uses the width-bound size computed above.
                            if (resource.getIntrinsicWidth() <= DiaryApplication.getWidth()
                                    && resource.getIntrinsicHeight() <= DiaryApplication.getHeight()) {
                                mHeight = resource.getIntrinsicHeight();
                                mWidth = resource.getIntrinsicWidth();
                            } else {
                                mHeight = mImageParams.height;
                                mWidth = mImageParams.width;
                            }
                        }
                        // Only the height of the outer params is updated here; transformDraw later
                        // sets both dimensions from the scaled size.
                        mParams.height = mHeight + mDelDrawableHeight;

                        mImageView.setLayoutParams(mImageParams);
                        mImageView.setImageDrawable(resource);
                        mImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        // The page height is computed lazily, once, and cached in the shared
                        // constant for every item.
                        if (Constants.mCustomBgDefaultHeight == 0) {
                            Constants.mCustomBgDefaultHeight = Utils.getPrintDiaryPageHeight();
                        }
                        if (isBg) {
                            // A background item keeps its x and centres on band mInsertIndex. For
                            // example, index 2 with a 1500 px page height gives y = 3000 + 750 =
                            // 3750.
                            float startY = mInsertIndex * Constants.mCustomBgDefaultHeight;
                            setCenterPoint(new PointF(mCenterPoint.x, startY + Constants.mCustomBgDefaultHeight / 2));
                            DiaryBaseView.this.removeView(mImageView);
                            DiaryBaseView.this.addView(mImageView, mImageParams);
                        } else {
                            // With a 1080x1920 screen and a scroll offset of 500, an unplaced item
                            // goes to (540, 500 + 640) = (540, 1140).
                            if (mCenterPoint.x == 0 || mCenterPoint.y == 0) {
                                mCenterPoint.x = DiaryApplication.getWidth() / 2;
                                mCenterPoint.y = mScrollView.getScrollY() + DiaryApplication.getHeight() / 3;
                            }
                            // A new PointF is passed, so mCenterPoint stops sharing an object with
                            // any caller-supplied point, and adjustLayout runs with the new size.
                            setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));

                            // Removing and re-adding attaches the image view with the freshly
                            // built params.
                            DiaryBaseView.this.removeView(mImageView);
                            DiaryBaseView.this.addView(mImageView, mImageParams);
                            // Reloads the image as a bitmap at exactly mWidth x mHeight, replacing
                            // the drawable just set and applying any tint from mVariableColor.
                            loadPic();
                        }
                        transformDraw();
                        initControlImage();
                        diaryItemViewChangeListener();
                        mImageView.setAlpha(alpha);
                        // Reapplies the flip because the image view received new params and a new
                        // drawable.
                        if ("0".equals(mFanStatus)) {
                            ViewHelper.setScaleX(mImageView, 1);
                        } else if ("1".equals(mFanStatus)) {
                            ViewHelper.setScaleX(mImageView, -1);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (mLoadPicNum < 3) {
                            mLoadPicNum++;
                            loadCreatePic();
                        } else {
                            mImageParams = new android.widget.FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            float rate = (float) errorDrawable.getIntrinsicWidth() / errorDrawable.getIntrinsicHeight();
                            mImageParams.height = (int) (mImageParams.width / rate);
                            mHeight = mImageParams.height;
                            mParams.height = mHeight + mDelDrawableHeight;

                            mImageView.setLayoutParams(mImageParams);
                            mImageView.setImageDrawable(errorDrawable);
                            mImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                            setCenterPoint(new PointF(mCenterPoint.x, mScrollView.getScrollY() + DiaryApplication.getHeight() / 3));
                            DiaryBaseView.this.removeView(mImageView);
                            DiaryBaseView.this.addView(mImageView, mImageParams);
                            transformDraw();
                            initControlImage();
                            mImageView.setAlpha(alpha);
                        }
                    }
                });
    }

    /**
     * Does nothing until a positive size is known. Glide decodes the local path down to mWidth x
     * mHeight, and the result is tinted when mVariableColor is nonzero.
     */
    public void loadPic() {
        Log.d(TAG, "loadPic: " + mWidth + " height = " + mHeight);
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        Glide.with(mContext).load(mLocalImagePath).asBitmap().override(mWidth, mHeight).
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (mVariableColor != 0) {
                            mImageView.setImageBitmap(Utils.tintBitmap(resource, mVariableColor));
                        } else {
                            mImageView.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Local-path failures retry through the shared counter. Once it reaches 3,
                        // the load falls back to mImagePath at its natural size, and then to the
                        // default placeholder resource.
                        if (mLoadPicNum < 3) {
                            mLoadPicNum++;
                            loadPic();
                        } else {
                            Glide.with(mContext).load(mImagePath).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            if (mVariableColor != 0) {
                                                mImageView.setImageBitmap(Utils.tintBitmap(resource, mVariableColor));
                                            } else {
                                                mImageView.setImageBitmap(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            mImageView.setImageResource(R.mipmap.channel_default_2_3_v);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Creates each control once and, on later calls, only changes its visibility. The buttons are
     * neither clickable nor focusable, so their touches reach this view's onTouchEvent, which
     * decides by position through JudgeStatus.
     */
    private void initControlImage() {

        mDelBtnSize = mDelDrawableWidth;
        mDragBtnSize = mDelDrawableWidth;
        mFanBtnSize = mDelDrawableWidth;
        mCopyBtnSize = mDelDrawableWidth;

        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.ic_f_delete_normal);
            mDeleteTip.setFocusable(false);
            mDeleteTip.setFocusableInTouchMode(false);
            mDeleteTip.setClickable(false);
            // The gravities put the buttons where computeRect places the hit points: delete
            // top-left, flip top-right, copy bottom-left and rotate/zoom bottom-right.
            mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
            mDelParams.gravity = Gravity.LEFT | Gravity.TOP;
            addView(mDeleteTip, mDelParams);
            if (isEditable) {
                mDeleteTip.setVisibility(View.VISIBLE);
            } else {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mDeleteTip.setVisibility(View.GONE);
            }
        } else {
            mDeleteTip.setVisibility(View.VISIBLE);
        }

        if (mFanTip == null) {
            mFanTip = new Button(getContext());
            mFanTip.setBackgroundResource(R.mipmap.ic_f_fan_normal);
            mFanTip.setFocusable(false);
            mFanTip.setFocusableInTouchMode(false);
            mFanTip.setClickable(false);
            mFanParams = new FrameLayout.LayoutParams(mFanBtnSize, mFanBtnSize);
            mFanParams.gravity = Gravity.RIGHT | Gravity.TOP;
            addView(mFanTip, mFanParams);
            if (isEditable) {
                mFanTip.setVisibility(View.VISIBLE);
            } else {
                mFanTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mFanTip.setVisibility(View.GONE);
            }
        } else {
            mFanTip.setVisibility(View.VISIBLE);
        }

        if (mCopyTip == null) {
            mCopyTip = new Button(getContext());
            mCopyTip.setBackgroundResource(R.mipmap.ic_f_copy_normal);
            mCopyTip.setFocusable(false);
            mCopyTip.setFocusableInTouchMode(false);
            mCopyTip.setClickable(false);
            mCopyParams = new FrameLayout.LayoutParams(mCopyBtnSize, mCopyBtnSize);
            mCopyParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            addView(mCopyTip, mCopyParams);
            if (isEditable) {
                mCopyTip.setVisibility(View.VISIBLE);
            } else {
                mCopyTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mCopyTip.setVisibility(View.GONE);
            }
        } else if (!isBg) {
            mCopyTip.setVisibility(View.VISIBLE);
        }
        // The double-tap hint appears only for types 1, 2, 5 and 6, never on background items, as
        // a full-width line at the bottom.
        if (type == 2
                || type == 1
                || type == 6
                || type == 5) {
            if (!isBg) {
                if (mTipTextView == null) {
                    mTipTextView = new TextView(getContext());
                    mTipTextView.setText(mContext.getString(R.string.double_click_to_update));
                    mTipTextView.setTextSize(10);
                    mTipTextView.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
                    mTipTextView.setGravity(Gravity.CENTER);
                    mTipTextParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mTipTextParams.gravity = Gravity.BOTTOM;
                    addView(mTipTextView, mTipTextParams);
                    if (isEditable) {
                        mTipTextView.setVisibility(View.VISIBLE);
                    } else {
                        mTipTextView.setVisibility(View.GONE);
                    }
                } else {
                    mTipTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mDragTip == null) {
            mDragTip = new Button(getContext());
            mDragTip.setBackgroundResource(R.mipmap.ic_f_rotate_normal);
            mDragTip.setFocusable(false);
            mDragTip.setFocusableInTouchMode(false);
            mDragTip.setClickable(false);
            mDragParams = new FrameLayout.LayoutParams(mDragBtnSize, mDragBtnSize);
            mDragParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            addView(mDragTip, mDragParams);
            if (isEditable) {
                mDragTip.setVisibility(View.VISIBLE);
            } else {
                mDragTip.setVisibility(View.GONE);
            }
            if (isBg) {
                mDragTip.setVisibility(View.GONE);
            }
        } else {
            mDragTip.setVisibility(View.VISIBLE);
        }

        // A 24x21 dp icon at the top right, inset by 16 dp plus half a control button. It is shown
        // only for type 7 when mImagePath does not contain "http".
        if (mWarnView == null) {
            mWarnView = new ImageView(getContext());
            mWarnView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.warn));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(24),
                    DensityUtil.dip2px(21));
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.setMargins(0, DensityUtil.dip2px(16) + mDrawableWidth / 2,
                    DensityUtil.dip2px(16) + mDrawableWidth / 2, 0);
            mWarnView.setLayoutParams(params);
            addView(mWarnView, params);
            if (type == 7 && !mImagePath.contains("http")) {
                mWarnView.setVisibility(View.VISIBLE);
            } else {
                mWarnView.setVisibility(View.GONE);
            }
        } else {
            if (type == 7 && !mImagePath.contains("http")) {
                mWarnView.setVisibility(View.VISIBLE);
            } else {
                mWarnView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 调整该view在父View中的布局
     */
    public void adjustLayout() {
        int bitmapWidth = (int) (mWidth * mScale) + mDrawableWidth;
        int bitmapHeight = (int) (mHeight * mScale) + mDrawableHeight;
        int paddingLeft = (int) (mCenterPoint.x - bitmapWidth / 2);
        int paddingTop = (int) (mCenterPoint.y - bitmapHeight / 2);

        if (mViewPaddingLeft != paddingLeft || mViewPaddingTop != paddingTop) {
            mViewPaddingLeft = paddingLeft;
            mViewPaddingTop = paddingTop;
        }
        // layout() moves the view at once, and the margins make the next parent layout pass keep
        // it there.
        this.layout(paddingLeft, paddingTop, paddingLeft + bitmapWidth,
                paddingTop + bitmapHeight);
        mParams.setMargins(paddingLeft, paddingTop, 0, 0);
        mOnDiaryItemViewEventListener.adjustLayout();
    }

    /**
     * Derives the scaled image size, refreshes the corner and hit points through computeRect, and
     * resizes the outer box and the image view. Exceptions are printed and swallowed, and
     * invalidate still runs.
     */
    public void transformDraw() {
        try {
            int finalWidth = (int) (mWidth * mScale);
            int finalHeight = (int) (mHeight * mScale);
            // The frame padding enlarges the rectangle on every side, so the rotated corners used
            // by contains() sit slightly outside the image.
            computeRect(-framePadding, -framePadding, finalWidth + framePadding,
                    finalHeight + framePadding, mDegree);
            mParams.width = mDelDrawableWidth + finalWidth;
            mParams.height = mDelDrawableHeight + finalHeight;


            mImageParams.width = finalWidth;
            mImageParams.height = finalHeight;
            mImageView.setLayoutParams(mImageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setDiaryItemViewListener(OnDiaryItemViewEventListener onDiaryItemViewEventListener) {
        mOnDiaryItemViewEventListener = onDiaryItemViewEventListener;
    }

    public void setInsertIndex(int insertIndex) {
        mInsertIndex = insertIndex;
    }

    public int getInsertIndex() {
        return mInsertIndex;
    }

    /**
     * Sends a delta to the first editable item found, looking at DiaryBaseView, DiaryBaseTextView
     * and LaceLayout in the root and then at DiaryBaseView in the background container. It returns
     * after that item, so at most one item moves. type is a MotionEvent action code that moveView
     * interprets.
     */
    private void moveOtherView(float x, float y, int type) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (v instanceof DiaryBaseView) {
                DiaryBaseView tempImageView = (DiaryBaseView) v;
                if (tempImageView.isEditable()) {
                    tempImageView.moveView(x, y, type);
                    return;
                }
            }

            if (v instanceof DiaryBaseTextView) {
                DiaryBaseTextView tempTextView = (DiaryBaseTextView) v;
                if (tempTextView.isEditable()) {
                    tempTextView.moveView(x, y, type);
                    return;
                }
            }

            if (v instanceof LaceLayout) {
                LaceLayout tempLaceLayout = (LaceLayout) v;
                if (tempLaceLayout.isEditable()) {
                    tempLaceLayout.moveView(x, y, type);
                    return;
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View v = mCustomBgView.getChildAt(i);
            if (v instanceof DiaryBaseView) {
                DiaryBaseView tempImageView = (DiaryBaseView) v;
                if (tempImageView.isEditable()) {
                    tempImageView.moveView(x, y, type);
                    return;
                }
            }
        }
    }

    /**
     * Returns this view's current child index within its own container, chosen by isBg, or 0 if it
     * is not found. This differs from getZ_Index, which returns the stored value.
     */
    private int getZ_index() {
        if (getIsBg()) {
            for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                View v = mCustomBgView.getChildAt(i);
                if (v.equals(this)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                View v = mRootView.getChildAt(i);
                if (v.equals(this)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same scan as moveOtherView, but only reports whether an editable item exists. This
     * view counts too when it is editable.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View v = mRootView.getChildAt(i);
            if (v instanceof DiaryBaseView) {
                DiaryBaseView tempImageView = (DiaryBaseView) v;
                if (tempImageView.isEditable()) {
                    return true;
                }
            }
            if (v instanceof DiaryBaseTextView) {
                DiaryBaseTextView tempTextView = (DiaryBaseTextView) v;
                if (tempTextView.isEditable()) {
                    return true;
                }
            }
            if (v instanceof LaceLayout) {
                LaceLayout tempLaceLayout = (LaceLayout) v;
                if (tempLaceLayout.isEditable()) {
                    return true;
                }
            }
        }
        for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
            View v = mCustomBgView.getChildAt(i);
            if (v instanceof DiaryBaseView) {
                DiaryBaseView tempImageView = (DiaryBaseView) v;
                if (tempImageView.isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 撤销
     */
    public void setOldProperty() {
        mOldProperty = new RevokeProperty();
        mOldProperty.setZ_index(getZ_index());
        mOldProperty.setRotate(mDegree);
        mOldProperty.setHeight(getImageHeight());
        mOldProperty.setWidth(getImageWidth());
        mOldProperty.setxRate(getImageX());
        mOldProperty.setyRate(getImageY());
        mOldProperty.setScale(mScale);
        mOldProperty.setFanStatus(mFanStatus);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!Constants.LACE_MODE) {
            if (getHasEditView()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                mScaleDetector.onTouchEvent(event);
            }

            if (!mIsTwoTouch) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Takes the undo snapshot before any change. The pressed button is judged
                        // in this view's local coordinates.
                        mPreMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                        setOldProperty();
                        if (isEditable) {
                            mStatus = JudgeStatus(event.getX(), event.getY());
                        }
                        view = this;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mOnDiaryItemViewEventListener.onMoveListener();
                        mCurMovePointF.set(event.getRawX(), mScrollView.getScrollY() + event.getRawY() - DensityUtil.dip2px(46));
                        if (isEditable) {
                            //旋转、缩放
                            if (mStatus == STATUS_ROTATE_ZOOM) {
                                int rX = mWidth / 2, rY = mHeight / 2;
                                float originalRect = (float) Math.sqrt(rX * rX + rY * rY);
                                float scale = distance4PointF(mCenterPoint, mCurMovePointF) / originalRect;
                                if (scale <= MIN_SCALE) {
                                    scale = MIN_SCALE;
                                } else if (scale >= MAX_SCALE) {
                                    scale = MAX_SCALE;
                                }

                                // Uses the law of cosines on the triangle formed by the center and
                                // the previous and current finger points. cos is capped at 1 so
                                // that rounding cannot make acos return NaN.
                                double s = distance4PointF(mCenterPoint, mPreMovePointF);
                                double c = distance4PointF(mPreMovePointF, mCurMovePointF);
                                double b = distance4PointF(mCenterPoint, mCurMovePointF);
                                double cosb = (s * s + b * b - c * c) / (2 * s * b);
                                if (cosb >= 1) {
                                    cosb = 1f;
                                }
                                float radian = (float) radianToDegree(Math.acos(cosb));
                                PointF centerToProA = new PointF(
                                        mPreMovePointF.x - mCenterPoint.x,
                                        mPreMovePointF.y - mCenterPoint.y);
                                PointF centerToProB = new PointF(
                                        mCurMovePointF.x - mCenterPoint.x,
                                        mCurMovePointF.y - mCenterPoint.y);
                                // The sign of the cross product gives the direction. With the
                                // center at (0,0), previous (100,0) and current (100,100), the
                                // cross product is +10000 and cos is 0.707, so mDegree grows by
                                // 45, which is clockwise in screen coordinates.
                                if (centerToProA.x * centerToProB.y
                                        - centerToProA.y * centerToProB.x < 0) {
                                    radian = -radian;
                                }
                                mDegree += radian;
                                mScale = scale;
                                ViewHelper.setRotation(this, mDegree % 360);
                                // adjustLayout re-centres the resized box before transformDraw
                                // recomputes the sizes and corners.
                                adjustLayout();
                                transformDraw();
                            } else if (mStatus == STATUS_DRAG) {
                                //移动
                                if (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y) {
                                    // The center moves by the finger delta, and both points share
                                    // the scroll-adjusted space, so scrolling during a drag does
                                    // not offset the item.
                                    mCenterPoint.x += (mCurMovePointF.x - mPreMovePointF.x);
                                    mCenterPoint.y += (mCurMovePointF.y - mPreMovePointF.y);
                                    adjustLayout();
                                    transformDraw();
                                    mIsDrag = true;
                                }
                            }
                            // Deltas are incremental because the previous point follows the
                            // current one after each event.
                            mPreMovePointF.set(mCurMovePointF);
                        } else {
                            //移动当前可编辑的控件
                            if (getHasEditView()) {
                                if (mCurMovePointF.x != mPreMovePointF.x || mCurMovePointF.y != mPreMovePointF.y) {
                                    // The first forwarded move sends a zero-delta ACTION_DOWN, so
                                    // the target takes its undo snapshot before it moves.
                                    if (!mIsMove) {
                                        moveOtherView(0, 0, MotionEvent.ACTION_DOWN);
                                    }
                                    mIsMove = true;
                                    moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                                    mPreMovePointF.set(mCurMovePointF);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mOnDiaryItemViewEventListener.onUpListener();
                        if (isEditable) {
                            // The action is decided again from where the finger lifts, so a button
                            // fires only when the release lands on it.
                            mStatus = JudgeStatus(event.getX(), event.getY());
                        } else {
                            // A tap without movement makes this item editable and reports it; the
                            // isBg case also reports a background click. After a forwarded drag, a
                            // final ACTION_UP call makes the target report a move. Its delta is
                            // normally zero, because the previous point was set to the current one
                            // on the last move.
                            if (!mIsMove) {
                                isEditable = true;
                                onDiaryViewListener(this);
                                mOnDiaryItemViewEventListener.onDiaryChangeListener();
                                if (isBg) {
                                    mOnDiaryItemViewEventListener.clickCustomBgListener();
                                }
                            } else {
                                mIsMove = false;
                                moveOtherView(mCurMovePointF.x - mPreMovePointF.x, mCurMovePointF.y - mPreMovePointF.y, event.getAction());
                            }
                        }

                        // Change codes sent to the listener: 1 after delete, 3 after flip, 4 after
                        // rotate/zoom and 2 after a drag. Copy goes through listener.copy instead.
                        if (mStatus == STATUS_DELETE) {
                            mStatus = STATUS_INIT;
                            onDiaryViewChangeListener(1);
                            mOnDiaryItemViewEventListener.onDiaryDelViewListener(view);
                        } else if (mStatus == STATUS_FAN) {
                            mStatus = STATUS_INIT;
                            if ("0".equals(mFanStatus)) {
                                mFanStatus = "1";
                                ViewHelper.setScaleX(mImageView, -1);
                            } else if ("1".equals(mFanStatus)) {
                                mFanStatus = "0";
                                ViewHelper.setScaleX(mImageView, 1);
                            }
                            onDiaryViewChangeListener(3);
                        } else if (mStatus == STATUS_COPY) {
                            mStatus = STATUS_INIT;
                            mOnDiaryItemViewEventListener.copy(this);
                        } else if (mStatus == STATUS_ROTATE_ZOOM) {
                            mStatus = STATUS_INIT;
                            onDiaryViewChangeListener(4);
                        } else if (mStatus == STATUS_DRAG && mIsDrag) {
                            mStatus = STATUS_INIT;
                            mIsDrag = false;
                            onDiaryViewChangeListener(2);
                            // The first tap starts a 500 ms reset window. A second tap less than
                            // 400 ms after the first fires the double click. For example, taps at
                            // 0 and 300 ms fire; taps at 0 and 450 ms only reset the counters.
                            clickCount++;
                            if (clickCount == 1) {
                                firstClickTime = System.currentTimeMillis();
                                mHandler.postDelayed(mRunnable, 500);
                            } else if (clickCount == 2) {
                                secondClickTime = System.currentTimeMillis();
                                if (secondClickTime - firstClickTime < 400) {
                                    // 双击屏幕处理
                                    mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(this);
                                }
                                // 初始化数据
                                clickCount = 0;
                                firstClickTime = 0;
                                secondClickTime = 0;
                            }
                        } else {
                            // Lifts that were neither a button nor a real drag also count toward
                            // the double tap.
                            mStatus = STATUS_INIT;
                            clickCount++;
                            if (clickCount == 1) {
                                firstClickTime = System.currentTimeMillis();
                                mHandler.postDelayed(mRunnable, 500);
                            } else if (clickCount == 2) {
                                secondClickTime = System.currentTimeMillis();
                                if (secondClickTime - firstClickTime < 400) {
                                    // 双击屏幕处理
                                    mOnDiaryItemViewEventListener.onDiaryItemViewDoubleClicked(this);
                                }
                                // 初始化数据
                                clickCount = 0;
                                firstClickTime = 0;
                                secondClickTime = 0;
                            }
                        }
                        // Runs on every lift in this branch. The degree passes through
                        // Utils.getRectangle, and the result is applied to the view and the corner
                        // points.
                        mDegree = Utils.getRectangle(mDegree);
                        ViewHelper.setRotation(this, mDegree % 360);
                        transformDraw();
                        break;
                    default:
                        break;
                }
            }

            // Cleared only by ACTION_UP. After a pinch, single-finger handling stays off until
            // every finger has lifted, and that final lift is not handled by the switch.
            if (mIsTwoTouch) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsTwoTouch = false;
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called on the editable item by a non-editable sibling. Type 0 (ACTION_DOWN) takes the undo
     * snapshot, type 1 (ACTION_UP) reports a move, and any other type only shifts the center.
     */
    public void moveView(float x, float y, int type) {
        if (type == 0) {
            setOldProperty();
        }
        mCenterPoint.x += x;
        mCenterPoint.y += y;
        adjustLayout();
        transformDraw();
        if (type == 1) {
            onDiaryViewChangeListener(2);
        }

    }

    /**
     * Produces two point sets. The local corners, half a control button in from each edge, serve
     * as button hit points. The *1 corners are the same rectangle shifted so its center is
     * mCenterPoint and then rotated by rotate about that center, in parent coordinates.
     */
    public void computeRect(int left, int top, int right, int bottom,
                            float rotate) {
        android.graphics.Point pLT = new android.graphics.Point(left, top);
        android.graphics.Point pRT = new android.graphics.Point(right, top);
        android.graphics.Point pRB = new android.graphics.Point(right, bottom);
        android.graphics.Point pLB = new android.graphics.Point(left, bottom);
        android.graphics.Point pCenter = new android.graphics.Point((left + right) / 2,
                (top + bottom) / 2);
        mLTPoint1 = obtainRoationPoint(pCenter, pLT, rotate);
        mRTPoint1 = obtainRoationPoint(pCenter, pRT, rotate);
        mRBPoint1 = obtainRoationPoint(pCenter, pRB, rotate);
        mLBPoint1 = obtainRoationPoint(pCenter, pLB, rotate);

        // These ignore left and top and start at zero. For a 300x200 image with padding 3 and a 60
        // px drawable, the corners are (30,30), (333,30), (333,233) and (30,233).
        mLTPoint = new android.graphics.Point(0 + mDrawableWidth / 2, 0 + mDrawableWidth
                / 2);
        mRTPoint = new android.graphics.Point(right + mDrawableWidth / 2, 0 + mDrawableWidth
                / 2);
        mRBPoint = new android.graphics.Point(right + mDrawableWidth / 2, bottom
                + mDrawableWidth / 2);
        mLBPoint = new android.graphics.Point(0 + mDrawableWidth / 2, bottom + mDrawableWidth
                / 2);

        List<PointF> points = new ArrayList<PointF>();
        points.add(new PointF(mLTPoint));
        points.add(new PointF(mRTPoint));
        points.add(new PointF(mRBPoint));
        points.add(new PointF(mLBPoint));

        int xMax = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int xMin = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = xMax - xMin;
        int yMax = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int yMin = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = yMax - yMin;

        android.graphics.Point center = new android.graphics.Point((xMax + xMin) / 2,
                (yMax + yMin) / 2);
        // The offset that moves the local box center onto mCenterPoint. It is applied before
        // rotating, so the rotation pivots about the item's own center.
        float offCentX = mCenterPoint.x - center.x;
        float offCentY = mCenterPoint.y - center.y;

        // In the example above, mViewWidth is 303 and center.x is 181, so offsetX is 151 − 181 =
        // −30. Adding the half-width of 30 leaves the local x values unchanged.
        offsetX = mViewWidth / 2 - center.x;
        offsetY = mViewHeight / 2 - center.y;

        int halfControlW = mDrawableWidth / 2;
        int halfcontrolH = mDrawableHeight / 2;

        mLTPoint1.x = (int) (mLTPoint.x + offCentX);
        mRTPoint1.x = (int) (mRTPoint.x + offCentX);
        mRBPoint1.x = (int) (mRBPoint.x + offCentX);
        mLBPoint1.x = (int) (mLBPoint.x + offCentX);
        mLTPoint1.y = (int) (mLTPoint.y + offCentY);
        mRTPoint1.y = (int) (mRTPoint.y + offCentY);
        mRBPoint1.y = (int) (mRBPoint.y + offCentY);
        mLBPoint1.y = (int) (mLBPoint.y + offCentY);
        android.graphics.Point cc = new android.graphics.Point((int) mCenterPoint.x, (int) mCenterPoint.y);
        mLTPoint1 = obtainRoationPoint(cc, mLTPoint1, rotate);
        mRTPoint1 = obtainRoationPoint(cc, mRTPoint1, rotate);
        mRBPoint1 = obtainRoationPoint(cc, mRBPoint1, rotate);
        mLBPoint1 = obtainRoationPoint(cc, mLBPoint1, rotate);

        mLTPoint.x += (offsetX + halfControlW);
        mRTPoint.x += (offsetX + halfControlW);
        mRBPoint.x += (offsetX + halfControlW);
        mLBPoint.x += (offsetX + halfControlW);
        mLTPoint.y += (offsetY + halfcontrolH);
        mRTPoint.y += (offsetY + halfcontrolH);
        mRBPoint.y += (offsetY + halfcontrolH);
        mLBPoint.y += (offsetY + halfcontrolH);
        // The button points are recreated on every call, so the aliases always refer to the latest
        // local corners.
        mControlPoint = LocationToPoint(controlLocation);
        mDelPoint = LocationToPoint(deleteLocation);
        mFanPoint = LocationToPoint(fanLocation);
        mCopyPoint = LocationToPoint(copyLocation);
    }

    /**
     * Returns the corner object itself rather than a copy, so changing the returned point changes
     * the corner.
     */
    private android.graphics.Point LocationToPoint(int location) {
        switch (location) {
            case LEFT_TOP:
                return mLTPoint;
            case RIGHT_TOP:
                return mRTPoint;
            case RIGHT_BOTTOM:
                return mRBPoint;
            case LEFT_BOTTOM:
                return mLBPoint;
            default:
                return mLTPoint;
        }
    }

    /**
     * Pinch scaling multiplies the current scale by each frame's factor and clamps it. For
     * example, 1.0 with factor 1.1 over three events gives 1.331. Sizes are updated before the box
     * is re-centred.
     */
    private class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mIsTwoTouch = true;
            mScale *= detector.getScaleFactor();
            mScale = Math.max(MIN_SCALE, Math.min(mScale, MAX_SCALE));
            transformDraw();
            adjustLayout();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Reports change code 4 with the snapshot taken at the first finger's ACTION_DOWN.
            onDiaryViewChangeListener(4);
        }

    }

    /**
     * The varargs array is sorted in place through the list view, and the last element is
     * returned. It needs at least one argument.
     */
    public int getMaxValue(Integer... array) {
        List<Integer> tempList = Arrays.asList(array);
        Collections.sort(tempList);
        return tempList.get(tempList.size() - 1).intValue();
    }

    public String getFanStatus() {
        return mFanStatus;
    }

    public void setFanStatus(String fanStatus) {
        mFanStatus = fanStatus;
    }

    /**
     * Sorts the same way and returns the first element. It needs at least one argument.
     */
    public int getMinValue(Integer... array) {
        List<Integer> tempList = Arrays.asList(array);
        Collections.sort(tempList);
        return tempList.get(0).intValue();
    }

    /**
     * Converts the offset from center to a polar angle in degrees, using asin within each
     * quadrant. It adds angle, converts back and rounds to whole pixels. For example, center
     * (0,0), point (10,0) and angle 90 give (0,10). A point equal to center returns the center
     * object itself.
     */
    public static android.graphics.Point obtainRoationPoint(android.graphics.Point center,
                                                            android.graphics.Point one, float angle) {

        android.graphics.Point newPoint = new android.graphics.Point();
        newPoint.x = one.x - center.x;
        newPoint.y = one.y - center.y;
        android.graphics.Point pout = new android.graphics.Point();
        double v = Math.sqrt(newPoint.x * newPoint.x + newPoint.y * newPoint.y);
        if (newPoint.x == 0 && newPoint.y == 0) {
            return center;
        }

        double tempangle = 0.0;

        if (newPoint.x >= 0 && newPoint.y >= 0) {
            tempangle = radianToDegree(Math.asin(newPoint.y / v));
        } else if (newPoint.x < 0 && newPoint.y >= 0) {
            tempangle = radianToDegree(Math.asin(Math.abs(newPoint.x) / v) + Math.PI / 2);
        } else if (newPoint.x < 0 && newPoint.y < 0) {
            tempangle = radianToDegree(Math.asin(Math.abs(newPoint.y) / v) + Math.PI);
        } else if (newPoint.x >= 0 && newPoint.y < 0) {
            tempangle = radianToDegree(Math.asin(newPoint.x / v) + 3 * Math.PI / 2);
        }
        tempangle += angle;
        double radian = degreeToRadian(tempangle);

        double x2 = (Math.cos(radian) * v);
        double y2 = (v * Math.sin(radian));

        pout.x = (int) Math.round(x2);
        pout.y = (int) Math.round(y2);
        pout.x += center.x;
        pout.y += center.y;
        return pout;

    }

    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180;
    }

    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * Tests are in priority order. Rotate/zoom wins within the smaller control-drawable dimension
     * of mControlPoint; delete, flip and copy need half the smaller delete-drawable dimension.
     * With 60x60 drawables, a touch 40 px from mControlPoint rotates, while the others need less
     * than 30 px. Copy is never chosen for backgrounds, and everything else is a drag.
     */
    private int JudgeStatus(float x, float y) {
        PointF pro = new PointF(x, y);
        PointF pointLT = new PointF(mControlPoint);
        PointF pointRT = new PointF(mDelPoint);
        PointF pointRB = new PointF(mFanPoint);
        PointF pointLB = new PointF(mCopyPoint);

        float dis1 = distance4PointF(pro, pointLT);
        float dis2 = distance4PointF(pro, pointRT);
        float dis3 = distance4PointF(pro, pointRB);
        float dis4 = distance4PointF(pro, pointLB);
        if (dis1 < Math.min(mDrawableWidth, mDrawableHeight)) {
            return STATUS_ROTATE_ZOOM;
        } else if (dis2 < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_DELETE;
        } else if (dis3 < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2)) {
            return STATUS_FAN;
        } else if (dis4 < Math.min(mDelDrawableWidth / 2, mDelDrawableHeight / 2) && !isBg) {
            return STATUS_COPY;
        }
        return STATUS_DRAG;
    }


    public boolean getIsBg() {
        return isBg;
    }

    public float getImageDegree() {
        return mDegree;
    }

    public void setImageDegree(float degree) {
        mDegree = degree;
        ViewHelper.setRotation(this, mDegree % 360);
    }

    /**
     * The inverse of the constructor's scaling: pixels divided by parent width. For example, y
     * 1620 on a 1080 px parent gives 1.5.
     */
    public float getImageX() {
        return mCenterPoint.x / mParentWidth;
    }

    public float getImageY() {
        return mCenterPoint.y / mParentWidth;
    }

    public float getImageWidth() {
        return (float) mWidth / mParentWidth;
    }

    public float getImageHeight() {
        return (float) mHeight / mParentWidth;
    }

    public String getContent() {
        return mContent;
    }

    public float getImgAlpha() {
        return alpha;
    }

    public int getImgColor() {
        return mVariableColor;
    }

    /**
     * Returns the stored value from the DiaryViewItem or setZ_Index, not the live child index that
     * getZ_index computes.
     */
    public int getZ_Index() {
        return z_index;
    }

    public void setZ_Index(int z_index) {
        this.z_index = z_index;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getLocalImagePath() {
        return mLocalImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        mLocalImagePath = localImagePath;
    }

    public float getImageScale() {
        return mScale;
    }

    public float getFontSize() {
        return textSize;
    }

    public String getFontType() {
        return textFont;
    }

    public int getFontColor() {
        return textColor;
    }

    public String getViewType() {
        return mViewType;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Only stores the value; the change becomes visible at the next transformDraw or
     * setViewHeight.
     */
    public void setImageScale(float fontSizeRate) {
        mScale = fontSizeRate;
    }

    /**
     * Set raw pixel sizes without relayout; the caller must trigger transformDraw or
     * setViewHeight.
     */
    public void setTextWidth(int width) {
        mWidth = width;
    }

    public void setTextHeight(int height) {
        mHeight = height;
    }

    /**
     * Resets the item to the default width at scale 1 and loads url directly at its natural size.
     * The height follows the image's aspect ratio, and the item stays centred on its current
     * center.
     */
    public void setImageSrc(String url) {
        mWidth = DEFAULT_PIC_WIDTH;
        mScale = 1.0f;
        Glide.with(mContext)
                .load(url)
                .error(R.mipmap.channel_default_2_3_v)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mImageParams = new android.widget.FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float rate = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                        mImageParams.height = (int) (mImageParams.width / rate);
                        mHeight = mImageParams.height;
                        mParams.height = mHeight + mDelDrawableHeight;
                        mImageView.setLayoutParams(mImageParams);
                        mImageView.setImageDrawable(resource);
                        mImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                        transformDraw();
                        mImageView.setAlpha(alpha);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        mImageParams = new android.widget.FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        float rate = (float) errorDrawable.getIntrinsicWidth() / errorDrawable.getIntrinsicHeight();
                        mImageParams.height = (int) (mImageParams.width / rate);
                        mHeight = mImageParams.height;
                        mParams.height = mHeight + mDelDrawableHeight;
                        mImageView.setLayoutParams(mImageParams);
                        mImageView.setImageDrawable(errorDrawable);
                        mImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        setCenterPoint(new PointF(mCenterPoint.x, mCenterPoint.y));
                        DiaryBaseView.this.removeView(mImageView);
                        DiaryBaseView.this.addView(mImageView, mImageParams);
                        transformDraw();
                        mImageView.setAlpha(alpha);
                    }
                });
    }

    public PointF getCenterPoint() {
        return mCenterPoint;
    }

    /**
     * Keeps the caller's object, so later drags and moves change that PointF in place.
     * adjustLayout then repositions the view.
     */
    public void setCenterPoint(PointF centerPoint) {
        mCenterPoint = centerPoint;
        adjustLayout();
    }

    /**
     * Replaces the center without laying out; the next adjustLayout uses it.
     */
    public void setCopyPoint(PointF centerPoint) {
        mCenterPoint = centerPoint;
    }

    /**
     * Same size arithmetic as transformDraw, but it skips the corner recomputation and invalidate
     * and tolerates missing params.
     */
    public void setViewHeight() {
        int finalWidth = (int) (mWidth * mScale);
        int finalHeight = (int) (mHeight * mScale);
        if (mParams != null) {
            mParams.width = mDelDrawableWidth + finalWidth;
            mParams.height = mDelDrawableHeight + finalHeight;
        }

        if (mImageParams != null) {
            mImageParams.width = finalWidth;
            mImageParams.height = finalHeight;
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void hideWarn() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles every control and the border background together. Enabling shows the delete, flip
     * and rotate buttons even on background items, while copy stays hidden there.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if (!isEditable) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }

            if (mFanTip != null) {
                mFanTip.setVisibility(View.GONE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(View.GONE);
            }

            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.GONE);
            }
            setBackground(null);
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.VISIBLE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.VISIBLE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.VISIBLE);
            }
            if (mCopyTip != null && !isBg) {
                mCopyTip.setVisibility(View.VISIBLE);
            }

            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.text_bg_border);
        }
        invalidate();
    }

    /**
     * Same visibility toggle as setEditable, but it changes neither isEditable nor the background
     * border.
     */
    public void setFunVisible(boolean visible) {
        if (!visible) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }

            if (mFanTip != null) {
                mFanTip.setVisibility(View.GONE);
            }

            if (mCopyTip != null) {
                mCopyTip.setVisibility(View.GONE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.GONE);
            }
        } else {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.VISIBLE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.VISIBLE);
            }
            if (mFanTip != null) {
                mFanTip.setVisibility(View.VISIBLE);
            }
            if (mCopyTip != null && !isBg) {
                mCopyTip.setVisibility(View.VISIBLE);
            }
            if (mTipTextView != null) {
                mTipTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the rotated outline from the *1 corners plus the view's current x/y, and tests the
     * point with Lasso. computeRect must have run first, since the corner fields start null. A hit
     * also reports the view to the listener.
     */
    public boolean contains(float x, float y) {
        List<PointF> points = new ArrayList<PointF>();
        points.add(new PointF(getX() + mLTPoint1.x, getY() + mLTPoint1.y));
        points.add(new PointF(getX() + mRTPoint1.x, getY() + mRTPoint1.y));
        points.add(new PointF(getX() + mRBPoint1.x, getY() + mRBPoint1.y));
        points.add(new PointF(getX() + mLBPoint1.x, getY() + mLBPoint1.y));

        Lasso mLasso = new Lasso(points);
        boolean isContain = mLasso.contains(x, y);
        if (isContain) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
        return isContain;
    }

    public void diaryItemViewChangeListener() {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryChangeListener();
        }
    }

    public void onDiaryViewChangeListener(int changeType) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.diaryChangeListener(this, changeType, mOldProperty);
        }
    }

    public void onDiaryViewListener(View view) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onDiaryViewListener(view);
        }
    }

    public void onAttachToViewListener(View view) {
        if (mOnDiaryItemViewEventListener != null) {
            mOnDiaryItemViewEventListener.onAttachToView(view);
        }
    }

    //求两个点之间的距离
    private float distance4PointF(PointF pF1, PointF pF2) {
        float disX = pF2.x - pF1.x;
        float disY = pF2.y - pF1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Sets both values absolutely instead of accumulating them, then resizes before re-centring,
     * as the pinch listener does.
     */
    public void rotateAndScale(float degree, float scale) {
        mScale = scale;
        mDegree = degree;
        ViewHelper.setRotation(this, mDegree % 360);
        transformDraw();
        adjustLayout();
    }

    /**
     * setImageSrc loads path itself, so the load does not depend on the setters that follow. Both
     * stored paths become path, which later loadPic calls and their fallback use.
     */
    public void changePic(String path) {
        setImageSrc(path);
        setImagePath(path);
        setLocalImagePath(path);
    }

    /**
     * A nonzero color tints the drawable currently shown. Zero reloads the bitmap through loadPic,
     * which then sets it untinted because mVariableColor is 0.
     */
    public void changeAlpha(float alpha, int colorPos) {
        this.alpha = alpha;
        mVariableColor = colorPos;
        mImageView.setAlpha(alpha);
        if (colorPos != 0) {
            mImageView.setImageDrawable(Utils.tintDrawable(
                    mImageView.getDrawable(), colorPos));
        } else {
            loadPic();
        }
    }

    /**
     * Only stores the value without calling the superclass, so the FrameLayout's own alpha is
     * unchanged. The stored alpha reaches the image view in the load callbacks and changeAlpha.
     */
    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Stores the state and mirrors only the image view; no change is reported to the listener.
     */
    public void fanView(String fanStatus) {
        mFanStatus = fanStatus;
        if ("0".equals(mFanStatus)) {
            ViewHelper.setScaleX(mImageView, 1);
        } else if ("1".equals(mFanStatus)) {
            ViewHelper.setScaleX(mImageView, -1);
        }
    }

    /**
     * Types 2 and 5 build their children here instead of in the constructor, and again on every
     * later attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (type == 2
                || type == 5) {
            initData();
        }
    }

    /**
     * Stores the tint and reloads the bitmap so it takes effect; setSimpleImgColor below only
     * stores it.
     */
    public void setImgColor(@ColorInt int color) {
        mVariableColor = color;
        loadPic();
    }

    public void setSimpleImgColor(@ColorInt int color) {
        mVariableColor = color;
    }

    /**
     * Rotated corners in parent coordinates from the last computeRect. Values set through these
     * setters last only until the next transformDraw recomputes them.
     */
    public android.graphics.Point getLTPoint1() {
        return mLTPoint1;
    }

    public void setLTPoint1(android.graphics.Point LTPoint1) {
        mLTPoint1 = LTPoint1;
    }

    public android.graphics.Point getRTPoint1() {
        return mRTPoint1;
    }

    public void setRTPoint1(android.graphics.Point RTPoint1) {
        mRTPoint1 = RTPoint1;
    }

    public android.graphics.Point getRBPoint1() {
        return mRBPoint1;
    }

    public void setRBPoint1(android.graphics.Point RBPoint1) {
        mRBPoint1 = RBPoint1;
    }

    public android.graphics.Point getLBPoint1() {
        return mLBPoint1;
    }

    public void setLBPoint1(android.graphics.Point LBPoint1) {
        mLBPoint1 = LBPoint1;
    }
}
