/*
 * Shows a full-window popup image taken from a PopupBean, with a close button. It logs
 * MobclickAgent events for showing and tapping, using a "vip_" variant of each label when isVip is
 * true. The constructor inflates and binds the layout immediately, so the dialog is ready as soon
 * as it is constructed. Tapping the image opens the target the bean describes when it has a show
 * type, and either tap closes the dialog.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.SquareBannerEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    @Bind(R.id.home_img)
    ImageView mHomeImg;
    @Bind(R.id.close)
    ImageView mClose;
    /**
     * Source of the image URL and of every field copied into the JumpItem on tap; it must be
     * non-null, because initView reads it during construction.
     */
    private SquareBannerEntity.DataBean.PopupBean homeInfoEntity;
    private boolean isVip;

    public HomeInfoDialog(@NonNull Context context, SquareBannerEntity.DataBean.PopupBean homeInfoEntity, boolean isVip) {
        super(context, R.style.myDialog);
        mContext = context;
        this.homeInfoEntity = homeInfoEntity;
        this.isVip = isVip;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.home_info_dialog, null);
        setContentView(rootView);
        // Runs the generated ViewBinder, which sets mHomeImg and mClose and attaches debounced
        // listeners that call onClick; the Glide load below needs mHomeImg to be set already.
        ButterKnife.bind(this, rootView);

        // Loads the picture with 20dp rounded corners on all sides and no fade-in, using the same
        // image for the placeholder and for a failed load; SOURCE caching keeps the original
        // download on disk.
        Glide.with(mContext)
                .load(homeInfoEntity.getPic())
                .bitmapTransform(new RoundedCornersTransformation(getContext(), DensityUtil
                        .dip2px(20), 0, RoundedCornersTransformation.CornerType.ALL))
                .dontAnimate()
                .placeholder(R.mipmap.square_pp)
                .error(R.mipmap.square_pp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mHomeImg);

        // Sizes the window to the width and height stored by DiaryApplication, after the content
        // view is set.
        Window window = this.getWindow();
        WindowManager.LayoutParams wmLayoutParams = window.getAttributes();
        wmLayoutParams.width = DiaryApplication.getWidth();
        wmLayoutParams.height = DiaryApplication.getHeight();
        window.setAttributes(wmLayoutParams);
    }

    @Override
    public void show() {
        // The event is logged after super.show, once for every call to show.
        super.show();
        if (isVip) {
            MobclickAgent.onEvent(mContext, "elastic_frame_click", "vip_show");
        } else {
            MobclickAgent.onEvent(mContext, "elastic_frame_click", "show");
        }

    }

    /**
     * ButterKnife routes both views here through the ViewBinder; the same method also fulfils
     * View.OnClickListener.
     */
    @OnClick({R.id.home_img, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_img:
                if (isVip) {
                    MobclickAgent.onEvent(mContext, "elastic_frame_click", "vip_click");
                } else {
                    MobclickAgent.onEvent(mContext, "elastic_frame_click", "click");
                }
                // An empty or null show type means there is no destination, so the tap is only
                // logged before the dialog closes.
                if (!TextUtils.isEmpty(homeInfoEntity.getShowType())) {
                    JumpItem item = new JumpItem(homeInfoEntity.getId(), homeInfoEntity.getCate(),
                            homeInfoEntity.getShowType(), homeInfoEntity.getTitle(),
                            homeInfoEntity.getHtml(), homeInfoEntity.getComType(),
                            homeInfoEntity.getWebType(), "", homeInfoEntity.getId(),0, true, homeInfoEntity.getPath());
                    // h5Type is copied onto the item after it is built, before the jump uses it.
                    item.h5Type = homeInfoEntity.h5Type;
                    Utils.jumpActivity(mContext, item, true);
                }
                this.dismiss();
                break;
            case R.id.close:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
