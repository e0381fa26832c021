/*
 * Shows diary books as cards of a fixed height, with a cover image, name, privacy state and diary
 * count. `mIsUser` marks the user's own books. For those, each card shows a settings button.
 * Binding can also schedule a one-time guide that highlights that button, until the guide has been
 * dismissed once, as recorded in `SPUtils`. Taps on the card and on the settings button are passed
 * to the base adapter's child-click handling.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class DiaryBookAdapterNew extends BaseQuickAdapter<DiaryBookEntity.DataBean, BaseViewHolder> {
    /**
     * Used when the caller passes an item height of 0.
     */
    private static final int DEFAULT_HEIGHT = DensityUtil.dip2px(239);

    /** 是否应该触发导航页 */
    private boolean mNeedPost = true;
    /** 是否用户自己的日记本 */
    private boolean mIsUser;
    private Activity mActivity;
    /**
     * A height in pixels applied to every card; 0 means use `DEFAULT_HEIGHT`.
     */
    private int mItemHeight;

    public DiaryBookAdapterNew(int layoutResId, @Nullable List<DiaryBookEntity.DataBean> data, boolean isUser, int itemHeight, Activity activity) {
        super(layoutResId, data);
        mIsUser = isUser;
        mItemHeight = itemHeight;
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryBookEntity.DataBean item) {
        // The root layout's params are changed and set again on each bind, so recycled rows also
        // get the height.
        ViewGroup.LayoutParams params = helper.getView(R.id.item_root_layout).getLayoutParams();
        if (mItemHeight != 0) {
            params.height = mItemHeight;
        } else {
            params.height = DEFAULT_HEIGHT;
        }
        helper.getView(R.id.item_root_layout).setLayoutParams(params);
        String url = item.albumImgUrl;
        // A non-empty URL without "http" is treated as relative and gets `LEKU_REFERER` plus "/"
        // in front of it; for example, "cover/1.jpg" becomes `LEKU_REFERER` + "/cover/1.jpg".
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = Constants.LEKU_REFERER + "/" + url;
        }

        // The adapter position is passed along with the URL.
        ImageUtils.showVerticalBlockRoundLeftRight(mContext, url, (ImageView) helper.getView(R.id.iv_bg), helper.getAdapterPosition(), 2, 9);
        // 用户自己的日记本显示设置按钮,并在还没有查看过导航时显示导航
        if (mIsUser) {
            helper.getView(R.id.iv_setting).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.iv_setting);
            // Defaults to true, so the guide shows until it has been removed once.
            boolean isFirst = (boolean) SPUtils.get("show_diary_setting_tip", true);
            // Clearing `mNeedPost` first means only the first bound card of this adapter schedules
            // the guide, even though every card of the user's own books passes through here.
            if (mNeedPost && isFirst && mActivity != null) {
                mNeedPost = false;
                // The delay lets the card be laid out before its button is highlighted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View settingBtn = helper.getView(R.id.iv_setting);
                        // If the holder no longer has the settings view when the delay ends, no
                        // guide is shown.
                        if (settingBtn == null) {
                            return;
                        }

                        HighlightOptions options = new HighlightOptions();
                        options.relativeGuide = new RelativeGuide(R.layout.guide_usecenter_diarybook_setting, Gravity.BOTTOM);
                        final Controller controller = NewbieGuide.with(mActivity)
                                .setLabel("usercenter_diarybook_setting_guide")
                                .setOnGuideChangedListener(new OnGuideChangedListener() {
                                    @Override
                                    public void onShowed(Controller controller) {

                                    }

                                    @Override
                                    public void onRemoved(Controller controller) {
                                        // Removing the guide stores false, so later adapters never
                                        // schedule it again.
                                        SPUtils.put("show_diary_setting_tip", false);
                                    }
                                })
                                .addGuidePage(GuidePage.newInstance()
                                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.hint_layout_bg))
                                        .addHighLightWithOptions(helper.getView(R.id.iv_setting), HighLight.Shape.CIRCLE,
                                                options)
                                ).show();
                        // This handler removes the guide through its controller, and is set on the
                        // same options object used for the highlight.
                        options.onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        };
                    }
                }, 300);
            }
        } else {
            helper.getView(R.id.iv_setting).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_diary_book_name, item.albumName);
        // Only "0" counts as private. Any other value, null included, shows the book as open and
        // hides the lock and string icons.
        if ("0".equals(item.isPublic)) {  // 不公开
            helper.getView(R.id.iv_lock).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_string).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_public, mContext.getString(R.string.secret));
        } else {
            helper.setText(R.id.tv_public, mContext.getString(R.string.open));
            helper.getView(R.id.iv_lock).setVisibility(View.GONE);
            helper.getView(R.id.iv_string).setVisibility(View.GONE);
        }

        // The count is formatted by `getStringNum` and followed by the diary label. The card's
        // root layout also reports taps here.
        helper.setText(R.id.tv_diary_count,
                Utils.getStringNum("" + item.diaryNum) + mContext.getString(R.string.num_diary))
                .addOnClickListener(R.id.item_root_layout);
    }
}
