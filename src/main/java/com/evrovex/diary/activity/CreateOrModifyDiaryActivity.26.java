package com.evrovex.diary.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextColorNewAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.RectView;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.VipDialog;
import com.shizhefei.view.indicator.Indicator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.jokar.permissiondispatcher.annotation.NeedsPermission;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener
        , View.OnClickListener, RectView.EndListener {
    private String[] strs = null;
    private int[] icons = {R.mipmap.diary_image, R.mipmap.diary_template, R.mipmap.diary_bg, R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};
    private int[] artisticons = {R.mipmap.diary_image, R.mipmap.diary_bg, R.mipmap.diary_text, R.mipmap.diary_lace, R.mipmap.diary_sticker};
    private Map<String, String> map = new HashMap<>();
    private int mBgHeight = Constants.DEFAULT_BG_HEIGHT;
    private boolean mIsArtist;
    private List<BrandDetailBean> mStickerTagList;
    @Bind(R.id.tv_save_draft)
    ImageView mSaveDraftTV;
    @Bind(R.id.save_loading)
    TextView mSaveLoading;
    private Subscription mSaveSub;
    private DiaryBgItem mDiaryBgItem;
    @ColorInt
    private int mCustomBgColor;
    @Bind(R.id.recycler_new_vip)
    RecyclerView mVipColorRecycler;
    private TextColorNewAdapter mVipFontColorAdapter;
    private TextColorAdapter mTextColorAdapter;
    private String mTemplateId;
    private View mCurrentView;
    private Context mContext;

    private void showFontLibHintUI(){
    }

    private void showUpGlideHintUI() {
    }

    /**
     * Captures background, custom colour, height and view properties before applying the template
     * and again after, then passes both sets to templateChangeListener so the change can be
     * undone. The "before" reads must stay ahead of setTemplate.
     */
    private void replaceTemplate(){
        DiaryBgItem initBgItem = mDiaryBgItem;
        int customColor = mCustomBgColor;
        List<BaseViewProperty> viewProperties = getBaseViewProperties();
        // Stored as a ratio of screen width so the undo step is independent of device width; the
        // cast avoids integer division, e.g. 2160 / 1080.0 gives 2.0 where int division of 1500 /
        // 1080 would give 1.
        double bgHeight = mBgHeight / (double)DiaryApplication.getWidth();
        List<CustomBgBean> beanList = getCustomBgList();
        List<DiaryTemplateTable> template = DatabaseBusiness.getTemplate(mTemplateId);
        int newBgColor  = 0;
        // Only the first matching row is used. With no row, the layout is left as is, but the
        // custom colour is still reset to 0 below.
        if (template != null && template.size() > 0) {
            String templateJson = template.get(0).contentJson;
            setTemplate(templateJson);
            newBgColor = getBgColorByData(templateJson);
        }
        saveStepDraft();
        // Read after setTemplate so these values reflect the applied template.
        DiaryBgItem newBgItem = mDiaryBgItem;
        mCustomBgColor = newBgColor;
        List<CustomBgBean> newBeanList = getCustomBgList();
        List<BaseViewProperty> newViewProperties = getBaseViewProperties();
        double newBgHeight = mBgHeight / (double)DiaryApplication.getWidth();
        // 16: revoke type for a template change
        templateChangeListener(initBgItem,customColor,bgHeight,viewProperties,newBgItem,mCustomBgColor,beanList,newBeanList,newBgHeight,newViewProperties, 16);
    }


    /**
     * Returns 0 for empty content, malformed JSON, or a missing "diaryBg" or "bgColor". Callers
     * cannot tell these apart from a stored colour of 0.
     */
    private int getBgColorByData(String content) {
        if(TextUtils.isEmpty(content)){
            return 0;
        }
        int resultColor  = 0;
        try {
            JSONObject contentJson = new JSONObject(content);
            JSONObject diaryBg = JSONUtils.getJSONObject(contentJson, "diaryBg", null);
            resultColor =  JSONUtils.getInt(diaryBg,"bgColor",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultColor;
    }

    /**
     * 提示用户正在保存
     */
    private void showSaveInfo() {
        // First tick after 60 s, then every 60 s. take(Integer.MAX_VALUE) never completes in
        // practice, so this runs until mSaveSub is unsubscribed. Each tick builds a new animator,
        // and the label is hidden again when its 1.5 s run ends.
        mSaveSub = Observable.interval(60, 60, TimeUnit.SECONDS)
                .take(Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The label only shows while the save-draft icon is visible.
                    if (mSaveDraftTV.getVisibility() == View.VISIBLE) {
                        mSaveLoading.setVisibility(View.VISIBLE);
                        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(mSaveLoading, "alpha", 99, 100);
                        alphaUp.setInterpolator(new LinearInterpolator());
                        alphaUp.setDuration(1500);
                        alphaUp.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mSaveLoading.setVisibility(View.GONE);
                            }
                        });
                        alphaUp.start();
                    }
                }, Throwable::printStackTrace);
    }


    private void getVipFontColor(){
        Map<String, Object> map = new HashMap<>();
        map.put("limit", "font");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getVipApi().getVipColorByOptions(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipFontColorEntity -> {
                    if ("0".equals(vipFontColorEntity.getBusCode())) {
                        // The server sends colours separated by ";". Each entry later goes to
                        // Color.parseColor, so it must be in a form that method accepts, such as
                        // "#RRGGBB".
                        final String[] colorStrs = vipFontColorEntity.getColor().split(";");
                        mVipFontColorAdapter = new TextColorNewAdapter(mContext, colorStrs);
                        // With HORIZONTAL orientation the span count of 3 means three rows that
                        // scroll sideways.
                        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 3);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mVipColorRecycler.setLayoutManager(manager);
                        mVipColorRecycler.addItemDecoration(new GridItemDecoration(mContext,true,mContext.getResources().getDrawable(R.drawable.color_divider)));
                        mVipColorRecycler.setAdapter(mVipFontColorAdapter);
                        mVipFontColorAdapter.setOnColorClickListenet(new TextColorNewAdapter.OnColorClickListener() {
                            @Override
                            public void onColorClick(String color) {
                                // Read on every click, so a VIP purchase made in VipActivity
                                // applies on the next click without rebuilding the panel.
                                boolean is_vip = SPUtils.getBoolean("is_vip", false);
                                if(is_vip){
                                    //自定义文字颜色设置成功，普通文字颜色面板置为无色
                                    mVipFontColorAdapter.setTextColor(color);
                                    mTextColorAdapter.setTextColor(-1);
                                    mTextColorAdapter.notifyDataSetChanged();
                                    if(mCurrentView instanceof DiaryBaseTextView){
                                        // The old colour and alpha must be copied before
                                        // setFontColor runs, or undo would restore the new colour.
                                        RevokeProperty revokeProperty = new RevokeProperty();
                                        revokeProperty.setFontColor(((DiaryBaseTextView)mCurrentView).getFontColor());
                                        revokeProperty.setFontAlpha(((DiaryBaseTextView)mCurrentView).getTextAlpha());
                                        ((DiaryBaseTextView)mCurrentView).setFontColor(Color.parseColor(color));
                                        // 11: revoke type for a font color change
                                        diaryChangeListener(mCurrentView, 11,revokeProperty);
                                    }
                                    mVipFontColorAdapter.notifyDataSetChanged();
                                }else{
                                    VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_vip);
                                    vipDialog.setContentText("开通VIP即刻享有精选素材");
                                    vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                                    vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(mContext, VipActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    vipDialog.show();
                                }
                            }
                        });
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    @Override
    public void clickCustomBgListener() {

    }


    private class TabAdapter extends Indicator.IndicatorAdapter {
        public TabAdapter() {
        }

        @Override
        public int getCount() {
            // icons holds 6 entries and artisticons 5, so strs may be no longer than the array
            // picked by mIsArtist, or getView indexes past its end.
            return strs.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            // Recycled views carry their ViewHolder in the tag, so findViewById runs only once per
            // inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.diary_bottomlayout, container, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(strs[position]);
            Utils.setZHFont(mContext, holder.name);
            if (mIsArtist) {
                holder.icon.setImageResource(artisticons[position]);
            } else {
                holder.icon.setImageResource(icons[position]);
            }
            return convertView;

        }

        private final class ViewHolder {
            ImageView icon;
            TextView name;
            LinearLayout llItem;
        }

    }

    private void requestTag() {
        Map<String, Object> map = new HashMap<>();
        // Page 1 with a page size of 10000 fetches every sticker pack in one request.
        map.put("page", "1");
        map.put("pageSize", "10000");
        map.put("type", mIsArtist ? "art" : "normal");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi().getStickerPackList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sectionEntity -> {
                    if ("0".equals(sectionEntity.getBusCode())) {
                        // The list is replaced only when busCode is "0"; any other response or an
                        // error keeps the previous list.
                        mStickerTagList.clear();
                        mStickerTagList.addAll(sectionEntity.getResList());
                        try {
                            // The database insert runs on a pool thread, keeping it off the main
                            // thread. Each pack is cached under the key "sticker_" plus its
                            // resCode, at page 1.
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<DiaryResPageCache> dbList = new ArrayList<>();
                                    for (int i = 0; i < mStickerTagList.size(); i++) {
                                        dbList.add(new DiaryResPageCache("sticker_" + mStickerTagList.get(i).getResCode(), mStickerTagList.get(i).getResCode(), 1));
                                    }
                                    DatabaseBusiness.insertDiaryResPageCacheList(dbList);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }



    /**
     * The PermissionsDispatcher annotation processor generates a helper that requests both storage
     * permissions before calling this method. Go through that helper instead of calling it
     * directly.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getPermission() {
    }
}
