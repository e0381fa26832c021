/*
 * Binds the nine views of ArtistActivity and routes clicks on back, avatar and follow to its
 * single onClick. The other six views get no listener and are only written to by the activity.
 * unbind nulls all nine fields.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public  class  ArtistActivity$$ViewBinder<T  extends  ArtistActivity> implements  ButterKnife.ViewBinder<T>  { 
public  void  bind(final  ButterKnife.Finder  finder,  final  T  target,  Object  source)  { 
View  view;
// findRequiredView fails with the quoted description if the layout has no view with this id.
view  =  (View)  finder.findRequiredView(source,  R.id.back,  "field 'back' and method 'onClick'"); 
target.back  =  finder.castView(view,  R.id.back,  "field 'back'"); 
// Debouncing drops further clicks until the next frame, so a double tap cannot finish the screen
// or open the user center twice.
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.title,  "field 'title'"); 
target.title  =  finder.castView(view,  R.id.title,  "field 'title'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.userimg,  "field 'userImg' and method 'onClick'"); 
target.userImg  =  finder.castView(view,  R.id.userimg,  "field 'userImg'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.medal_img,  "field 'mMedalImg'"); 
target.mMedalImg  =  finder.castView(view,  R.id.medal_img,  "field 'mMedalImg'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.tv_username,  "field 'userName'"); 
target.userName  =  finder.castView(view,  R.id.tv_username,  "field 'userName'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.autograph,  "field 'autograph'"); 
target.autograph  =  finder.castView(view,  R.id.autograph,  "field 'autograph'"); 
// The follow button is debounced too, which keeps a double tap from sending two opposite follow
// requests within one frame.
view  =  (View)  finder.findRequiredView(source,  R.id.add_care,  "field 'addCare' and method 'onClick'"); 
target.addCare  =  finder.castView(view,  R.id.add_care,  "field 'addCare'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.all_material,  "field 'allMaterial'"); 
target.allMaterial  =  finder.castView(view,  R.id.all_material,  "field 'allMaterial'"); 
// The ViewPager is bound like any other view; its adapter is attached later in initView.
view  =  (View)  finder.findRequiredView(source,  R.id.viewpager,  "field 'mViewPager'"); 
target.mViewPager  =  finder.castView(view,  R.id.viewpager,  "field 'mViewPager'");
} 
/**
 * Nulls each field set in bind so the activity holds no views after unbinding.
 */
public  void  unbind(T  target)  { 
target.back  =  null; 
target.title  =  null; 
target.userImg  =  null;
target.mMedalImg  =  null;
target.userName  =  null;
target.autograph  =  null;
target.addCare  =  null;
target.allMaterial  =  null;
target.mViewPager  =  null;
} 
}
