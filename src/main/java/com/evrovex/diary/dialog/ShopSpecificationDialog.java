/*
 * Bottom dialog where the user picks one option from each specification group of a product, sets a
 * quantity, and then adds it to the cart, buys it now, or changes an existing cart entry,
 * depending on mType. onCreate inflates and sizes the window, then getData requests the option
 * groups asynchronously and fills the RecyclerView. handleUi records the chosen option in one of
 * five per-group slots and recomputes the description and price text. The confirm actions read
 * those slots through getSpecs. setSpecs and setNum must be called before the dialog is shown,
 * because getData runs in onCreate.
 */
package com.evrovex.diary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.CommitOrderActivity;
import com.evrovex.diary.adapter.shop.ShopSpecificationAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.upload.CommitOrder;
import com.evrovex.diary.interfaceListener.IOnLabelViewClickListener;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.newentity.AddGoodShopCartEntity;
import com.evrovex.diary.network.newentity.GoodSpecificationDetailBean;
import com.evrovex.diary.network.newentity.ShopSpecificationNewEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopSpecificationDialog extends Dialog {

    /**
     * Values of mType; each one picks both the confirm button text and the action run by
     * handleConfirm.
     */
    public static final int TYPE_ADD_SHOP_CAR = 0;

    public static final int TYPE_BUY_NOW = 1;

    public static final int TYPE_MODIFY = 2;

    @Bind(R.id.img_goods_specification)
    ImageView mPicImg;

    @Bind(R.id.tv_specification_price)
    TextView mPriceTv;

    @Bind(R.id.tv_pay_price)
    TextView mPayPriceTv;


    @Bind(R.id.tv_specification_des)
    TextView mSelectDesTv;

    @Bind(R.id.recycler_specification)
    RecyclerView mRecyclerView;

    @Bind(R.id.tv_confirm)
    TextView mConfirmTv;

    @Bind(R.id.tv_buy_count)
    TextView mBuyNumTv;

    @Bind(R.id.rl_specification)
    View mSpecificationRl;
    private Context mContext;

    /**
     * Quantity chosen, never lowered below 1 by the minus button; setNum may set any value.
     */
    private int mNum = 1;

    /**
     * Upper bound for the plus button; it starts at 1 and is replaced by the server's maximum once
     * getData succeeds.
     */
    private int mMaxNum = 1;

    private int mType;

    private String mGoodId;

    /**
     * Comma-separated option codes to preselect, such as "A,B"; when empty, the first option of
     * every group is chosen.
     */
    private String mSpecs;

    /**
     * Last option passed to handleUi; it stays null until data arrives, and every confirm action
     * does nothing while it is null.
     */
    private GoodSpecificationDetailBean mDetailBean;

    private String mCarId;

    /**
     * Slots for groups 0 to 4, filled by handleUi; any group index above 4 is not stored.
     */
    private String shopTypeOne = "";
    private String shopTypeTwo = "";
    private String shopTypeThree = "";
    private String shopTypeFour = "";
    private String shopTypeFive = "";

    /**
     * Prices in cents for each group's chosen option; they are summed and divided by 100 for
     * display.
     */
    private int priceOne = 0;
    private int priceTwo = 0;
    private int priceThree = 0;
    private int priceFour = 0;
    private int priceFive = 0;

    private int payPriceOne = 0;
    private int payPriceTwo = 0;
    private int payPriceThree = 0;
    private int payPriceFour = 0;
    private int payPriceFive = 0;

    private String shopSpecCodeOne;
    private String shopSpecCodeTwo;
    private String shopSpecCodeThree;
    private String shopSpecCodeFour;
    private String shopSpecCodeFive;

    /**
     * Used for adding to the cart or buying now; mCarId stays null.
     */
    public ShopSpecificationDialog(@NonNull Context context, String goodId, int type) {
        super(context, R.style.myDialog);
        mContext = context;
        mType = type;
        mGoodId = goodId;
    }

    /**
     * carId identifies the existing cart entry that modifyCart sends as carCode.
     */
    public ShopSpecificationDialog(@NonNull Context context, String goodId, String carId, int type) {
        super(context, R.style.myDialog);
        mContext = context;
        mType = type;
        mGoodId = goodId;
        mCarId = carId;
    }

    /**
     * initView must run before getData, because the response callback writes into views bound in
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
    }

    /**
     * Minus and plus change only the displayed count; the value is sent later, when confirm runs.
     */
    @OnClick({R.id.tv_confirm, R.id.iv_delete, R.id.iv_add, R.id.img_cancel})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                handleConfirm();
                break;
            case R.id.iv_delete:
                // Returns before the text update, so the count can't go below 1 through this
                // button.
                if (mNum == 1) {
                    CustomToask.showGrayCenterToast("已为最低数量，不可减少");
                    return;
                }
                --mNum;
                mBuyNumTv.setText(mNum + "");
                break;
            case R.id.iv_add:
                // Uses >= so that a value above the maximum, for example one set by setNum, still
                // blocks increase.
                if (mNum >= mMaxNum) {
                    CustomToask.showGrayCenterToast("已为最高数量，不可增加");
                    return;
                }
                ++mNum;
                mBuyNumTv.setText(mNum + "");
                break;
            case R.id.img_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout, binds views, and docks the window at the bottom at full app width and
     * three quarters of the app height; it also sets the confirm text for mType and shows mNum.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_shop_specification, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = DiaryApplication.getWidth();
        params.height = DiaryApplication.getHeight() * 3 / 4;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);
        if (mType == TYPE_ADD_SHOP_CAR) {
            mConfirmTv.setText("确认加入");
        } else if (mType == TYPE_BUY_NOW) {
            mConfirmTv.setText("确认购买");
        } else if (mType == TYPE_MODIFY) {
            mConfirmTv.setText("确认修改");
        }
        initRecyclerViewHeight();
        mBuyNumTv.setText(mNum + "");
    }

    /**
     * Makes the options area the dialog height minus 220dp of fixed content; for example, with a
     * 1920px app height at density 3, this gives 1440 - 660 = 780px.
     */
    private void initRecyclerViewHeight() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSpecificationRl.getLayoutParams();
            layoutParams.height = DiaryApplication.getHeight() * 3 / 4 - DensityUtil.dip2px(220);
            mSpecificationRl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Posts the product code, receives the option groups on the main thread, and builds the
     * adapter. A failed call, a bus code other than "0", or an empty group list shows an error
     * toast and closes the dialog.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", mGoodId);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        rx.Observable<ShopSpecificationNewEntity> observable = RetrofitHelperNew.getShopApi().getGoodSpecificationList(requestBody);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(shopSpecificationNewEntity -> {
                    if (!"0".equals(shopSpecificationNewEntity.getBusCode()) || shopSpecificationNewEntity.getGoodsPageList() == null || shopSpecificationNewEntity.getGoodsPageList().size() <= 0) {
                        CustomToask.showGrayCenterToast("获取数据失败，请重试");
                        dismiss();
                        return;
                    }
                    ShopSpecificationAdapter adapter = new ShopSpecificationAdapter();
                    // The product image is taken from the first option of the first group, before
                    // any preselection.
                    GoodSpecificationDetailBean defaultDetailBean = shopSpecificationNewEntity.getGoodsPageList().get(0).getPageList().get(0);

                    ImageUtils.showSquareWithRound(mContext, defaultDetailBean.getPageImg(), mPicImg, 5);

                    for (int i = 0; i < shopSpecificationNewEntity.getGoodsPageList().size(); i++) {
                        List<GoodSpecificationDetailBean> juniorSpecs = shopSpecificationNewEntity.getGoodsPageList().get(i).getPageList();
                        // For each group, every code in mSpecs is compared with every option; each
                        // match is stored through handleUi and marked in the adapter by its index
                        // within that group.
                        if (!TextUtils.isEmpty(mSpecs)) {
                            String[] specArr = mSpecs.split(",");
                            for (String spec : specArr) {
                                for (int j = 0; j < juniorSpecs.size(); j++) {
                                    GoodSpecificationDetailBean selectDetailBean = juniorSpecs.get(j);
                                    if (spec.equals(selectDetailBean.getPageCode())) {
                                        handleUi(i, selectDetailBean);
                                        adapter.setCurrentIndex(j);
                                    }
                                }
                            }
                        } else {
                            handleUi(i, shopSpecificationNewEntity.getGoodsPageList().get(i).getPageList().get(0));
                        }
                    }
                    // The maximum arrives after preselection, and mNum is not clamped to it here.
                    mMaxNum = shopSpecificationNewEntity.getMaxBuyNum();

                    adapter.setIOnLabelViewClickListener(new IOnLabelViewClickListener() {
                        @Override
                        public void onLabelViewClick(int topPosition, int juniorPosition) {
                            // A tap on an option replaces the image only when that option has an
                            // image of its own, then updates that group's slot.
                            GoodSpecificationDetailBean detailBean = shopSpecificationNewEntity.getGoodsPageList().get(topPosition).getPageList().get(juniorPosition);
                            if(!TextUtils.isEmpty(detailBean.getPageImg())){
                                ImageUtils.showSquareWithRound(mContext, detailBean.getPageImg(), mPicImg, 5);
                            }
                            handleUi(topPosition, detailBean);
                        }
                    });
                    WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(manager);
                    mRecyclerView.setAdapter(adapter);
                    adapter.refreshItems(shopSpecificationNewEntity.getGoodsPageList());
                }, throwable -> {
                    CustomToask.showGrayCenterToast("获取数据失败，请重试");
                    dismiss();
                });
    }

    /**
     * Stores detailBean in the slot for topPosition, then rebuilds the text from all five slots;
     * for an index above 4, only mDetailBean changes and the totals stay as they were.
     */
    private void handleUi(int topPosition, GoodSpecificationDetailBean detailBean) {
        mDetailBean = detailBean;
        switch (topPosition) {
            case 0:
                shopTypeOne = detailBean.getPageName();
                priceOne = detailBean.getGoodsPrice();
                payPriceOne = detailBean.getPayPrice();
                shopSpecCodeOne = detailBean.getPageCode();
                break;
            case 1:
                shopTypeTwo = detailBean.getPageName();
                priceTwo = detailBean.getGoodsPrice();
                payPriceTwo = detailBean.getPayPrice();
                shopSpecCodeTwo = detailBean.getPageCode();
                break;
            case 2:
                shopTypeThree = detailBean.getPageName();
                priceThree = detailBean.getGoodsPrice();
                payPriceThree = detailBean.getPayPrice();
                shopSpecCodeThree = detailBean.getPageCode();
                break;
            case 3:
                shopTypeFour = detailBean.getPageName();
                priceFour = detailBean.getGoodsPrice();
                payPriceFour = detailBean.getPayPrice();
                shopSpecCodeFour = detailBean.getPageCode();
                break;
            case 4:
                shopTypeFive = detailBean.getPageName();
                priceFive = detailBean.getGoodsPrice();
                payPriceFive = detailBean.getPayPrice();
                shopSpecCodeFive = detailBean.getPageCode();
                break;
        }

        // Empty slots still add their separator spaces, so only groups that have a choice add
        // visible names.
        String des = shopTypeOne + " " + shopTypeTwo + " " + shopTypeThree + " " + shopTypeFour + " " + shopTypeFive;
        // Summed as int and then widened to float; for example, 1999 + 500 = 2499 cents is shown
        // as "￥ 24.99", and 5 is shown as "0.05" because of the "##0.00" pattern.
        float price = priceOne + priceTwo + priceThree + priceFour + priceFive;
        float payPrice = payPriceOne + payPriceTwo + payPriceThree + payPriceFour + payPriceFive;

        // java.util.Objects is available only from API 19. On older versions only the summed
        // original price is shown, and pay-price visibility is not changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The choice between showing one price and showing two looks only at the option just
            // picked, while the amounts shown are the sums over all groups.
            if (Objects.equals(detailBean.getPayPrice(), detailBean.getGoodsPrice())
                    || detailBean.getPayPrice() <= 0) {
                //原价与售价相等或者小于0则不显示售价
                mPayPriceTv.setVisibility(View.GONE);
                mPriceTv.setText(String.format("￥ %s", new DecimalFormat("##0.00").format(price / 100.0)));
            } else {
                //原价与现价不相等
                mPayPriceTv.setVisibility(View.VISIBLE);
                mPriceTv.setText(String.format("￥ %s", new DecimalFormat("##0.00").format(payPrice / 100.0)));
                // The strike-through flag is ORed in and never cleared, so it stays set on later
                // calls, including calls after the view has been hidden.
                mPayPriceTv.getPaint().setFlags(mPayPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mPayPriceTv.setText(String.format("￥ %s", new DecimalFormat("##0.00").format(price / 100.0)));
            }
        } else {
            mPriceTv.setText(String.format("￥ %s", new DecimalFormat("##0.00").format(price / 100.0)));
        }

        mSelectDesTv.setText("已选：" + des);
    }

    /**
     * Any other mType value makes confirm do nothing.
     */
    private void handleConfirm() {
        if (mType == TYPE_ADD_SHOP_CAR) {
            addCart();
        } else if (mType == TYPE_BUY_NOW) {
            intentCommitOrder();
        } else if (mType == TYPE_MODIFY) {
            modifyCart();
        }
    }

    /**
     * Closes the dialog and opens the order screen with a one-item order built from the current
     * option codes and mNum, instead of calling the server.
     */
    private void intentCommitOrder() {
        if (mDetailBean == null) {
            return;
        }
        dismiss();
        String specs = getSpecs(shopSpecCodeOne, shopSpecCodeTwo, shopSpecCodeThree, shopSpecCodeFour, shopSpecCodeFive);
        CommitOrder.Good goodItem = new CommitOrder.Good(mDetailBean.getGoodsCode(), specs, mNum);
        List<CommitOrder.Good> goods = new ArrayList<>();
        goods.add(goodItem);
        CommitOrder commitOrder = new CommitOrder();
        commitOrder.setGoodsList(goods);
        Intent intent = new Intent(mContext, CommitOrderActivity.class);
        intent.putExtra("key_type", 0);
        intent.putExtra("data", commitOrder);
        intent.putExtra("type", "material");
        mContext.startActivity(intent);
    }

    /**
     * Joins the non-empty codes with commas and skips null or empty slots; for example, ("A",
     * null, "B", "", null) gives "A,B", and all-empty input gives "".
     */
    private String getSpecs(String... specCodes) {
        String specs = "";
        for (int i = 0; i < specCodes.length; i++) {
            if (!TextUtils.isEmpty(specCodes[i])) {
                if (TextUtils.isEmpty(specs)) {
                    specs = specCodes[i];
                } else {
                    specs = specs + "," + specCodes[i];
                }
            }
        }
        return specs;
    }

    /**
     * Sends the new quantity and option codes for the cart entry mCarId; the dialog stays open on
     * a bus-code failure so that the user can retry.
     */
    private void modifyCart() {
        if (mDetailBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("goodsNum", mNum);
        map.put("carCode", mCarId);
        map.put("specs", getSpecs(shopSpecCodeOne, shopSpecCodeTwo, shopSpecCodeThree, shopSpecCodeFour, shopSpecCodeFive));

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        rx.Observable<BaseEntity> observable = RetrofitHelperNew.getShopApi().modifyGoodShopCar(requestBody);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("0".equals(response.getBusCode())) {
                        CustomToask.showGrayCenterToast("修改成功");
                        dismiss();
                        // The refresh event is posted after dismissal so that listeners reload the
                        // cart with the changed entry.
                        RxBus.getInstance().post(new RefreshEvent(false));
                    } else {
                        // A non-"0" bus code shows the server message.
                        CustomToask.showGrayCenterToast(response.getBusMsg());
                    }
                }, throwable -> {
                    CustomToask.showGrayCenterToast(mContext.getString(R.string.operation_fail));
                    throwable.printStackTrace();
                });
    }

    /**
     * Sends the option's product code, the joined option codes and mNum. On bus code "0", it shows
     * a success toast with an image, posts a refresh event and closes the dialog; otherwise, it
     * shows the server's message.
     */
    private void addCart() {
        if (mDetailBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("goodsCode", mDetailBean.getGoodsCode());
        map.put("specs", getSpecs(shopSpecCodeOne, shopSpecCodeTwo, shopSpecCodeThree, shopSpecCodeFour, shopSpecCodeFive));
        map.put("goodsNum", mNum);

        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        rx.Observable<AddGoodShopCartEntity> observable = RetrofitHelperNew.getShopApi().addGoodShopCar(requestBody);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(addGoodShopCartEntity -> {
                    if ("0".equals(addGoodShopCartEntity.getBusCode())) {
                        CustomToask.showToastWithPic("成功加入购物车", DensityUtil.dip2px(130), DensityUtil.dip2px(100));
                        RxBus.getInstance().post(new RefreshEvent(false));
                        dismiss();
                    } else {
                        CustomToask.showGrayCenterToast(addGoodShopCartEntity.getBusMsg());
                    }
                }, throwable -> {
                    CustomToask.showGrayCenterToast("添加失败");
                    throwable.printStackTrace();
                });
    }

    /**
     * Before onCreate the view is null, so only mNum is stored, and initView shows it later; the
     * value is not checked against 1 or mMaxNum.
     */
    public void setNum(int num) {
        mNum = num;
        if (mBuyNumTv != null) {
            mBuyNumTv.setText(String.format("%d", num));
        }
    }

    /**
     * Read only inside getData, so it must be set before the dialog is first shown, or before
     * setType is called.
     */
    public void setSpecs(String specs) {
        mSpecs = specs;
    }

    /**
     * Re-runs initView and getData, so the layout is inflated and bound again, and the option
     * groups are requested again, for the new type.
     */
    public void setType(int type) {
        mType = type;
        initView();
        getData();
    }
}
