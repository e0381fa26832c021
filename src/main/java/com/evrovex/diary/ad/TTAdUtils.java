/*
 * Turns TTFeedAd feed ads into list-item views. detectAdViewType maps the ad's image mode to a
 * view-type code, and setViewType inflates a layout for that code. The public bindData then fills
 * that layout's image, logo and text views. The same code must reach both setViewType and
 * bindData, because each binder looks up the view ids it expects in that layout. Every binder ends
 * in the private bindData overload, which hands the item view to the SDK for click and impression
 * tracking; a decor-view screen capture and a percentage-based channel pick sit alongside.
 */
package com.evrovex.diary.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.AdInfo;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.NetWorkUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TTAdUtils {

    /**
     * 根据广告图片模式得到展示样式：1 组图，2 小图，3 大图，4 视频，5 竖图，0 无
     */
    public static int detectAdViewType(TTFeedAd ad) {
        if (ad == null) {
            return 0;
        } else {
            // The SDK image mode is translated to the codes listed above: mode 3 gives 3, 2 gives
            // 2, 4 gives 1, 5 gives 4 and 16 gives 5. For example, an ad with mode 4 comes back as
            // 1 and is later inflated with the group-picture layout.
            if (ad.getImageMode() == 3) {
                return 3;
            } else if (ad.getImageMode() == 2) {
                return 2;
            } else if (ad.getImageMode() == 4) {
                return 1;
            } else if (ad.getImageMode() == 5) {
                return 4;
            } else if (ad.getImageMode() == 16) {
                return 5;
            } else {
                // Any other mode shows a toast and returns 0, the same as a null ad; setViewType
                // inflates nothing for 0 and bindData binds nothing.
                CustomToask.showToast("图片展示样式错误");
                return 0;
            }
        }
    }

    /**
     * Inflates the item layout for a view-type code without attaching it to parentView
     * (attachToRoot is false), so the caller adds it. Codes 3 and 4 share the large-picture
     * layout. 0, 5 and any code without a case return null, and detectAdViewType never yields 6 or
     * 7.
     */
    public static View setViewType(Context context, int viewType, ViewGroup parentView) {
        View adView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 6:
                //书架样式
                adView = inflater.inflate(R.layout.listitem_ad_shelf_pic, parentView, false);
                break;
            case 1:
                //组图样式
                adView = inflater.inflate(R.layout.listitem_ad_group_pic, parentView, false);
                break;
            case 4:
                //视频样式
                adView = inflater.inflate(R.layout.listitem_ad_large_pic, parentView, false);
                break;
            case 3:
                //大图样式
                adView = inflater.inflate(R.layout.listitem_ad_large_pic, parentView, false);
                break;
            case 2:
                //小图样式
                adView = inflater.inflate(R.layout.listitem_ad_small_pic, parentView, false);
                break;
            case 7:
                //阅读样式
                adView = inflater.inflate(R.layout.listitem_read_pic, parentView, false);
                break;
            default:
                break;
        }
        return adView;
    }

    /**
     * 截取屏幕
     */
    public static Bitmap getScreenBitmap(Activity activity) {
        // Captures the activity's whole decor view through its drawing cache; enabling and
        // building the cache first gives getDrawingCache something to return.
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();

        Bitmap bitmap = null;
        // A null cache or an OutOfMemoryError during createBitmap leaves the result null, so
        // callers must handle a null bitmap.
        try {
            if (dView.getDrawingCache() != null) {
                bitmap = Bitmap.createBitmap(dView.getDrawingCache());
            }
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        // The cache is read before it is destroyed, and the view is then put back into its
        // non-caching state.
        dView.destroyDrawingCache();
        dView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Returns 0 with a probability of ratio percent, else 1. nextInt(100) yields 0 to 99, so with
     * ratio 30 the values 0 to 29 (30 of 100) return 0 and 30 to 99 return 1. A ratio of 0 or less
     * always gives 1, and 100 or more always gives 0.
     */
    public static int checkAdChannel(int ratio) {
        Random rdm = new Random();
        int ran = rdm.nextInt(100);
        if (ran >= 0 && ran <= (ratio - 1)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 渲染数据
     */
    public static void bindData(AdInfo info, int adViewType, View convertView, TTFeedAd ad) {
        // A null view or ad only shows a toast; nothing is bound.
        if (convertView == null || ad == null) {
            CustomToask.showToast("Data or View is Null");
            return;
        }
        // Codes 2, 3 and 1 share one binder; 5, 7, 0 and unknown codes bind nothing.
        switch (adViewType) {
            case 6:
                //书架广告
                bindShelfData(info,convertView, ad);
                break;
            case 2:
            case 3:
            case 1:
                bindDetailsData(info, adViewType, convertView, ad);
                break;
            case 4:
                bindVideoData(info, convertView, ad);
                break;
        }
    }

    /**
     * 渲染视频页面
     */
    private static void bindVideoData(AdInfo info,View convertView, TTFeedAd ad) {
        Context context = info.getmContext();
        //视频
        int networkState = NetWorkUtils.getNetWorkState();
        // The SDK's own ad view is placed into the video frame on every network type; nothing is
        // added when getAdView returns null.
        if (networkState == NetWorkUtils.NETWORK_WIFI) {
            View adView = ad.getAdView();
            if (adView != null) {
                FrameLayout videoView = (FrameLayout) convertView.findViewById(R.id.fl_listitem_video);
                videoView.addView(adView);
                videoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ad.getAdView() != null) {
                FrameLayout videoView = (FrameLayout) convertView.findViewById(R.id.fl_listitem_video);
                videoView.addView(ad.getAdView());
                videoView.setVisibility(View.VISIBLE);
            }
        }
        //广告图标
        Bitmap adIcon = ad.getAdLogo();
        if (adIcon != null) {
            // The logo bitmap is encoded as PNG, which ignores the quality value, so Glide can
            // load it from a byte array into the icon view.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            adIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_icon);
            Glide.with(context).load(baos.toByteArray()).into(imageView);
        }
        //标题
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_title)).setText(ad.getTitle());
        //描述
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_desc)).setText(ad.getDescription());
        //来源
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_source)).setText(ad.getSource());
        //点击交互设置
        bindData(context, info, convertView, ad);
    }

    /**
     * 渲染组图、大图、小图、详情页面
     */
    private static void bindDetailsData(AdInfo info,int adViewType, View convertView, TTFeedAd ad) {
        // The AdInfo context is used only for the logo; feed images load through ImageUtils with
        // the application context.
        Context context = info.getmContext();
        // Single-image codes show only the first valid image, in iv_listitem_image.
        if (adViewType == 3
                || adViewType == 2
                || adViewType == 7) {
            //大图、小图、详情
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
                    ImageUtils.showImage(DiaryApplication.getContext(), image.getImageUrl(), imageView);
                }
            }
        }
        // The group code fills up to three slots from the first three images. The size checks keep
        // a short list from being indexed past its end, so a two-image list leaves the third slot
        // untouched. An invalid image skips only its own slot.
        if (adViewType == 1) {
            //组图
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image1);
                    ImageUtils.showImage(DiaryApplication.getContext(), image.getImageUrl(), imageView);
                }
                TTImage image1 = ad.getImageList().size() > 1 ? ad.getImageList().get(1) : null;
                if (image1 != null && image1.isValid()) {
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image2);
                    ImageUtils.showImage(DiaryApplication.getContext(), image1.getImageUrl(), imageView);
                }
                TTImage image2 = ad.getImageList().size() > 2 ? ad.getImageList().get(2) : null;
                if (image2 != null && image2.isValid()) {
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image3);
                    ImageUtils.showImage(DiaryApplication.getContext(), image2.getImageUrl(), imageView);
                }
            }
        }
        //广告图标
        Bitmap bitmap = ad.getAdLogo();
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_icon);
            try {
                // This load falls back to the bundled small logo on error. Any exception Glide
                // throws is printed, so the text fields below are still set.
                Glide.with(context).load(baos.toByteArray()).asBitmap().
                        error(R.drawable.tt_ad_logo_small).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //标题
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_title)).setText(ad.getTitle());
        //描述
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_desc)).setText(ad.getDescription());
        //来源
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_source)).setText(ad.getSource());
        //点击交互设置
        bindData(context, info, convertView, ad);
    }

    /**
     * 渲染书架页面
     */
    private static void bindShelfData(AdInfo info,View convertView, TTFeedAd ad) {
        // The shelf layout gets a cover from the first valid image, a marked title and the
        // description, but no source text.
        Context context = info.getmContext();
        //封面图
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
                ImageUtils.showImage(DiaryApplication.getContext(), image.getImageUrl(), imageView);
            }
        }
        //标题
        String title = String.format("[广告]%s", ad.getTitle());
        SpannableString spannableString = new SpannableString(title);
        // The prefix "[广告]" is exactly four characters, so spans 0 to 4 shrink it to 80% and grey
        // it while the title keeps its style. Changing the prefix means changing both end indexes.
        // A null title appears as "null" after the prefix.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 4, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4, 0);
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_title)).setText(spannableString);
        //描述
        ((TextView) convertView.findViewById(R.id.tv_listitem_ad_desc)).setText(ad.getDescription());
        //点击交互设置
        bindData(context, info, convertView, ad);
    }

    /*****
     * creativeBtn,item 点击设置
     * *****/
    private static void bindData(Context context, AdInfo info, View convertView, TTFeedAd ad) {
        //创意按钮
        Button creativeButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
        // The whole item view is the click target. The creative list holds the creative button
        // first when the layout has one, then the item view itself.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(convertView);
        List<View> creativeViewList = new ArrayList<>();
        if (creativeButton != null) {
            creativeViewList.add(creativeButton);
        }
        creativeViewList.add(convertView);
        // convertView is cast to ViewGroup, so every bound item layout's root must be a ViewGroup.
        // The SDK then reports clicks and the impression through the listener below, whose
        // callbacks take no action here.
        ad.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }
}
