/*
 * Shows the styles of a shop goods item in a screen-wide window anchored at the bottom and returns
 * the chosen one to the caller. The launching intent supplies goodid, used to preselect the
 * current style once the list loads, and position, which is passed back unchanged. Taps on grid
 * items move the adapter's selection. confirm sends the selected DataBean back with result code 1,
 * while close finishes without a result.
 */
package com.evrovex.diary.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShopGoodStyleAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.ShopGoodStyleEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.widget.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopGoodStyleDialogActivity extends BaseFragmentActivity implements View
    .OnClickListener {
  @Bind(R.id.gridview) GridView mGridView;
  @Bind(R.id.empty_layout) EmptyLayout mEmptyLayout;
  @Bind(R.id.confirm) TextView mConfirm;
  @Bind(R.id.close) ImageView mClose;

  private ShopGoodStyleAdapter mShopGoodStyleAdapter;
  private ArrayList<ShopGoodStyleEntity.DataBean> mGoodStyleList = new ArrayList<>();
  private Context mContext;
  private String mGoodid;
  private int mPosition;
  private Subscription mGoodStyleSubscription;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_shop_good_style);
    ButterKnife.bind(this);
    mContext = this;

    initView();
    getGoodStyle();
  }

  private void initView() {
    // Widens the window to the screen width from DiaryApplication and anchors it at the bottom
    // before setAttributes applies the change.
    WindowManager.LayoutParams p = getWindow().getAttributes();
    p.width = DiaryApplication.getWidth();
    getWindow().getAttributes().gravity = Gravity.BOTTOM;
    getWindow().setAttributes(p);
    mGoodid = getIntent().getStringExtra("goodid");
    // position defaults to 0 when the caller sends none; it only travels back in the result.
    mPosition = getIntent().getIntExtra("position",0);

    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    mShopGoodStyleAdapter = new ShopGoodStyleAdapter(mContext, mGoodStyleList);
    mGridView.setAdapter(mShopGoodStyleAdapter);
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is stored by goodid rather than by index, the same key used for the
        // preselection after loading.
        mShopGoodStyleAdapter.setSelectedGoodId(mGoodStyleList.get(position).goodid);
        mShopGoodStyleAdapter.notifyDataSetChanged();
      }
    });
    mClose.setOnClickListener(this);
    mConfirm.setOnClickListener(this);
  }

  private void getGoodStyle() {
    mGoodStyleSubscription = RetrofitHelper.getShopApi()
        .getGoodStyle()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          if ("0".equals(entity.reCode)) {
            // Only a successful response with at least one item fills the list; otherwise the grid
            // stays empty, and request errors show the no-network toast.
            if (entity.data != null && entity.data.size() > 0) {
              mGoodStyleList.addAll(entity.data);
              mShopGoodStyleAdapter.setSelectedGoodId(mGoodid);
              mShopGoodStyleAdapter.notifyDataSetChanged();
            }
          }
        }, throwable -> CustomToask.showNotNetworkToast());
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close:
        finish();
        break;
      case R.id.confirm:
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // Without loaded styles, confirm does nothing and the window stays open.
        if (mGoodStyleList.isEmpty()) {
          break;
        }
        // The adapter turns its selected goodid into a position; the item there is sent back under
        // "goodStyle" inside a bundle.
        ShopGoodStyleEntity.DataBean data = mGoodStyleList.get(mShopGoodStyleAdapter.getSelectedPosition());
        bundle.putSerializable("goodStyle", data);
        intent.putExtra("bundle", bundle);
        intent.putExtra("position",mPosition);
        // The launching intent is reused as the result, so its own extras go back along with the
        // bundle and position.
        setResult(1, intent);
        finish();
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(this.getClass().getName());
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(this.getClass().getName());
  }

  @Override
  protected void onDestroy() {
    // Unsubscribing keeps a pending style response from reaching the callbacks after destroy.
    if (mGoodStyleSubscription != null) {
      mGoodStyleSubscription.unsubscribe();
    }
    super.onDestroy();
  }
}
