/*
 * Binds one MyOrderItem per row of an order list and styles the row's action buttons from the
 * order's status code. convert fills the cover, name, specs, price and count. It registers four
 * clickable children so the adapter's child-click listener can tell them apart. Only a row flagged
 * as the last data shows the total block: the styled pay price, the postage note and the
 * status-driven buttons from setStatusUI. The type string given to the constructor switches some
 * hint texts.
 */
package com.evrovex.diary.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.converter.MyOrderItem;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class ShopOrderAdapter extends BaseQuickAdapter<MyOrderItem, BaseViewHolder> {
    /**
     * An empty or null type selects the alternate hint texts for statuses 2 and 3 in setStatusUI.
     */
    private String mType;
    public ShopOrderAdapter(int layoutResId, @Nullable List<MyOrderItem> data,String type) {
        super(layoutResId, data);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyOrderItem item) {
        String title = "";
        if (TextUtils.isEmpty(mType)){
            title = mContext.getString(R.string.goods) + ": ";
        }
        // The corner size is 2dp, converted to pixels by DensityUtil.dip2px.
        ImageUtils.showVerticalRound(mContext,item.getCoverImg(), (ImageView) helper.getView(R.id.iv_cover),
                DensityUtil.dip2px(2));
        // In BaseViewHolder.setGone, true shows the view and false sets it GONE. So
        // tv_goods_print_num is hidden even though its text is set, iv_order_status shows only for
        // invalid items, and the preview shows only when getGoodsType() equals "print".
        // getGoodsType() must not be null, since equals is called on it.
        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_goods_page_name, item.getSpecs())
                .setGone(R.id.tv_goods_print_num,false)
                .setGone(R.id.iv_order_status,!item.isValid())
                .setText(R.id.tv_goods_print_num, item.getSpecs())
                .setText(R.id.tv_goods_price, "￥" + NumberUtils.getPrice(item.getGoodsPrice()))
                .setText(R.id.tv_goods_num, "x " +item.getGoodsNum())
                .setGone(R.id.tv_goods_preview,item.getGoodsType().equals("print"))
                .addOnClickListener(R.id.tv_goods_preview)
                .addOnClickListener(R.id.item_layout)
                .addOnClickListener(R.id.tv_cancel_order)
                .addOnClickListener(R.id.tv_pay_order);
        // The preview text is coloured by validity on every bind, so a recycled row never keeps
        // the other colour.
        if (item.isValid()){
            helper.setTextColor(R.id.tv_goods_preview, Color.parseColor("#23BCB3"));
        } else {
            helper.setTextColor(R.id.tv_goods_preview, Color.parseColor("#999999"));
        }

        // Rows that are not last hide both total views, which also clears them from a holder
        // recycled from a last row.
        if (item.isTheLastData()){
            helper.setGone(R.id.tv_total_desc,true);
            helper.setGone(R.id.total_layout,true);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The whole pay string gets the colour, a 17sp size in pixels and bold. For example,
            // if getPrice returns "12.50", the spans cover "￥12.50" from 0 to 6.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it unstyled.
            SpannableString payWordSS = new SpannableString("￥" + NumberUtils.getPrice(item.getPayPrice()));
            ForegroundColorSpan payWordFCS = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color057));
            AbsoluteSizeSpan payWordASS = new AbsoluteSizeSpan((int) DensityUtil.sp2px(mContext,17));
            StyleSpan payWordSS2 = new StyleSpan(Typeface.BOLD);
            payWordSS.setSpan(payWordFCS, 0, payWordSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payWordSS.setSpan(payWordASS, 0,payWordSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payWordSS.setSpan(payWordSS2,0,payWordSS.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(mContext.getString(R.string.total_price)).append(payWordSS);
            // When isIsexpr() is true, a bracketed no-postage note follows. Otherwise the
            // formatted express price is put into the includes_freight string.
            if (item.isIsexpr()) {
                builder.append("(").append(mContext.getString(R.string.no_postage_charge)).append(")");
            } else {
                String expricePrice = String.format(mContext.getString(R.string.includes_freight), NumberUtils.getPrice(item.getExprice()));
                builder.append(expricePrice);
            }
            helper.setText(R.id.tv_total_desc,builder);

            //设置状态的UI
            // For valid items the pay button style is set before setStatusUI, so the status style
            // wins. For invalid items it runs after setStatusUI and replaces the pay button
            // background and text colour that the status set.
            if (item.isValid()){
                helper.setBackgroundRes(R.id.tv_pay_order,R.drawable.round_15_pink);
                helper.setTextColor(R.id.tv_pay_order,Color.parseColor("#ffffff"));
                setStatusUI(helper,item);
            } else {
                setStatusUI(helper,item);
                helper.setBackgroundRes(R.id.tv_pay_order,R.drawable.round_18_ebebeb);
                helper.setTextColor(R.id.tv_pay_order,Color.parseColor("#999999"));
            }
        } else {
            helper.setGone(R.id.tv_total_desc,false);
            helper.setGone(R.id.total_layout,false);
        }
    }

    /**
     * Maps the status code to the visibility and text of the cancel and pay buttons and to the
     * hint line. The status must not be null, since switching on a null String throws
     * NullPointerException. Codes not listed, such as "1" or "6", hide both buttons and clear the
     * hint.
     */
    private void setStatusUI(BaseViewHolder helper, MyOrderItem data) {
        switch (data.getStatus()) {
            case "0"://待付款
                helper.setGone(R.id.tv_cancel_order,true)
                        .setGone(R.id.tv_pay_order,true)
                        .setText(R.id.tv_cancel_order,mContext.getString(R.string.cancel_order))
                        .setText(R.id.tv_pay_order,mContext.getString(R.string.payment))
                        .setTextColor(R.id.tv_pay_order,Color.WHITE)
                        .setBackgroundRes(R.id.tv_pay_order,R.drawable.round_15_pink)
                        .setText(R.id.tv_order_hint_info,mContext.getString(R.string.no_pay));
                // Non-empty tips replace the default unpaid hint set just above.
                if (!TextUtils.isEmpty(data.getTips())) {
                    helper.setText(R.id.tv_order_hint_info,data.getTips());
                }
                break;
            case "2"://待发货
                // Statuses 2 and 3 both hide the buttons, and only the hint depends on the type. A
                // non-empty type shows wait_delivery for both.
                if (TextUtils.isEmpty(mType)){
                    helper.setGone(R.id.tv_cancel_order,false)
                            .setGone(R.id.tv_pay_order,false)
                            .setText(R.id.tv_order_hint_info,mContext.getString(R.string.order_dispose));
                } else {
                    helper.setGone(R.id.tv_cancel_order,false)
                            .setGone(R.id.tv_pay_order,false)
                            .setText(R.id.tv_order_hint_info,mContext.getString(R.string.wait_delivery));
                }
                break;
            case "3"://已打印
                if (TextUtils.isEmpty(mType)){
                    helper.setGone(R.id.tv_cancel_order,false)
                            .setGone(R.id.tv_pay_order,false)
                            .setText(R.id.tv_order_hint_info,mContext.getString(R.string.printed));
                } else {
                    helper.setGone(R.id.tv_cancel_order,false)
                            .setGone(R.id.tv_pay_order,false)
                            .setText(R.id.tv_order_hint_info,mContext.getString(R.string.wait_delivery));
                }
                break;
            case "4"://待收货
                // Only the pay button is shown, relabelled as the take-delivery confirmation.
                helper.setGone(R.id.tv_cancel_order,false)
                        .setGone(R.id.tv_pay_order,true)
                        .setText(R.id.tv_pay_order,mContext.getString(R.string.confirm_take_delivery))
                        .setTextColor(R.id.tv_pay_order,Color.WHITE)
                        .setBackgroundRes(R.id.tv_pay_order,R.drawable.round_15_pink)
                        .setText(R.id.tv_order_hint_info,mContext.getString(R.string.attention_to_receiving_goods));
                break;
            case "5"://已签收
                // The cancel button is reused as delete and the pay button as appraise.
                helper.setGone(R.id.tv_cancel_order,true)
                        .setGone(R.id.tv_pay_order,true)
                        .setText(R.id.tv_cancel_order,mContext.getString(R.string.delete))
                        .setText(R.id.tv_pay_order,mContext.getString(R.string.appraise))
                        .setTextColor(R.id.tv_pay_order,Color.WHITE)
                        .setBackgroundRes(R.id.tv_pay_order,R.drawable.round_15_pink)
                        .setText(R.id.tv_order_hint_info,mContext.getString(R.string.has_been_received));
                break;
            case "7"://订单完成
                // The pay button doubles as delete here, with a grey border. For invalid items,
                // convert then replaces this background and colour.
                helper.setGone(R.id.tv_cancel_order,false)
                        .setGone(R.id.tv_pay_order,true)
                        .setText(R.id.tv_pay_order,mContext.getString(R.string.delete))
                        .setTextColor(R.id.tv_pay_order,ContextCompat.getColor(mContext,R.color.diary_text59))
                        .setBackgroundRes(R.id.tv_pay_order,R.drawable.round_15_gray_border)
                        .setText(R.id.tv_order_hint_info,mContext.getString(R.string.order_complete));
                break;
            case "8"://退款中
                // Statuses 8 and 9 show no buttons, only a hint.
                helper.setGone(R.id.tv_cancel_order,false)
                        .setGone(R.id.tv_pay_order,false)
                        .setText(R.id.tv_order_hint_info,mContext.getString(R.string.refunding));
                break;
            case "9"://已退款
                helper.setGone(R.id.tv_cancel_order,false)
                        .setGone(R.id.tv_pay_order,false)
                        .setText(R.id.tv_order_hint_info,mContext.getString(R.string.refund_success));
                break;
            default:
                helper.setGone(R.id.tv_cancel_order,false)
                        .setGone(R.id.tv_pay_order,false)
                        .setText(R.id.tv_order_hint_info,"");
                break;
        }
    }
}
