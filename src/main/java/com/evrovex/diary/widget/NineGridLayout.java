/*
 * Lays out a list of image URLs as a grid of square tiles, at most three per row, and leaves image
 * loading, the single-image case and click handling to subclasses. setUrlList stores converted
 * display URLs next to the original URLs, and notifyDataSetChanged posts refresh to the view's
 * message queue. Tile size depends on the view's own width, so the first onLayout records that
 * width, computes the tile size and triggers the first refresh; later setUrlList calls refresh on
 * their own. refresh rebuilds every child, picks rows and columns, sets this view's height, then
 * places each RatioImageView by index and asks the subclass to load it.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 宫格图片控件，如果只有一张图片，则交给子类处理显示，如果超过一张图片，则宫格显示，默认每个宫格为正方形
 */
public abstract class NineGridLayout extends ViewGroup {

    protected Context mContext;
    /**
     * Stored by setActivity and handed back by getActivity; nothing in this class reads it
     * otherwise.
     */
    protected Activity mActivity;
    private static final String TAG = "NineGridLayout";
    private static final int MAX_COUNT = 9;//最大显示的照片数量
    private static final float DEFUALT_SPACING = 3.0f;// 默认间隔
    private float mSpacing = DEFUALT_SPACING;
    private float imageRatio = 1.7f;//  单张图片宽高比
    private boolean mIsShowAll = false;//若超过9张图片，是否显示全部，默认false
    private int mColumns;//列数  ,由图片数量决定
    private int mRows;//行数   // 由图片数量决定
    /**
     * True until the first onLayout; while it holds, setUrlList only stores data, because
     * mSingleWidth and mTotalWidth are still zero.
     */
    private boolean mIsFirst = true;
    // 宫格化后的图片宽度
    private int mSingleWidth;
    /**
     * Come from the oneImageWidth and oneImageHeight attributes or from setOneImageWidthHeight;
     * zero means not set.
     */
    private int mOneImageWidth;
    private int mOneImageHeight;
    /**
     * This view's width from its first layout; it is not updated if the view is resized later.
     */
    private int mTotalWidth;

    /**
     * Holds each URL after Utils.getCorrectDiaryImageUrl; these are the ones loaded into tiles,
     * while mUrlList keeps the unconverted URLs for onClickImage.
     */
    private List<String> mThumbUrlList = new ArrayList<>();
    private List<String> mUrlList = new ArrayList<>();//用于点击查看大图

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mSpacing = ta.getDimension(R.styleable.NineGridLayout_spacing, DEFUALT_SPACING);
        mOneImageWidth = (int) ta.getDimension(R.styleable.NineGridLayout_oneImageWidth, 0);
        mOneImageHeight = (int) ta.getDimension(R.styleable.NineGridLayout_oneImageHeight, 0);
        imageRatio = ta.getFloat(R.styleable.NineGridLayout_imageRatio, imageRatio);
        ta.recycle();
        init(context);
    }

    /**
     * No URLs exist at construction, so the view always starts GONE until setUrlList gives it
     * data.
     */
    private void init(Context context) {
        mContext = context;
        if (getListSize(mThumbUrlList) == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure: ");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout: ");
        // 首次布局时才能拿到控件宽度，此时计算宫格宽度并刷新
        if (mIsFirst) {
            // Tile width is one third of the width after two gaps, e.g. 309 px wide with 3 px
            // spacing gives (309 - 6) / 3 = 101 px.
            mTotalWidth = r - l;
            mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    public void setSpacing(float spacing) {
        mSpacing = spacing;
    }

    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    /**
     * A null or empty list hides the view and returns early, leaving the old lists untouched.
     */
    public void setUrlList(List<String> urlList) {
        if (getListSize(urlList) == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mThumbUrlList.clear();
        for (String url : urlList) {
            mThumbUrlList.add(Utils.getCorrectDiaryImageUrl(url, 0, 0, true));
        }
        mUrlList.clear();
        mUrlList.addAll(urlList);
        if (!mIsFirst)
            notifyDataSetChanged();
    }

    /**
     * Posting delays refresh until after the current layout pass, so refresh can change layout
     * params and add children without doing it inside onLayout.
     */
    public void notifyDataSetChanged() {
        post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * 刷新控件
     */
    private void refresh() {
        removeAllViews(); // 清空子View，不清空的话，刷新的时候View会叠加。
        // Reads getLayoutParams below without a null check, so this assumes the view is already
        // attached and has layout params, which holds once onLayout has run.
        int len = getListSize(mThumbUrlList);
        if (len > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }
        if (len == 1) {// 如果仅有一张图片
            final String url = mThumbUrlList.get(0);
            // 单张图片的处理交给子类实现
            RatioImageView imageView = createImageView(0, url);
            // Before the subclass sees it, the lone image is laid out as an mSingleWidth square
            // and this view is made that tall; subclasses may read that size or replace it through
            // setOneImageLayoutParams.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = mSingleWidth;
            setLayoutParams(layoutParams);
            imageView.layout(0, 0, mSingleWidth, mSingleWidth);
            // true places the image as grid tile 0 and loads it through displayImage; false adds
            // it as it is, and the subclass must load it itself.
            if (displayOneImage(imageView, url, mTotalWidth)) {
                layoutImageView(imageView, 0, url, false);
            } else {
                addView(imageView);
            }
        } else {// 超过一张图片
            generateChildrenLayout(len);//设置行列数
            // Sets the height only after generateChildrenLayout, because it reads mRows.
            layoutParams();
            for (int i = 0; i < len; i++) {
                String url = mThumbUrlList.get(i);
                if (mIsShowAll) {
                    layoutImageView(createImageView(i, url), i, url, false);
                } else {
                    // Without show-all, indexes 0 to 7 are always plain tiles; index 8 is the
                    // ninth tile and ends the loop when there are more than nine URLs.
                    if (i < MAX_COUNT - 1) {
                        layoutImageView(createImageView(i, url), i, url, false);
                    } else {
                        // For 12 URLs, index 8 gets the overlay "+3" (12 minus 9) and the loop
                        // stops, so indexes 9 to 11 get no view.
                        if (len > MAX_COUNT) {// 如果刚好是9张图，则显示9张，如果大于9张，则显示8张+剩余的个数
                            layoutImageView(createImageView(i, url), i, url, true);
                            break;
                        } else {
                            layoutImageView(createImageView(i, url), i, url, false);
                        }
                    }
                }
            }

        }
    }

    private void getRealOneImageSize() {
        if (mOneImageWidth == 0) {
            mOneImageWidth = mSingleWidth;
        }
        if (mOneImageHeight == 0) {
            mOneImageHeight = (int) (mOneImageHeight * imageRatio);
        }

    }

    /**
     * 确定控件的高度
     */
    private void layoutParams() {
        // Rows of tiles plus the gaps between them, e.g. 2 rows of 101 px with 3 px spacing gives
        // 202 + 3 = 205 px.
        int heightRelayout = (int) (mSingleWidth * mRows + mSpacing * (mRows - 1));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = heightRelayout;
        setLayoutParams(layoutParams);
    }

    /**
     * 创建ImageView
     *
     * @param index
     * @param url
     * @return
     */
    private RatioImageView createImageView(final int index, final String url) {
        RatioImageView imageView = new RatioImageView(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setTransitionName("share");
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // index and url are captured per tile; the click reports the full original list so the
        // handler can page through every image, not only the visible ones.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(index, url, mUrlList);
            }
        });
        return imageView;
    }

    /**
     * 布局ImageView
     *
     * @param imageView 图片
     * @param i         位置
     * @param url       图片url
     * @param flag      最后一张图片需要显示剩余图片数量
     */
    private void layoutImageView(RatioImageView imageView, int i, final String url, boolean flag) {
        // Recomputed from mTotalWidth and mSpacing rather than read from mSingleWidth.
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);// 根据ImageView的位置确定该View的在父控件中的展示区域
        int[] position = findPosition(i);
        // Column picks the x and row picks the y; index 4 in a 3-column grid is row 1, column 1,
        // so with 101 px tiles and 3 px spacing it spans 104 to 205 on both axes.
        int left = (int) ((singleWidth + mSpacing) * (position[1]));
        int top = (int) ((singleWidth + mSpacing) * (position[0]));
        int right = left + singleWidth;
        int bottom = top + singleWidth;
        imageView.layout(left, top, right, bottom);
        addView(imageView);//添加
        if (flag) {// 需要显示还有多少图片的TextView
            // Counts URLs beyond nine, so the overlay shows only when there are more than nine.
            int picCount = getListSize(mThumbUrlList) - MAX_COUNT;
            if (picCount > 0) {
                TextView textView = new TextView(mContext);
                textView.setText("+" + String.valueOf(picCount));
                textView.setTextColor(Color.WHITE);
                // The top padding of half a tile minus one line height pushes the centred text
                // down toward the middle of the tile; the overlay gets the same bounds as the
                // image, so it covers it with a translucent black layer.
                textView.setPadding(0, singleWidth / 2 - getFontHeight(30f), 0, 0);
                textView.setTextSize(30f);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.BLACK);
                textView.getBackground().setAlpha(120);
                textView.layout(left, top, right, bottom);
                addView(textView);
            }
        }
        final int finalI = i;
        displayImage(finalI, imageView, url);//交给子类实现
    }

    /**
     * 子类实现图片加载
     */
    protected abstract void displayImage(final int index, RatioImageView imageView, final String url);

    /**
     * 只有一张图片时由子类处理显示
     * 返回true时按宫格布局该图片，否则直接添加
     */
    protected abstract boolean displayOneImage(RatioImageView imageView, String url, int parentWidth);

    /**
     * 点击图片
     *
     * @param i
     * @param url
     * @param urlList
     */
    protected abstract void onClickImage(int i, String url, List<String> urlList);

    /**
     * 根据图片的位置确定ImageView在父控件中的位置
     *
     * @param position
     * @return
     */
    private int[] findPosition(int position) {
        // Scans the grid for the cell whose row-major index equals position; if none matches, such
        // as when mRows is 0, the result stays row 0, column 0.
        int[] index = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == position) {
                    index[0] = i;//行
                    index[1] = j;//列
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 确定行列数
     */
    private void generateChildrenLayout(int length) {
        // 1 to 3 images fill a single row; 4 gives a 2 by 2 grid; 5 and 6 give 2 rows of 3.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            if (mIsShowAll) {// 多于九张图，是否显示全部
                // Rounds up, e.g. 10 images give 10 / 3 = 3 rows plus 1 for the remainder, so 4
                // rows.
                mRows = length / mColumns;
                int back = (length % mColumns);
                if (back > 0) {
                    mRows += 1;
                }
            } else {
                // Without show-all, 7 or more images always use 3 rows, which holds the at most
                // nine tiles refresh builds.
                mRows = 3;
            }
        }
    }

    /**
     * 为了让子类处理图片的大小
     *
     * @param imageView
     * @param width
     * @param height
     */
    protected void setOneImageLayoutParams(RatioImageView imageView, int width, int height) {
        // Sizes the image and this view together, so the grid is exactly as tall as the lone
        // image.
        imageView.setLayoutParams(new LayoutParams(width, height));
        imageView.layout(0, 0, width, height);
        LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Treats null like an empty list, so callers may pass null.
     */
    private int getListSize(List<String> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    //获取字体的高度
    private int getFontHeight(float fontSize) {
        // A Paint text size is in pixels; the height is the distance from ascent to descent,
        // rounded up.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
    /**
     * Lets subclasses fill mOneImageWidth and mOneImageHeight in place of the XML attributes.
     */
    protected void setOneImageWidthHeight(int width, int height) {
        mOneImageWidth = width;
        mOneImageHeight = height;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    protected Activity getActivity() {
        return mActivity;
    }
}
