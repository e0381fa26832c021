package com.evrovex.diary.activity;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BaseViewProperty;
import com.evrovex.diary.bean.ImageViewProperty;
import com.evrovex.diary.bean.LaceViewProperty;
import com.evrovex.diary.bean.RevokeProperty;
import com.evrovex.diary.bean.TemplateProperty;
import com.evrovex.diary.bean.TextViewProperty;
import com.evrovex.diary.bean.common.ColorBean;
import com.evrovex.diary.bean.common.CustomBgBean;
import com.evrovex.diary.listener.OnDiaryItemViewEventListener;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.BaseLineView;
import com.evrovex.diary.widget.DiaryBaseTextView;
import com.evrovex.diary.widget.DiaryBaseView;
import com.evrovex.diary.widget.DiaryStickerView;
import com.evrovex.diary.widget.LaceLayout;
import com.evrovex.diary.widget.Point;
import com.evrovex.diary.widget.RectView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.jokar.permissiondispatcher.annotation.RuntimePermissions;

/**
 * Description:
 * 自定义日记页面
 */
@RuntimePermissions
public class CreateOrModifyDiaryActivity extends BaseFragmentActivity implements OnDiaryItemViewEventListener, View.OnClickListener,
        RectView.EndListener {

    @Bind(R.id.root_view)
    FrameLayout mRootView;

    @Bind(R.id.base_line_view)
    BaseLineView mBaseLineView;

    @Bind(R.id.custom_bg_layout)
    FrameLayout mCustomBgView;

    //撤销按钮
    @Bind(R.id.revoke_img)
    ImageView mRevokeImg;
    @Bind(R.id.revoke_text)
    TextView mRevokeText;

    //撤销缓存
    private List<BaseViewProperty> mRevokeList;

    //还原按钮
    @Bind(R.id.restore_img)
    ImageView mRestoreImg;
    @Bind(R.id.restore_text)
    TextView mRestoreText;

    //还原缓存
    private List<BaseViewProperty> mRestoreList;

    //透明度布局
    @Bind(R.id.alpha_color_layout)
    CardView mAlphaColorLayout;
    @Bind(R.id.rl_color)
    View mRlColor;
    @Bind(R.id.img_transparency)
    ImageView mTransparency;//透明度
    @Bind(R.id.rv_color)
    RecyclerView mRvColor;
    @Bind(R.id.delete_bg)//删除背景
    ImageView mDeleteBg;

    //底部选择布局
    @Bind(R.id.ll_bottom_transparency_layout)
    LinearLayout mBottomTransparencyLayout;

    @Bind(R.id.bottom_indicator)
    ScrollIndicatorView mScrollIndicatorView;

    @Bind(R.id.seekBarPic)
    IndicatorSeekBar mSeekBarPic;

    @Bind(R.id.diary_text_bottom_layout)//文本字体布局
    LinearLayout mDiaryTextBottomLayout;

    @Bind(R.id.floor_layout)
    LinearLayout mFloorLayout;

    @Bind(R.id.alpha_divider)
    View mAlphaDivider;

    private View mCurrentView;

    @ColorInt
    private int mCustomBgColor;

    private CustomBgBean mCustomBean;
    private int mAlphaLayoutClickType;
    private boolean mIsShowTuceng;//收起图层
    private DiaryBgItem mDiaryBgItem;

    private Context mContext;

    @Override
    public void onAttachToView(View view) {
        // Unbind the seek bar first. Otherwise the setProgress call in showAlphaUI could reach a
        // listener that is still bound to the previously selected view.
        mSeekBarPic.setOnSeekChangeListener(null);
        mCurrentView = view;
        //根据选中View的类型切换底部布局
        if (mCurrentView instanceof DiaryBaseTextView) {//文字
            mDiaryTextBottomLayout.setVisibility(View.VISIBLE);
            mScrollIndicatorView.setVisibility(View.GONE);
            mAlphaColorLayout.setVisibility(View.GONE);
        } else if (mCurrentView instanceof DiaryBaseView) {//贴图
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
            // A non-background image gets the alpha panel. A background image instead collapses
            // the layer panel and resets mIsShowTuceng to match.
            if (!((DiaryBaseView) mCurrentView).getIsBg()) {//非背景图显示透明度设置，背景图收起图层
                showAlphaUI();
            } else {
                mIsShowTuceng = false;
                mFloorLayout.setVisibility(View.GONE);
            }
        } else if (mCurrentView instanceof LaceLayout) {
            mDiaryTextBottomLayout.setVisibility(View.GONE);
            mScrollIndicatorView.setVisibility(View.VISIBLE);
            mAlphaColorLayout.setVisibility(View.GONE);
        }

        //设置子View的勾选状态
        for (int x = 0; x < mRootView.getChildCount(); x++) {
            View aView = mRootView.getChildAt(x);

            // Only the selected view in mRootView is made editable. Every other text, image or
            // lace child is made non-editable.
            if (aView.equals(mCurrentView)) {
                if (aView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) aView).setEditable(true);
                } else if (aView instanceof DiaryBaseView) {
                    ((DiaryBaseView) aView).setEditable(true);
                } else if (aView instanceof LaceLayout) {
                    ((LaceLayout) aView).setEditable(true);
                }
            } else {
                if (aView instanceof DiaryBaseTextView) {
                    ((DiaryBaseTextView) aView).setEditable(false);
                } else if (aView instanceof DiaryBaseView) {
                    ((DiaryBaseView) aView).setEditable(false);
                } else if (aView instanceof LaceLayout) {
                    ((LaceLayout) aView).setEditable(false);
                }
            }
        }

        // Every child of the custom background layer is always made non-editable, including the
        // current view if it lives in this layer.
        for (int x = 0; x < mCustomBgView.getChildCount(); x++) {
            View aView = mCustomBgView.getChildAt(x);

            if (aView instanceof DiaryBaseTextView) {
                ((DiaryBaseTextView) aView).setEditable(false);
            } else if (aView instanceof DiaryBaseView) {
                ((DiaryBaseView) aView).setEditable(false);
            } else if (aView instanceof LaceLayout) {
                ((LaceLayout) aView).setEditable(false);
            }
        }

        setFloorImg();

        // A selection change is also saved as a draft step.
        saveStepDraft();
    }

    /**
     * 设置撤销按钮图标
     */
    private void setRevokeImg(boolean flag) {
        if (flag) {
            mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_able));
            mRevokeText.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
        } else {
            mRevokeImg.setImageDrawable(getResources().getDrawable(R.mipmap.revoke_unable));
            mRevokeText.setTextColor(getResources().getColor(R.color.second_page_textcolor6));
        }
    }

    /**
     * 设置还原按钮图标
     */
    private void setRestoreImg(boolean flag) {
        if (flag) {
            mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_able));
            mRestoreText.setTextColor(getResources().getColor(R.color.second_page_textcolor3));
        } else {
            mRestoreImg.setImageDrawable(getResources().getDrawable(R.mipmap.restore_unable));
            mRestoreText.setTextColor(getResources().getColor(R.color.second_page_textcolor6));
        }
    }

    @Override
    public void diaryLaceChangeListener(LaceLayout view, List<Point> points, int type, RevokeProperty revokeProperty) {
        LaceViewProperty laceViewProperty = new LaceViewProperty();
        // Copy each point into a new Point, so later drags of the lace cannot change the snapshot
        // held in the undo list.
        ArrayList<Point> alp = new ArrayList<>();
        for (Point point : points) {
            alp.add(new Point(point.getX(), point.getY()));
        }
        laceViewProperty.setProperties(view, type, getZ_index(view), mDiaryBgItem, alp, view.getCurrentLine().getSigns(), revokeProperty);
        mRevokeList.add(laceViewProperty);

        setRevokeImg(true);
        // Any new undoable action invalidates the redo history, so the restore list is emptied and
        // its button greyed out.
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 更换模板类型
     */
    private void templateChangeListener(DiaryBgItem oldbean, int oldCustomBgColor, double oldHeight, List<BaseViewProperty> oldList,
                                        DiaryBgItem diaryBgItem, int newcustomBgColor, List<CustomBgBean> oldCustomList, List<CustomBgBean> newCustomList,
                                        double newHeight, List<BaseViewProperty> newList, int type) {
        // Both the old and the new template state are stored in one entry, so undo and redo can
        // each apply their side without recomputing.
        TemplateProperty templateProperty = new TemplateProperty();
        templateProperty.setDiaryBg(oldbean);
        templateProperty.setOldCustomBgColor(oldCustomBgColor);
        templateProperty.setOldCustomBgList(oldCustomList);
        templateProperty.setTotalHeight(oldHeight);
        templateProperty.setBaseViewProperties(oldList);

        templateProperty.setNewBg(diaryBgItem);
        templateProperty.setCustomBgColor(newcustomBgColor);
        templateProperty.setCustomBgList(newCustomList);
        templateProperty.setNewTotalHeight(newHeight);
        templateProperty.setNewBaseViewProperties(newList);
        templateProperty.setType(type);
        mRevokeList.add(templateProperty);
        // Only type 16 enables undo and clears redo here. Every other type adds its entry but
        // leaves both buttons and the restore list unchanged.
        if (type == 16) {
            setRevokeImg(true);
            mRestoreList.clear();
            setRestoreImg(false);
        }
    }

    /**
     * 更换图层层级
     */
    private void changeIndex(View isbg, int old_index, int index) {
        // Records the view's current position among its parent's children, alongside the old and
        // new layer index.
        RevokeProperty revokeProperty = new RevokeProperty();
        revokeProperty.setZ_index(getZ_index(isbg));
        //判断修改的View的类型：贴图、字体、花边
        if (isbg instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(isbg, old_index, index, mDiaryBgItem, revokeProperty);
            mRevokeList.add(imageViewProperty);
        } else if (isbg instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(isbg, old_index, index, mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (isbg instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            ArrayList<Point> alp = new ArrayList<>();
            for (Point point : ((LaceLayout) isbg).getPoints()) {
                alp.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(isbg, old_index, index, mDiaryBgItem, alp, ((LaceLayout) isbg).getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 选中编辑元素改变所触发的监听事件
     */
    @Override
    public void diaryChangeListener(View isBg, int type, RevokeProperty revokeProperty) {
        // These type codes take precedence over the view's class, so isBg is not inspected for
        // them. Each code snapshots a different part of the background state.
        if (type == 15) {
            //切换背景色入缓存队列
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            // Type 15 keeps the background item, the custom colour and the custom background list.
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgColor(mCustomBgColor);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);
        } else if (type == 17) {
            // Type 17 keeps the background item and the custom background list, but not the
            // colour.
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);
        } else if (type == 18) {
            // Type 18 keeps only the background item.
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setDiaryBgItem(mDiaryBgItem);
            mRevokeList.add(baseViewProperty);
        } else if (type == 22) {
            // Type 22 keeps the custom bean and the custom background list, but not the background
            // item.
            BaseViewProperty baseViewProperty = new BaseViewProperty();
            baseViewProperty.setType(type);
            baseViewProperty.setCustomBean(mCustomBean);
            baseViewProperty.setCustomBgList(getCustomBgList());
            mRevokeList.add(baseViewProperty);
        } else if (isBg instanceof DiaryBaseView) {
            ImageViewProperty imageViewProperty = new ImageViewProperty();
            imageViewProperty.setProperties(isBg, type, getZ_index(isBg), mDiaryBgItem, revokeProperty);
            // A background image also carries the background list and bean, so undoing it can
            // rebuild the background layer.
            if (((DiaryBaseView) isBg).getIsBg()) {
                imageViewProperty.setCustomBgList(getCustomBgList());
                imageViewProperty.setCustomBean(mCustomBean);
            }
            mRevokeList.add(imageViewProperty);
        } else if (isBg instanceof DiaryBaseTextView) {
            TextViewProperty textViewProperty = new TextViewProperty();
            textViewProperty.setProperties(isBg, type, getZ_index(isBg), mDiaryBgItem, revokeProperty);
            mRevokeList.add(textViewProperty);
        } else if (isBg instanceof LaceLayout) {
            LaceViewProperty laceViewProperty = new LaceViewProperty();
            ArrayList<Point> alp = new ArrayList<>();
            for (Point point : ((LaceLayout) isBg).getPoints()) {
                alp.add(new Point(point.getX(), point.getY()));
            }
            laceViewProperty.setProperties(isBg, type, getZ_index(isBg), mDiaryBgItem, alp, ((LaceLayout) isBg).getCurrentLine().getSigns(), revokeProperty);
            mRevokeList.add(laceViewProperty);
        }
        setRevokeImg(true);
        mRestoreList.clear();
        setRestoreImg(false);
    }

    /**
     * 返回View的Index
     *
     * @return index
     */
    private int getZ_index(View isbg) {
        // Returns 0 when the view is not found, which is the same value as for the first child.
        // Background images are indexed within mCustomBgView, and all other views within
        // mRootView.
        int z_index = 0;
        if (isbg instanceof DiaryBaseView && ((DiaryBaseView) isbg).getIsBg()) {//背景图
            for (int x = 0; x < mCustomBgView.getChildCount(); x++) {
                View addView = mCustomBgView.getChildAt(x);
                if (addView.equals(isbg)) {
                    z_index = x;
                }
            }
        } else {
            for (int x = 0; x < mRootView.getChildCount(); x++) {
                View addView = mRootView.getChildAt(x);
                if (addView.equals(isbg)) {
                    z_index = x;
                }
            }
        }
        return z_index;
    }

    /**
     * 是否进行透明度设置，设置时所触发的事件
     */
    private void showAlphaUI() {
        if (mCurrentView != null && mCurrentView instanceof DiaryBaseView) {
            String view_type = ((DiaryBaseView) mCurrentView).getViewType();
            if ("photo".equals(view_type) || "sticker".equals(view_type)) {
                //彩蛋布局
                if (mCurrentView instanceof DiaryStickerView) {//贴纸，显示调色布局
                    // Only a sticker whose discolor is exactly "1" shows the colour palette.
                    if (((DiaryStickerView) mCurrentView).discolor != null && "1".equals(((DiaryStickerView) mCurrentView).discolor)) {
                        //有调色属性的彩蛋
                        mRvColor.setVisibility(View.VISIBLE);
                        mRlColor.setVisibility(View.VISIBLE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                        //当前选中彩蛋颜色
                        if (mRvColor.getAdapter() != null) {
                            if (mRvColor.getAdapter() instanceof BaseQuickAdapter) {
                                List<ColorBean> colorBeen = ((BaseQuickAdapter) mRvColor.getAdapter()).getData();
                                for (ColorBean colorBean : colorBeen) {
                                    colorBean.setSelected(false);
                                    // Compares resolved colour ints, so the palette entry matching
                                    // the sticker's current tint is the one marked selected.
                                    if (((DiaryStickerView) mCurrentView).getImgColor() == ContextCompat.getColor(mContext, colorBean.getColor())) {
                                        colorBean.setSelected(true);
                                    }
                                    mRvColor.getAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        //无调色属性的彩蛋
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mAlphaDivider.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }
                } else {//背景图显示删除背景布局，不显示透明度设置
                    if (((DiaryBaseView) mCurrentView).getIsBg()) {
                        mDeleteBg.setVisibility(View.VISIBLE);
                        mAlphaDivider.setVisibility(View.VISIBLE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.GONE);

                        // The listener reads mCurrentView when the click happens, not when the
                        // listener is set. It is replaced each time this panel is shown for a
                        // background image.
                        mDeleteBg.setOnClickListener(mView -> {
                            RevokeProperty revokeProperty = new RevokeProperty();
                            // The background list is snapshotted before removeView, so the undo
                            // entry still holds the removed image.
                            revokeProperty.setCustomBgList(getCustomBgList());

                            mCustomBgView.removeView(mCurrentView);
                            mAlphaColorLayout.setVisibility(View.GONE);
                            mBottomTransparencyLayout.setVisibility(View.GONE);

                            // Type 1 is recorded after the view has left mCustomBgView.
                            diaryChangeListener(mCurrentView, 1, revokeProperty);

                            saveStepDraft();
                        });
                    } else {
                        mAlphaDivider.setVisibility(View.GONE);
                        mDeleteBg.setVisibility(View.GONE);
                        mRvColor.setVisibility(View.GONE);
                        mRlColor.setVisibility(View.GONE);
                        mTransparency.setVisibility(View.VISIBLE);
                    }
                }

                // Every path that shows the panel resets the click type to 0.
                mAlphaLayoutClickType = 0;
                mAlphaColorLayout.setVisibility(View.VISIBLE);
                mBottomTransparencyLayout.setVisibility(View.VISIBLE);
                // Alpha in 0..1 becomes a percent, truncated; for example, 0.357 gives 35.
                int progress = (int) (((DiaryBaseView) mCurrentView).getImgAlpha() * 100);
                mSeekBarPic.setProgress(progress);
                setSeekBarListener((DiaryBaseView) mCurrentView);
            }
        }
    }

    /**
     * 显示透明度设置进度条时输出变化事件
     */
    private void setSeekBarListener(DiaryBaseView diaryBaseView) {
        // Each call installs a new listener with its own RevokeProperty. That object is filled at
        // touch start and handed over at touch stop.
        mSeekBarPic.setOnSeekChangeListener(new OnSeekChangeListener() {
            RevokeProperty revokeProperty = new RevokeProperty();

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Rounds progress to two decimals; for example, 37 gives "0.37", which parses to
                // 0.37f.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format((float) seekParams.progress / (float) 100);
                float m = Float.parseFloat(p);
                seekParams.seekBar.setIndicatorTextFormat("${PROGRESS} %");

                ImageView iv_temp = diaryBaseView.getImageView();
                // Alpha is applied only when the view has an ImageView. It is set on both the
                // image and its container view.
                if (iv_temp != null) {
                    iv_temp.setAlpha(m);
                    // A colour of 0 means no tint. Any other colour is re-applied to the drawable
                    // each step.
                    if (diaryBaseView.getImgColor() != 0) {
                        iv_temp.setImageDrawable(Utils.tintDrawable(iv_temp.getDrawable(), diaryBaseView.getImgColor()));
                    }
                    diaryBaseView.setAlpha(m);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Captures the alpha before the drag begins, so one undo entry restores the value
                // from before the whole gesture.
                revokeProperty.setAlpha(diaryBaseView.getImgAlpha());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Records a single type 6 entry per drag, not one per onSeeking step.
                diaryChangeListener(diaryBaseView, 6, revokeProperty);
            }
        });
    }

    @Override
    public void onDiaryChangeListener() {
        saveStepDraft();
    }

    @Override
    public void adjustLayout() {
        // The guide line view may be absent, so the corner update is skipped.
        if (mBaseLineView != null) {
            if (mCurrentView instanceof DiaryBaseTextView) {
                DiaryBaseTextView textView = (DiaryBaseTextView) mCurrentView;
                //更新参考线对应的四个顶点
                mBaseLineView.setRectPoint(textView.getLTPoint1(), textView.getRTPoint1(), textView.getLBPoint1(), textView.getRBPoint1());
            }
            // The checks are independent ifs, but a view matches at most one branch because the
            // branches test different view classes.
            if (mCurrentView instanceof DiaryBaseView) {
                DiaryBaseView imageView = (DiaryBaseView) mCurrentView;
                //更新参考线对应的四个顶点
                mBaseLineView.setRectPoint(imageView.getLTPoint1(), imageView.getRTPoint1(), imageView.getLBPoint1(), imageView.getRBPoint1());
            }
            if (mCurrentView instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) mCurrentView;
                //更新参考线对应的四个顶点
                mBaseLineView.setRectPoint(laceLayout.getLTPoint1(), laceLayout.getRTPoint1(), laceLayout.getLBPoint1(), laceLayout.getRBPoint1());
            }
        }
    }

    @Override
    public void onMoveListener() {
        // While the finger moves, the selected view's controls are hidden and the guide lines are
        // shown. onUpListener reverses both.
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(false);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(false);
        }
        setBaseLineVisible(true);//手指移动时有参考线
    }

    @Override
    public void onUpListener() {
        if (mCurrentView instanceof DiaryBaseView) {
            ((DiaryBaseView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof DiaryBaseTextView) {
            ((DiaryBaseTextView) mCurrentView).setFunVisible(true);
        } else if (mCurrentView instanceof LaceLayout) {
            ((LaceLayout) mCurrentView).setFunVisible(true);
        }
        setBaseLineVisible(false);//手指离开不显示参考线
    }
}
