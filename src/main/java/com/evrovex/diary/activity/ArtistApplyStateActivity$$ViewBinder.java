/*
 * Binds the five views of ArtistApplyStateActivity. A click on the back icon calls onViewClicked,
 * which takes no view argument. A long press on the email text calls onLongClick, and its boolean
 * return decides whether the press is consumed. unbind nulls the same five fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public  class  ArtistApplyStateActivity$$ViewBinder<T  extends  ArtistApplyStateActivity> implements  ButterKnife.ViewBinder<T>  { 
public  void  bind(final  ButterKnife.Finder  finder,  final  T  target,  Object  source)  { 
View  view;
view  =  (View)  finder.findRequiredView(source,  R.id.iv_back,  "field 'mIvBack' and method 'onViewClicked'"); 
target.mIvBack  =  finder.castView(view,  R.id.iv_back,  "field 'mIvBack'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onViewClicked(); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.tv_title,  "field 'mTvTitle'"); 
target.mTvTitle  =  finder.castView(view,  R.id.tv_title,  "field 'mTvTitle'"); 
// findRequiredView fails with the quoted description if the layout has no view with this id.
view  =  (View)  finder.findRequiredView(source,  R.id.tv_email,  "field 'mTvEmail' and method 'onLongClick'"); 
target.mTvEmail  =  finder.castView(view,  R.id.tv_email,  "field 'mTvEmail'"); 
// This uses a plain long-click listener with no debouncing.
view.setOnLongClickListener( new  View.OnLongClickListener() { 
@Override   public  boolean  onLongClick(
View  view)  { 
return target.onLongClick(); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.iv_state,  "field 'mIvState'"); 
target.mIvState  =  finder.castView(view,  R.id.iv_state,  "field 'mIvState'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.tv_state,  "field 'mTvState'"); 
target.mTvState  =  finder.castView(view,  R.id.tv_state,  "field 'mTvState'");
} 
/**
 * Clears every field set in bind, so the activity keeps no reference to the views.
 */
public  void  unbind(T  target)  { 
target.mIvBack  =  null; 
target.mTvTitle  =  null; 
target.mTvEmail  =  null; 
target.mIvState  =  null; 
target.mTvState  =  null; 
} 
}
