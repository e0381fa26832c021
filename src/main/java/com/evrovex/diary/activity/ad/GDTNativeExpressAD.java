/*
 * Caches native express ad views fetched through NativeExpressAD and hands them out to callers.
 * loadAD requests ad_num ads with this object as the listener, and onADLoaded appends each
 * non-empty batch to adViewList under its lock, then notifies the optional ADListener.
 * getNewADView either cycles through the cache or removes and returns its head, and asks for
 * another batch whenever fewer than again_num views remain. destroyAllADView destroys and clears
 * the cache and drops the activity, after which loads and the forwarding callbacks do nothing.
 */
package com.evrovex.diary.activity.ad;

import android.app.Activity;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通广告管理类
 */
public class GDTNativeExpressAD implements NativeExpressAD.NativeExpressADListener {

    /**
     * Locked on itself wherever views are added, removed, read or cleared, since SDK callbacks and
     * callers both touch it.
     */
    private final List<NativeExpressADView> adViewList = new ArrayList<>();
    private Activity activity;
    private String app_id;
    private String pos_id;
    private int ad_num;
    /**
     * again_num is the cache size below which a reload is requested; index is the next position
     * returned in loop mode.
     */
    private int again_num;
    private int index = 0;
    private ADListener listener;

    public GDTNativeExpressAD(Activity activity, String app_id, String pos_id, int ad_num, int again_num) {
        this.activity = activity;
        this.app_id = app_id;
        this.pos_id = pos_id;
        this.ad_num = ad_num;
        this.again_num = again_num;
    }

    /**
     * With loop true and three cached views, successive calls return positions 0, 1, 2, 0 and so
     * on while keeping the cache; with loop false each call removes the head, so each view is
     * returned once. Returns null when the cache is empty.
     */
    public NativeExpressADView getNewADView(Boolean loop) {
        NativeExpressADView newADView = null;
        synchronized (adViewList) {
            if (adViewList.size() > 0) {
                if (loop) {
                    if (index >= adViewList.size()) {
                        index = 0;
                    }
                    newADView = adViewList.get(index);
                    index++;
                } else {
                    newADView = adViewList.get(0);
                    adViewList.remove(0);
                }
            }
        }
        // With again_num 2 and one view left, another batch of ad_num views is requested, even
        // when this call returned null.
        if (adViewList.size() < again_num) { //广告不够时重新拉取
            loadAD();
        }
        return newADView;
    }

    public void destroyAllADView() {
        synchronized (adViewList) {
            for (NativeExpressADView view : adViewList) {  //销毁旧的各个广告物料资源
                if (view != null) {
                    view.destroy();
                }
            }
            adViewList.clear();  // 清空旧的广告list
        }
        // A null activity stops later loads and makes onADLoaded, onADExposure and onADClicked
        // ignore results that arrive afterwards.
        activity = null;
    }

    public void loadAD() {
        if (activity != null) {
            // Each request builds a new NativeExpressAD, asking for full-width views with
            // automatic height.
            NativeExpressAD mADManager = new NativeExpressAD(activity, new ADSize(
                    ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), app_id, pos_id, this);
            mADManager.loadAD(ad_num);
        }
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Null or empty batches, and batches arriving after destroyAllADView, are dropped without
        // notifying the listener.
        if (activity != null && list != null && !list.isEmpty()) {
            synchronized (adViewList) {  // 将新的广告list添加进缓存的list
                adViewList.addAll(list);
            }
            if (listener != null) {
                listener.onADLoaded();
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (activity != null && listener != null) {
            listener.onADExposure();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (activity != null && listener != null) {
            listener.onADClicked();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    public void setListener(ADListener listener) {
        this.listener = listener;
    }

    /**
     * 获取广告图片地址
     */
    public static String getADViewImg(NativeExpressADView mNativeExpressADView) {
        // Follows private fields by reflection: field e of the view, field a of that object, then
        // a Map field a declared on its superclass. Its "ad_info" entry is parsed as JSON and the
        // "img" string is returned. A null view returns null, and any exception along the way is
        // printed and also yields null.
        if (mNativeExpressADView != null) {
            try {
                Field field_e = mNativeExpressADView.getClass().getDeclaredField("e");
                field_e.setAccessible(true);
                Object object_e = field_e.get(mNativeExpressADView);
                Field field_a = object_e.getClass().getDeclaredField("a");
                field_a.setAccessible(true);
                Object object_a = field_a.get(object_e);
                Field field_a_a = object_a.getClass().getSuperclass().getDeclaredField("a");
                field_a_a.setAccessible(true);
                Map<String, String> map_a_a = (Map<String, String>) field_a_a.get(object_a);
                String str_a_a = map_a_a.get("ad_info");
                JSONObject jsonObject = new JSONObject(str_a_a);
                return jsonObject.getString("img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Implemented by the caller and set through setListener; only one listener is held, and a
     * later call replaces it.
     */
    public interface ADListener {
        void onADLoaded();

        void onADExposure();

        void onADClicked();
    }
}
