/*
 * Binds the ten view fields of PhotoEditActivity to the views with the same ids in its layout, and
 * later clears them. bind looks up each id in source through the finder and casts the view to the
 * field's type. unbind sets the same ten fields back to null so the activity stops holding its
 * views. The activity's fields are package-private, so the binder must stay in the activity's
 * package to assign them.
 */
package com.evrovex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evrovex.diary.R;

/**
 * The bound T extends PhotoEditActivity, so the same binder also works for a subclass of the
 * activity.
 */
public class PhotoEditActivity$$ViewBinder<T extends PhotoEditActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each field takes two steps: findRequiredView fails, naming the quoted field, if the id is
    // absent from source, and castView fails with the same name if the view is not of the field's
    // type.
    View view = (View)finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = ((ImageView)finder.castView(view, R.id.close, "field 'mClose'"));
    view = (View)finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = ((TextView)finder.castView(view, R.id.title, "field 'mTitle'"));
    view = (View)finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = ((TextView)finder.castView(view, R.id.finish, "field 'mFinish'"));
    view = (View)finder.findRequiredView(source, R.id.recyclerview_layout, "field 'mRecyclerViewLayout'");
    target.mRecyclerViewLayout = ((RelativeLayout)finder.castView(view, R.id.recyclerview_layout, "field 'mRecyclerViewLayout'"));
    view = (View)finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = ((RecyclerView)finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'"));
    view = (View)finder.findRequiredView(source, R.id.add_img, "field 'mAddImg'");
    target.mAddImg = ((ImageView)finder.castView(view, R.id.add_img, "field 'mAddImg'"));
    view = (View)finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'");
    target.mImgLayout = ((RelativeLayout)finder.castView(view, R.id.img_layout, "field 'mImgLayout'"));
    view = (View)finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = ((SubsamplingScaleImageView)finder.castView(view, R.id.image, "field 'mImage'"));
    view = (View)finder.findRequiredView(source, R.id.photo_frame, "field 'mPhotoFrame'");
    target.mPhotoFrame = ((TextView)finder.castView(view, R.id.photo_frame, "field 'mPhotoFrame'"));
    view = (View)finder.findRequiredView(source, R.id.photo_cut, "field 'mPhotoCut'");
    target.mPhotoCut = ((TextView)finder.castView(view, R.id.photo_cut, "field 'mPhotoCut'"));
  }
  
  @Override
  public void unbind(T target)
  {
    // Nulls exactly the fields that bind set, so a view is neither kept after unbinding nor left
    // unbound.
    target.mClose = null;
    target.mTitle = null;
    target.mFinish = null;
    target.mRecyclerViewLayout = null;
    target.mRecyclerView = null;
    target.mAddImg = null;
    target.mImgLayout = null;
    target.mImage = null;
    target.mPhotoFrame = null;
    target.mPhotoCut = null;
  }
}
