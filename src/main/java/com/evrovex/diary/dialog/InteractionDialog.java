/*
 * Dialog built from dialog_interaction at 90% of screen width on a transparent window, with a
 * close view that dismisses it. Each show() displays the dialog first and then may request an
 * interstitial ad. A request is made only when the online "ad_exit_interaction" switch is "true",
 * the network is up and the stored is_vip flag is false, and the provider is picked from two
 * stored shares. Dismissing also hides the fl_exit_ad container.
 */
package com.evrovex.diary.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.evrovex.diary.R;
import com.evrovex.diary.ad.InteractionAdManager;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseNewDialog;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.utils.SPUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

public class InteractionDialog extends BaseNewDialog {
    protected static final String TAG = "InteractionDialog";
    private Context mContext;
    @Bind(R.id.img_close)
    View mCloseView;
    @Bind(R.id.fl_exit_ad)
    FrameLayout flExitAd;
    private TTAdNative mTTAdNative;
    private NativeExpressADView nativeExpressADView;
    private int reLoadNum;
    private int ttPercent;

    /**
     * loadAds casts this context to Activity, so it must be an Activity or show() throws
     * ClassCastException.
     */
    public InteractionDialog(Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        reLoadNum = 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_interaction;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setUpWindow();
    }

    @Override
    protected void initClick() {
        // Goes through the overridden dismiss, so closing also hides the ad container.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The container is hidden after super.dismiss(), and no code in this class makes it
        // visible again.
        flExitAd.setVisibility(View.GONE);
    }

    private void setUpWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        Point point = new Point();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        d.getSize(point);
        // Width is 90% of the display width, truncated by the cast; for example, a 1080-pixel-wide
        // display gives 972.
        params.width = (int) (point.x * 0.9);

        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void loadAds() {
        String switchStatus = DiaryApplication.sOnlineParamMap.get("ad_exit_interaction");
        // A missing key yields null, which fails this equals check and skips ads.
        if (!"true".equals(switchStatus)) return;
        if (Utils.isNetworkAvailable()) {
            if (!SPUtils.getBoolean("is_vip", false)) {
                // Both shares default to 50 when nothing is stored. checkAdChannel returning 0
                // selects showTTInteraction, and any other value selects showGDTInteraction.
                int ttShare = (int) SPUtils.get("tt_interaction", 50);
                int gdtPercent = (int) SPUtils.get("gdt_interaction", 50);
                if (com.evrovex.diary.utils.Utils.checkAdChannel(ttShare, gdtPercent) == 0) {
                    InteractionAdManager.showTTInteraction((Activity) mContext, "YOUR_TT_INTERACTION_SLOT_ID");
                    Log.e(TAG, "ad toutiao");
                } else {
                    InteractionAdManager.showGDTInteraction((Activity) mContext, "YOUR_GDT_INTERACTION_SLOT_ID");
                    Log.e(TAG, "ad gdt");
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show(), so an ad request is attempted on every showing while the
        // dialog is already on screen.
        loadAds();
    }
}
