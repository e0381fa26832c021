/*
 * Shows the shop screen: a banner carousel, a one-page pager of goods whose order and filter are
 * chosen with tab buttons, and a search mode with hot and history keywords above a two-column
 * result grid. initViews inflates and binds the layout, reads the arguments, wires the listeners
 * and starts the banner request, and onViewClicked is the single dispatcher for every bound click.
 * Order, sort and view-mode choices are broadcast as ShopEvent posts on RxBus, while a chosen
 * condition rebuilds the pager adapter so a fresh goods page is created with it. Each network call
 * builds an encrypted request body from a map, runs on the io scheduler and updates views on the
 * main thread.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.shop.MyCouponsActivity;
import com.evrovex.diary.activity.shop.MyOrderActivity;
import com.evrovex.diary.activity.shop.ShopBagNewActivity;
import com.evrovex.diary.adapter.ShopGoodsNewAdapter;
import com.evrovex.diary.adapter.shop.ShopConditionAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.ShopBannerDetailBean;
import com.evrovex.diary.network.newentity.ShopGoodsDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.SearchUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ShopEvent;
import com.evrovex.diary.widget.BaseEditText;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.ShopBannerView;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.GridItemDecorationExt;
import com.evrovex.diary.widget.popup_window.ShopConditionPopup;
import com.evrovex.diary.widget.popup_window.ShopMenuMorePopup;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainShopFragment extends LazyFragment {
  /**
   * Argument key for the flag read into isShopToPrint; the one-argument newInstance leaves it out,
   * so Bundle.getBoolean returns false there.
   */
  public static final String TYPE_SHOP_TO_PRINT = "shop_to_print";
  /**
   * Values held in mSortType. A price tap flips between them, and mSortType stays null until the
   * first price tap.
   */
  public static final String SORT_ORDER = "0";
  public static final String SORT_REVERSE = "1";

  private final long REFRESH_WIDGET_DELAY = 1000;
  @Bind(R.id.back)
  ImageView mBackView;
  @Bind(R.id.shopBannerView)
  ShopBannerView mShopBannerView;
  @Bind(R.id.empty_layout)
  EmptyLayout mEmptyLayout;
  @Bind(R.id.no_more)
  TextView mNoMore;
  @Bind(R.id.img_red_point)
  View mRedPointView;
  /**
   * Page size of the search request. page is never changed in this class, so each search reloads
   * the first page and clears the earlier results.
   */
  private static int COUNT = 120;
  /**
   * pageSize of the banner request, sent together with bannerPage.
   */
  private static int BANNER_COUNT = 10;
  private int bannerPage = 1;
  private int page = 1;
  /**
   * Last banner list received; the empty-layout retry requests the banner again only while this is
   * empty.
   */
  private ArrayList<ShopBannerDetailBean> mBannerList = new ArrayList<>();
  private String mType;
  private Context mContext;
  private boolean isShopToPrint;

  @Bind(R.id.rl_search)
  View mMainShopTitleLayout;
  @Bind(R.id.view_pager)
  ViewPager mViewPager;
  @Bind(R.id.img_sort_status)
  ImageView mSortStatusImg;
  @Bind(R.id.img_show_type)
  ImageView mShowTypeImg;
  @Bind(R.id.recycler_search_result)
  RecyclerView mXRecyclerView;
  /**
   * Recycler inside the condition popup. It is looked up once, when the popup is first built, and
   * getHotWord gives it a new condition adapter after each tag request.
   */
  private RecyclerView mConditionRecycler;
  @Bind(R.id.ll_search_tips)
  View mSearchTipsView;
  @Bind(R.id.rl_search_result)
  View mSearchResultView;
  @Bind(R.id.et_search)
  BaseEditText mSearchEt;
  @Bind(R.id.labels_hot_search)
  LabelsView mLabelsView;
  @Bind(R.id.labels_history_search)
  LabelsView mHistoryLabelsView;
  @Bind(R.id.rl_main_shop_more)
  View mMoreView;
  @Bind(R.id.tv_cancel)
  TextView mCancelTv;
  @Bind(R.id.tv_handpick)
  TextView mHandpickTv;
  @Bind(R.id.tv_sale)
  TextView mSaleTv;
  @Bind(R.id.tv_price)
  TextView mPriceTv;
  @Bind(R.id.tv_condition)
  TextView mConditionTv;
  private ShopConditionPopup popup;
  @Bind(R.id.img_delete_all)
  View mDeleteAllView;
  @Bind(R.id.rl_hot_search)
  View mHotSearchView;
  @Bind(R.id.rl_history_search)
  View mHistorySearchView;
  private MyAdapter mAdapter;
  /**
   * Display mode sent in every ShopEvent; it starts as grid and the img_show_type button toggles
   * it.
   */
  private boolean isGridViewType = true;
  private String mSortType;
  private String mConditionText;
  /**
   * Index of the chosen condition in the tag list, or -1 when none is chosen; tapping the chosen
   * row again clears the choice.
   */
  private int mSelectedPosition = -1;
  /**
   * Order key passed to the pager and events: default, sales or price. It is null until one of
   * those tabs is tapped.
   */
  private String mOrderType;
  private Subscription mSubscription;
  private ShopGoodsNewAdapter mShopGoodsAdapter;
  private String mSearchText;
  /**
   * Backing list of mShopGoodsAdapter. getGoodsList changes it in place, so the adapter and its
   * item-click handler see the same items.
   */
  private ArrayList<ShopGoodsDetailBean> mGoodsList = new ArrayList<>();

  /**
   * initViews reads the type back from these arguments, so the fragment must be created by one of
   * the two factories.
   */
  public static MainShopFragment newInstance(String type) {
    Bundle bundle = new Bundle();
    MainShopFragment fragment = new MainShopFragment();
    bundle.putString("type", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static MainShopFragment newInstance(String type, boolean isShopToPrint) {
    Bundle bundle = new Bundle();
    MainShopFragment fragment = new MainShopFragment();
    bundle.putString("type", type);
    bundle.putBoolean(TYPE_SHOP_TO_PRINT, isShopToPrint);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // ButterKnife.bind has to run before anything below touches the bound fields.
    View view = inflater.inflate(R.layout.fragment_main_shop, container, false);
    ButterKnife.bind(this, view);
    mContext = getContext();
    mType = getArguments().getString("type");
    isShopToPrint = getArguments().getBoolean(TYPE_SHOP_TO_PRINT);
    initView();
    // Only the material type can show the red dot, and only until the more-menu is opened, which
    // stores is_first as false.
    if ("material".equals(mType)) {
      initStatusBar();
      if (SPUtils.getBoolean("is_first", true)) {
        mRedPointView.setVisibility(View.VISIBLE);
      } else {
        mRedPointView.setVisibility(View.GONE);
      }
    } else {
      mRedPointView.setVisibility(View.GONE);
    }
    mHandpickTv.setTextColor(Color.parseColor("#FF77B4"));
    initData();
    mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          Utils.hideKeyBoard(mSearchEt);
          String searchValue = mSearchEt.getText().toString().trim();
          // Blank or whitespace-only input shows a toast and still counts as handled, so no
          // request is sent.
          if (searchValue.length() == 0) {
            CustomToask.showToast(getString(R.string.please_input_search_content));
            return true;
          }
          // The term is saved to shop_history before the request, so it shows in the history
          // labels the next time search mode opens.
          SearchUtils.saveSearchHistory(getContext(), searchValue, "shop_history");
          mSearchTipsView.setVisibility(View.GONE);
          mXRecyclerView.setVisibility(View.VISIBLE);
          mSearchText = searchValue;
          getGoodsList();
          return true;
        }
        return false;
      }
    });
    mSearchEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The clear button follows the text: hidden when it is empty, shown otherwise, also after
        // programmatic setText calls.
        String searchValue = s.toString();
        if (TextUtils.isEmpty(searchValue)) {
          mDeleteAllView.setVisibility(View.GONE);
        } else {
          mDeleteAllView.setVisibility(View.VISIBLE);
        }
      }
    });
    mShopGoodsAdapter = new ShopGoodsNewAdapter(R.layout.goods_item_main_shop, mGoodsList);
    // position indexes mGoodsList directly, which holds because the adapter was built on this same
    // list.
    mShopGoodsAdapter.setOnItemClickListener((adapter, view1, position) -> {
      Intent i = new Intent(mContext, X5WebViewActivity.class);
      i.putExtra("html", mGoodsList.get(position).getLink());
      i.putExtra("goods_id", mGoodsList.get(position).getGoodsCode());
      i.putExtra("type", 1);
      i.putExtra("fullScreen", 1);
      startActivity(i);
    });
    // Spacing of 10 dp, converted to pixels, around the items of a two-column grid.
    mXRecyclerView.addItemDecoration(new GridItemDecorationExt(DensityUtil.dip2px(10), true));
    mXRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    mXRecyclerView.setAdapter(mShopGoodsAdapter);
    return view;
  }

  private void initView() {
    // The banner spans the application width, with the height from ImageUtils.getBannerHeight
    // truncated to an int.
    ViewGroup.LayoutParams lp = mShopBannerView.getLayoutParams();
    lp.width = DiaryApplication.getWidth();
    lp.height = (int) ImageUtils.getBannerHeight();
    mShopBannerView.setLayoutParams(lp);
    // The cursor stays hidden until the field is tapped and search mode starts.
    mSearchEt.setCursorVisible(false);
    mMainShopTitleLayout.setVisibility(View.VISIBLE);
    List<String> strings = SearchUtils.getSearchHistory(mContext, "shop_history");
    // The history section is hidden when the saved history is null or empty.
    if (strings != null && strings.size() > 0) {
      mHistorySearchView.setVisibility(View.VISIBLE);
      mHistoryLabelsView.setLabels(strings);
    } else {
      mHistorySearchView.setVisibility(View.GONE);
    }

    mHistoryLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
      @Override
      public void onLabelClick(TextView label, Object data, int position) {
        // A history label starts the search directly and is not saved to history again.
        mSearchText = label.getText().toString().trim();
        mSearchTipsView.setVisibility(View.GONE);
        mXRecyclerView.setVisibility(View.VISIBLE);
        mSearchEt.setText(mSearchText);
        mSearchEt.setSelection(mSearchText.length());
        getGoodsList();
        Utils.hideKeyBoard(mSearchEt);
      }
    });

    mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a network, a tap only shows a toast and the layout stays as it is.
        if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(mContext)) {
          CustomToask.showToast(getString(R.string.net_useless));
        } else {
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
          // Retry reloads the banner only when none has been loaded yet, and always repeats the
          // search whose failure or empty result the layout shows.
          if (mBannerList.size() == 0) {
            getBannerList();
          }
          getGoodsList();
        }
      }
    });
    // The first adapter gets null order, condition and sort, because no tab has been chosen yet.
    mAdapter = new MyAdapter(getChildFragmentManager(), mOrderType, mConditionText, mSortType);
    mViewPager.setAdapter(mAdapter);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        mViewPager.setCurrentItem(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    mViewPager.setCurrentItem(0);
  }

  @Override
  protected void initData() {
    // Only the banner is requested here; goods results load once a search runs.
    getBannerList();

  }

  @Override
  protected void onVisible() {
    super.onVisible();
    // Banner autoplay runs only while the fragment is visible, and onInvisible stops it again.
    mShopBannerView.startAutoPlay();
    // These casts require mContext to be an Activity.
    StatusBarUtil.transparencyBar((Activity) mContext);
    StatusBarUtil.StatusBarLightMode((Activity) mContext);
    StatusBarUtil.setWindowStatusBarColor((Activity) mContext, R.color.white);
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    mShopBannerView.stopAutoPlay();
  }

  @OnClick({R.id.back, R.id.img_shop_car, R.id.rl_main_shop_more, R.id.tv_cancel, R.id.et_search,
      R.id.img_delete_all, R.id.tv_handpick, R.id.tv_sale, R.id.tv_price, R.id.tv_condition,
      R.id.img_show_type})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        ((Activity) mContext).finish();
        break;
      case R.id.img_shop_car:
        intentShopCart();
        break;
      case R.id.rl_main_shop_more:
        showPopup();
        // Storing is_first as false keeps the red dot hidden on later launches too.
        SPUtils.put("is_first", false);
        mRedPointView.setVisibility(View.GONE);
        break;
      case R.id.tv_cancel:
        // Leaving search mode brings back the back and more buttons, hides the results and empty
        // state, and clears both the field text and mSearchText.
        mBackView.setVisibility(View.VISIBLE);
        mMoreView.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mSearchResultView.setVisibility(View.GONE);
        Utils.hideKeyBoard(mSearchEt);
        mSearchEt.setText("");
        mSearchEt.setCursorVisible(false);
        mSearchText = "";
        break;
      case R.id.et_search:
        // Tapping the field enters search mode. It shows the tips in place of the results, asks
        // for fresh hot words, reloads the history labels and swaps the back and more buttons for
        // cancel.
        mSearchTipsView.setVisibility(View.VISIBLE);
        mSearchResultView.setVisibility(View.VISIBLE);
        mXRecyclerView.setVisibility(View.GONE);
        getHotWord("eshop", "hotword");
        mHistoryLabelsView.setLabels(SearchUtils.getSearchHistory(mContext, "shop_history"));
        mSearchEt.setCursorVisible(true);
        mMoreView.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.GONE);
        mDeleteAllView.setVisibility(View.GONE);
        break;
      case R.id.img_delete_all:
        mSearchEt.setText("");
        break;
      case R.id.tv_condition:
        mConditionTv.setTextColor(Color.parseColor("#FF77B4"));
        // The popup and its recycler are built once and reused. The tags are requested again on
        // every open, so the list refreshes after the popup is already shown.
        if (popup == null) {
          popup = new ShopConditionPopup(mContext);
          popup.setPopupGravity(Gravity.RIGHT);
          popup.setOffsetY(-DensityUtil.dip2px(66));
          popup.setBackgroundColor(getResources().getColor(R.color.transparent));
          mConditionRecycler = (RecyclerView) popup.findViewById(R.id.recycler_condition);
        }
        getHotWord("eshop", "tag");
        popup.showPopupWindow(mConditionTv);
        break;
      case R.id.tv_handpick:
        // Handpick resets the order to default and drops the condition but keeps mSortType, so a
        // later price tap continues from the last direction.
        mOrderType = "default";
        mConditionText = "";
        RxBus.getInstance().post(new ShopEvent(mOrderType, mConditionText, mSortType, isGridViewType));
        mSortStatusImg.setImageResource(R.mipmap.ic_sort_normal);
        mHandpickTv.setTextColor(Color.parseColor("#FF77B4"));
        mSaleTv.setTextColor(Color.parseColor("#333333"));
        mPriceTv.setTextColor(Color.parseColor("#333333"));
        break;
      case R.id.tv_sale:
        mHandpickTv.setTextColor(Color.parseColor("#333333"));
        mSaleTv.setTextColor(Color.parseColor("#FF77B4"));
        mPriceTv.setTextColor(Color.parseColor("#333333"));
        mSortStatusImg.setImageResource(R.mipmap.ic_sort_normal);
        // Sales keeps the current condition and sort direction.
        mOrderType = "sales";
        RxBus.getInstance().post(new ShopEvent(mOrderType, mConditionText, mSortType, isGridViewType));
        break;
      case R.id.tv_price:
        mHandpickTv.setTextColor(Color.parseColor("#333333"));
        mSaleTv.setTextColor(Color.parseColor("#333333"));
        mPriceTv.setTextColor(Color.parseColor("#FF77B4"));
        mOrderType = "price";
        // Flipping works like this: null becomes 1 with the ic_sort_order icon, 1 becomes 0 with
        // ic_sort_reverse, and 0 becomes 1 again. So the first price tap sends 1 and the second
        // sends 0.
        if (SORT_ORDER.equals(mSortType)) {
          mSortType = SORT_REVERSE;
          mSortStatusImg.setImageResource(R.mipmap.ic_sort_order);
        } else if (SORT_REVERSE.equals(mSortType)) {
          mSortType = SORT_ORDER;
          mSortStatusImg.setImageResource(R.mipmap.ic_sort_reverse);
        } else {
          mSortStatusImg.setImageResource(R.mipmap.ic_sort_order);
          mSortType = SORT_REVERSE;
        }
        RxBus.getInstance().post(new ShopEvent(mOrderType, mConditionText, mSortType, isGridViewType));
        break;
      case R.id.img_show_type:
        // Toggles the mode: grid mode gets the ic_linear_view icon, and linear mode gets
        // ic_grid_view.
        if (isGridViewType) {
          isGridViewType = false;
          mShowTypeImg.setImageResource(R.mipmap.ic_grid_view);
        } else {
          isGridViewType = true;
          mShowTypeImg.setImageResource(R.mipmap.ic_linear_view);
        }
        // The empty order, condition and sort in this event mean it carries only the new view
        // mode.
        RxBus.getInstance().post(new ShopEvent("", "", "", isGridViewType));
        break;
      default:
        break;
    }

  }


  /**
   * Requests keywords for a cate and type pair. Type tag fills the condition popup and type
   * hotword fills the hot-search labels.
   */
  private void getHotWord(String cate, String type) {
    Map<String, Object> map = new HashMap<>();
    map.put("cate", cate);
    map.put("type", type);
    RequestBody body = JSONUtils.getEncryptRequestBody(map);
    RetrofitHelperNew.getShopApi().getHotList(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          // A busCode of 0 with a non-empty list counts as success. Anything else hides the
          // hot-search section, for tag requests as well.
          if ("0".equals(entity.getBusCode()) && entity.getKeywordList() != null && entity.getKeywordList().size() > 0) {
            mHotSearchView.setVisibility(View.VISIBLE);
            List<String> hotList = new ArrayList<>();
            for (int i = 0; i < entity.getKeywordList().size(); i++) {
              hotList.add(entity.getKeywordList().get(i).getKeyword());
            }
            if ("eshop".equals(cate) && "tag".equals(type)) {
              ShopConditionAdapter conditionAdapter = new ShopConditionAdapter(R.layout.item_condition, hotList);
              // The popup gets a new adapter on each open, so the previously chosen row is marked
              // again here.
              conditionAdapter.setSelectPosition(mSelectedPosition);
              conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  conditionAdapter.setSelectPosition(position);
                  // Tapping the chosen row again clears the condition and resets the tab color,
                  // while another row makes its keyword the condition. For example, with row 2
                  // chosen, tapping row 2 clears the choice and tapping row 4 chooses row 4.
                  if (mSelectedPosition == position) {
                    mConditionText = "";
                    mSelectedPosition = -1;
                    mConditionTv.setTextColor(Color.parseColor("#333333"));
                  } else {
                    mConditionText = entity.getKeywordList().get(position).getKeyword();
                    mSelectedPosition = position;
                  }
                  // The pager is rebuilt so the goods page is created with the new condition, and
                  // then the popup closes.
                  setShopGoodsAdapter();
                  if (popup != null) {
                    popup.dismiss();
                  }
                }
              });
              // mConditionRecycler was set in the tv_condition branch that builds the popup before
              // it sends this request.
              mConditionRecycler.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
              mConditionRecycler.setAdapter(conditionAdapter);
            } else if ("eshop".equals(cate) && "hotword".equals(type)) {
              mLabelsView.setLabels(hotList);
              mLabelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                  // Unlike a history label, a hot label is saved to history before the search
                  // runs.
                  SearchUtils.saveSearchHistory(getContext(), label.getText().toString(), "shop_history");
                  mSearchTipsView.setVisibility(View.GONE);
                  mXRecyclerView.setVisibility(View.VISIBLE);
                  mSearchText = label.getText().toString();
                  mSearchEt.setText(mSearchText);
                  mSearchEt.setSelection(mSearchText.length());
                  getGoodsList();
                  Utils.hideKeyBoard(mSearchEt);
                }
              });
            }

          } else {
            mHotSearchView.setVisibility(View.GONE);
          }
        }, e -> {
          // Any request error shows the no-network toast.
          CustomToask.showNotNetworkToast();
          e.printStackTrace();
        });
  }


  private void setShopGoodsAdapter() {
    if (null != mViewPager.getAdapter()) {
      // clear the fragments cached by the child manager so the pager creates them anew
      Class fragmentManagerClass = getChildFragmentManager().getClass();
      // The manager's mAdded and mActive fields are read by reflection. If either lookup or cast
      // fails, the exception is printed and the adapter below is still replaced.
      try {
        Field field = fragmentManagerClass.getDeclaredField("mAdded");
        field.setAccessible(true);
        ArrayList<Fragment> mAdded = (ArrayList<Fragment>) field.get(getChildFragmentManager());
        mAdded.clear();

        field = fragmentManagerClass.getDeclaredField("mActive");
        field.setAccessible(true);
        SparseArray mActive = (SparseArray) field.get(getChildFragmentManager());
        mActive.clear();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The new adapter carries the current order, condition and sort into the single GoodsFragment
    // it creates.
    mAdapter = new MyAdapter(getChildFragmentManager(), mOrderType, mConditionText, mSortType);
    mViewPager.setAdapter(mAdapter);
  }

  /**
   * 获取banner list
   */
  private void getBannerList() {
    Map<String, Object> map = new HashMap<>();
    map.put("type", mType);
    map.put("page", bannerPage);
    map.put("pageSize", BANNER_COUNT);
    map.put("type", "material");
    RequestBody body = JSONUtils.getEncryptRequestBody(map);
    RetrofitHelperNew.getShopApi().getBannerList(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(shopBannerEntity -> {
          // A missing or empty list leaves the current banner and its visibility unchanged;
          // request errors are only reported to analytics.
          if (shopBannerEntity.getBannerList() != null && shopBannerEntity.getBannerList().size() > 0) {
            mBannerList.clear();
            mBannerList.addAll(shopBannerEntity.getBannerList());
            if (mBannerList.size() == 0) {
              //无banner隐藏
              mShopBannerView.setVisibility(View.GONE);
            } else {
              mShopBannerView.setVisibility(View.VISIBLE);
              mShopBannerView.setData((Activity) mContext, mBannerList);
            }
          }
        }, e -> MobclickAgent.reportError(mContext, e));
  }


  private void intentMyOrder() {
    // Without a stored user id, the login flow starts instead of the order screen.
    if (TextUtils.isEmpty(SPUtils.getUserId())) {
      new LoginUtils(mContext).login(mContext);
      return;
    }
    Intent intent = new Intent(mContext, MyOrderActivity.class);
    intent.putExtra("type", mType);
    startActivity(intent);
  }

  private void intentShopCart() {
    // The cart also needs a stored user id; otherwise the login flow starts.
    if (TextUtils.isEmpty(SPUtils.getUserId())) {
      new LoginUtils(mContext).login(mContext);
    } else {
      Intent intent = new Intent(mContext, ShopBagNewActivity.class);
      intent.putExtra("type", mType);
      startActivity(intent);
    }
  }

  private void showPopup() {
    // A new menu popup is built on each open. Each row gets its own listener, and every row
    // handler except the close button acts before it dismisses the popup.
    ShopMenuMorePopup popUp = new ShopMenuMorePopup(mContext);
    popUp.getContentView().findViewById(R.id.rl_shop_car).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentShopCart();
        MobclickAgent.onEvent(mContext, "shop_cart");
        popUp.dismiss();
      }
    });
    popUp.getContentView().findViewById(R.id.rl_shop_order).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentMyOrder();
        MobclickAgent.onEvent(mContext, "shop_order");
        popUp.dismiss();
      }
    });
    popUp.getContentView().findViewById(R.id.rl_shop_service).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The customer-service page opens in the in-app web view, titled with the kefu string.
        Intent shopService = new Intent(mContext, X5WebViewActivity.class);
        shopService.putExtra("html", "https://h5.diaryshop.example/app/printcustom.html");
        shopService.putExtra("title", getString(R.string.kefu));
        startActivity(shopService);
        popUp.dismiss();
      }
    });
    popUp.getContentView().findViewById(R.id.img_dismiss).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popUp.dismiss();
      }
    });

    popUp.getContentView().findViewById(R.id.rl_shop_vip).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, VipActivity.class);
        startActivity(intent);
        popUp.dismiss();
      }
    });

    popUp.getContentView().findViewById(R.id.rl_coupon).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Coupons also need a login; the popup closes in both cases.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
          new LoginUtils(mContext).login(mContext);
        } else {
          startActivity(new Intent(mContext, MyCouponsActivity.class));
        }
        popUp.dismiss();
      }
    });


    // The menu covers the full screen and is anchored at the top.
    popUp.setPopupWindowFullScreen(true);
    popUp.setPopupGravity(Gravity.TOP);
    popUp.showPopupWindow();
  }

  /**
   * Holds one page, whose GoodsFragment is created with the order, condition and sort captured at
   * construction. Changing them means building a new adapter, which is what setShopGoodsAdapter
   * does.
   */
  static class MyAdapter extends FragmentPagerAdapter {
    private String mOrderType;
    private String mConditionText;
    private String mSortType;

    public MyAdapter(FragmentManager fm, String orderType, String conditionText, String sortType) {
      super(fm);
      mOrderType = orderType;
      mConditionText = conditionText;
      mSortType = sortType;
    }

    @Override
    public int getCount() {
      // The pager always shows exactly one page.
      return 1;
    }

    @Override
    public Fragment getItem(int position) {
      return GoodsFragment.newInstance(mOrderType, mConditionText, mSortType);
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribes only when a subscription exists and is still active.
    if (null != mSubscription && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  private void getGoodsList() {
    // The search sends mSearchText as the condition, with the material type and the fixed page and
    // page size.
    Map<String, Object> map = new HashMap<>();
    map.put("type", "material");
    map.put("page", page);
    map.put("pageSize", COUNT);
    map.put("condition", mSearchText);
    RequestBody body = JSONUtils.getEncryptRequestBody(map);
    (RetrofitHelperNew.getShopApi().getGoodsList(body)).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(entity -> {
          // A non-empty result hides the empty state and refreshes the grid. An empty first page
          // shows the clickable no-data layout, and tapping it retries the search through the
          // empty-layout listener.
          if (entity.getGoodsList() != null && entity.getGoodsList().size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            if (page == 1) {
              mGoodsList.clear();
            }
            mGoodsList.addAll(entity.getGoodsList());
            mShopGoodsAdapter.notifyDataSetChanged();
          } else {
            if (page == 1) {
              mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
            }
          }
        }, e -> {
          // A failure shows the network-error layout, which retries the search when tapped, and
          // reports the error to analytics.
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
          MobclickAgent.reportError(mContext, e);
        });
  }

  private void initStatusBar() {
  }
}
