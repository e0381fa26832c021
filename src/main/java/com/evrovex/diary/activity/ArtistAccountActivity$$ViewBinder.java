/*
 * Binds each view that ArtistAccountActivity needs by looking its id up in the source through the
 * finder and casting it to the field's type. Clicks from six of those views are routed to the
 * activity's single onClick, which tells them apart by view id. bind has to run after the layout
 * is in place, and unbind clears the same eleven fields so the activity stops referencing the
 * views.
 */
package com.evrovex.diary.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

public  class  ArtistAccountActivity$$ViewBinder<T  extends  ArtistAccountActivity> implements  ButterKnife.ViewBinder<T>  { 
public  void  bind(final  ButterKnife.Finder  finder,  final  T  target,  Object  source)  { 
View  view;
// findRequiredView fails with the quoted description when the id is absent from the inflated
// layout, so a layout missing this view breaks binding instead of leaving a null field.
view  =  (View)  finder.findRequiredView(source,  R.id.balance,  "field 'mBalance'"); 
target.mBalance  =  finder.castView(view,  R.id.balance,  "field 'mBalance'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.cumulative_income,  "field 'mCumulativeIncome'"); 
target.mCumulativeIncome  =  finder.castView(view,  R.id.cumulative_income,  "field 'mCumulativeIncome'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.put_forward,  "field 'put_forward' and method 'onClick'"); 
target.put_forward  =  finder.castView(view,  R.id.put_forward,  "field 'put_forward'"); 
// ButterKnife's debouncing listener ignores further clicks until the next frame, so a quick double
// tap opens only one screen.
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
// Both back and back_layout are bound, and onClick treats them the same way: either one finishes
// the activity.
view  =  (View)  finder.findRequiredView(source,  R.id.back,  "field 'back' and method 'onClick'"); 
target.back  =  finder.castView(view,  R.id.back,  "field 'back'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.right_text,  "field 'right_text' and method 'onClick'"); 
target.right_text  =  finder.castView(view,  R.id.right_text,  "field 'right_text'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
// title gets no listener because it is only written to, by requestData.
view  =  (View)  finder.findRequiredView(source,  R.id.title,  "field 'title'"); 
target.title  =  finder.castView(view,  R.id.title,  "field 'title'"); 
view  =  (View)  finder.findRequiredView(source,  R.id.profit,  "field 'profit' and method 'onClick'"); 
target.profit  =  finder.castView(view,  R.id.profit,  "field 'profit'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.putforward_record,  "field 'putforward_record' and method 'onClick'"); 
target.putforward_record  =  finder.castView(view,  R.id.putforward_record,  "field 'putforward_record'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
view  =  (View)  finder.findRequiredView(source,  R.id.back_layout,  "field 'mBackLayout' and method 'onClick'"); 
target.mBackLayout  =  finder.castView(view,  R.id.back_layout,  "field 'mBackLayout'"); 
view.setOnClickListener( new  DebouncingOnClickListener() { 
@Override   public  void  doClick(
View  view)  { 
target.onClick( view); 
} 
});
// The last two views are bound for field access only, with no click handling.
view  =  (View)  finder.findRequiredView(source,  R.id.profit_details,  "field 'profitDetails'"); 
target.profitDetails  =  finder.castView(view,  R.id.profit_details,  "field 'profitDetails'");
view  =  (View)  finder.findRequiredView(source,  R.id.present_record,  "field 'presentRecord'"); 
target.presentRecord  =  finder.castView(view,  R.id.present_record,  "field 'presentRecord'");
} 
/**
 * Clears every field set in bind, including those without listeners, so no view outlives the
 * binding through the activity.
 */
public  void  unbind(T  target)  { 
target.mBalance  =  null; 
target.mCumulativeIncome  =  null; 
target.put_forward  =  null; 
target.back  =  null; 
target.right_text  =  null; 
target.title  =  null; 
target.profit  =  null; 
target.putforward_record  =  null; 
target.mBackLayout  =  null;
target.profitDetails  =  null;
target.presentRecord  =  null;
} 
}
