/*
 * Wires PrintDiaryPreviewActivity's annotated view fields and click handler to the inflated
 * layout, in the form generated for Butter Knife. bind looks up each id in source, casts it to the
 * field's declared type and stores it on target. Five ids (tv_add_shopping_bag, tv_buy_now,
 * iv_back, rl_edit_cover, rl_select_diary) also get a listener that forwards to
 * target.onViewClicked. unbind clears the same fields in the same order. bind must run after
 * setContentView, because it looks the views up in the inflated hierarchy.
 */
package com.evrovex.diary.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public class PrintDiaryPreviewActivity$$ViewBinder<T extends com.evrovex.diary.activity.shop.PrintDiaryPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails here with
   * the quoted description naming the field or method, instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    // castView checks the found view against the field's declared type (ViewPager here), so a
    // layout that uses a different widget for this id fails at bind time rather than on first use.
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'mPageTV'");
    target.mPageTV = finder.castView(view, R.id.tv_page, "field 'mPageTV'");
    view = finder.findRequiredView(source, R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    target.mDiaryParentRL = finder.castView(view, R.id.rl_diary_parent, "field 'mDiaryParentRL'");
    view = finder.findRequiredView(source, R.id.tv_add_shopping_bag, "field 'tvAddShoppingBag' and method 'onViewClicked'");
    target.tvAddShoppingBag = finder.castView(view, R.id.tv_add_shopping_bag, "field 'tvAddShoppingBag'");
    // DebouncingOnClickListener ignores further clicks until its reset has run on the main thread,
    // so a double tap on this or any other forwarded view calls onViewClicked only once; the
    // single handler tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
    target.tvBuyNow = finder.castView(view, R.id.tv_buy_now, "field 'tvBuyNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv1, "field 'printIv1'");
    target.printIv1 = finder.castView(view, R.id.iv1, "field 'printIv1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'printIv2'");
    target.printIv2 = finder.castView(view, R.id.iv2, "field 'printIv2'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'printIv3'");
    target.printIv3 = finder.castView(view, R.id.iv3, "field 'printIv3'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'printIv4'");
    target.printIv4 = finder.castView(view, R.id.iv4, "field 'printIv4'");
    view = finder.findRequiredView(source, R.id.iv5, "field 'printIv5'");
    target.printIv5 = finder.castView(view, R.id.iv5, "field 'printIv5'");
    view = finder.findRequiredView(source, R.id.iv6, "field 'printIv6'");
    target.printIv6 = finder.castView(view, R.id.iv6, "field 'printIv6'");
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.tv_left_tips, "field 'mLeftTipsView'");
    // There is no castView here because the field is declared as a plain View, so any view type
    // with this id is accepted.
    target.mLeftTipsView = view;
    view = finder.findRequiredView(source, R.id.tv_right_tips, "field 'mRightTipsView'");
    target.mRightTipsView = view;
    view = finder.findRequiredView(source, R.id.rl_left_button, "field 'mLeftButtonView'");
    target.mLeftButtonView = view;
    view = finder.findRequiredView(source, R.id.rl_right_button, "field 'mRightButtonView'");
    target.mRightButtonView = view;
    view = finder.findRequiredView(source, R.id.img_left_button, "field 'mLeftButtonImg'");
    target.mLeftButtonImg = view;
    view = finder.findRequiredView(source, R.id.img_right_button, "field 'mRightButtonImg'");
    target.mRightButtonImg = view;
    // Only a listener is attached for this id; the activity holds no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_cover, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_diary, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay attached to their views.
    target.mViewPager = null;
    target.mPageTV = null;
    target.mDiaryParentRL = null;
    target.tvAddShoppingBag = null;
    target.tvBuyNow = null;
    target.printIv1 = null;
    target.printIv2 = null;
    target.printIv3 = null;
    target.printIv4 = null;
    target.printIv5 = null;
    target.printIv6 = null;
    target.mCover = null;
    target.mLeftTipsView = null;
    target.mRightTipsView = null;
    target.mLeftButtonView = null;
    target.mRightButtonView = null;
    target.mLeftButtonImg = null;
    target.mRightButtonImg = null;
  }
}
