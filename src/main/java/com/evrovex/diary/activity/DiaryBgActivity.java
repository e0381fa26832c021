/*
 * Shows a bottom panel for choosing a diary background and returns the choice to the caller
 * through setResult and finish. onCreate sizes the window and copies any tag list passed in. After
 * a short delay it builds a ViewPager with one fragment per tag, a MagicIndicator header and a
 * bottom tab bar. When no tags were passed, requestTag loads them from the network and refreshes
 * both adapters. mTabList is shared by the pager adapter, the header adapter and the page
 * listener, so it is cleared and refilled rather than reassigned. Picks come back in
 * onActivityResult as a ready background item, a gallery photo that is cropped and compressed, or
 * a search result.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huantansheng.easyphotos.EasyPhotos;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CreateDiaryBottomTabAdapter;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.fragment.CollectBgChildFragment;
import com.evrovex.diary.fragment.IntergralBackFragment;
import com.evrovex.diary.fragment.MoreBgChildFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.GlideEngine;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateEditorTagEvent;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 日记背景的activity
 */

public class DiaryBgActivity extends BaseFragmentActivity {
	/**
	 * These fields are filled by the ViewBinder's bind during ButterKnife.bind in onCreate and set
	 * to null by its unbind.
	 */
	@Bind(R.id.iv_back)
	ImageView mBack;
	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.bg_img)
	ImageView mBgImg;
	@Bind(R.id.up_arrow)
	ImageView mUpArrow;
	@Bind(R.id.scrollIndicatorView)
	MagicIndicator mScrollIndicatorView;
	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.bottom_scrollIndicatorView)
	ScrollIndicatorView mBottomScrollIndicatorView;
	@Bind(R.id.group_high_praise_unlock)
	Group mHighPraiseUnlock;
	@Bind(R.id.iv_classic)
	ImageView mUnlockIv;
	@Bind(R.id.tv_custom)
	TextView mTvCustom;
	@Bind(R.id.top_layout)
	View mTopTitleView;
	@Bind(R.id.img_template_top_search)
	View mTopSearchView;
	@Bind(R.id.img_template_search)
	View mTemplateSearchView;

	/**
	 * Created in initView, so it stays null until the delayed runnable from onCreate has run.
	 */
	private ScrollIndicatorViewAdapter mScrollIndicatorViewAdapter;
	/**
	 * Header navigator; requestTag calls notifyDataSetChanged on it whenever the tags change.
	 */
	private CommonNavigator mCommonNavigator;
	/**
	 * The pager adapter holds this same list object. In non-artist mode, when requestTag fills it,
	 * index 0 is the local "keep" tab, which getItem turns into CollectBgChildFragment.
	 */
	private List<MoreBgResEntity.TagBean> mTabList = new ArrayList<>();
	private Context mContext;
	/**
	 * Set by the up-arrow click. initHighPraiseUI reads it to decide whether to swap in the
	 * full-screen unlock image.
	 */
	public boolean mIsFullScreen = false;
	/**
	 * Read from the "isArtist" extra. It selects the tab layout, the bottom adapter arguments, the
	 * visibility of the custom button and the "art" request type.
	 */
	private boolean mIsArtist;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefs;
	/**
	 * Created once in compress's onStart and dismissed on either success or error.
	 */
	private AlertDialog mLoadDialog = null;
	/**
	 * True while a crop of a picked photo is pending. It lets onActivityResult treat the next
	 * request-code-0 result as the crop output instead of a new pick.
	 */
	private boolean mIsCroped = false;
	/**
	 * The crop writes its output here. The file is chosen before the crop intent starts and read
	 * again when the crop returns.
	 */
	private File mCropFile;
	/**
	 * Set by the rating button; onResume then records the "haoping" flag.
	 */
	private boolean isClickHaoPing = false;
	/**
	 * Kept so onDestroy can unsubscribe the tag request.
	 */
	private Subscription mTagSubscription;
	/**
	 * cropImageUri is also called with 0, so case 0 in onActivityResult handles both a pick and
	 * the crop's return.
	 */
	private static final int REQUEST_CODE_CHOOSE_SINGLE_COMMON = 0;
	private static final int REQUEST_CODE_CHOOSE_SINGLE_ARTIST = 1;
	private static final int REQUEST_SEARCH = 2;
	/**
	 * Sent back in the "type" extra together with the compressed image path.
	 */
	private static final String COMMON_CUSTOM = "common_custom";//普通主题 自定义
	private static final String ARTIST_CUSTOM = "artist_custom";//画家主题 自定义

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_bg);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		ButterKnife.bind(this);
		mContext = this;
		mPrefs = PrefUtils.getHaopingPrefs(mContext);
		mEditor = mPrefs.edit();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width matches the app width and the height is fixed at 430 dp. Gravity is set on the
		// same attributes object before setAttributes applies it, so the activity sits at the
		// bottom of the screen.
		lp.width = DiaryApplication.getWidth();

		lp.height = DensityUtil.dip2px(430);
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		mIsArtist = getIntent().getBooleanExtra("isArtist", false);
		// The list is taken as raw, and its elements are used as TagBean once copied into
		// mTabList.
		final List tabList = (List) getIntent().getSerializableExtra("tagList");
		// The custom background button exists only in artist mode, which is the mode whose request
		// code tv_custom uses.
		mTvCustom.setVisibility(mIsArtist ? View.VISIBLE : View.GONE);
		if (tabList != null && tabList.size() > 0) {
			mTabList.clear();
			mTabList.addAll(tabList);
		}
		// Building the pager and tabs runs 100 ms after onCreate. The network request runs only
		// when no tags were passed in, so passed tags skip it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initView();
				initBottomTab();
				if (tabList == null || tabList.size() == 0) {
					requestTag();
				}
			}
		}, 100);
	}

	/**
	 * Called from initView right after the pager adapter is set. It creates one title per mTabList
	 * entry plus a drawable indicator, and ViewPagerHelper.bind keeps the header in step with
	 * mViewPager.
	 */
	private void initIndicator() {
		mCommonNavigator = new CommonNavigator(this);
		mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// A null list is replaced with an empty one, so the header shows zero tabs instead
				// of failing.
				if (mTabList == null) {
					mTabList = new ArrayList<>();
				}
				return mTabList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
				View inflate = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
				ImageView img = (ImageView) inflate.findViewById(R.id.tab_img);
				TextView tabName = (TextView) inflate.findViewById(R.id.tab_name);
				// Artist tabs always show text. Otherwise a tab whose key is "vip" shows an image
				// with its text hidden.
				if (mIsArtist) {
					img.setVisibility(View.GONE);
					tabName.setVisibility(View.VISIBLE);
					tabName.setText(mTabList.get(index).value);
				} else {
					if ("vip".equals(mTabList.get(index).key)) {
						img.setVisibility(View.VISIBLE);
						img.setImageResource(R.mipmap.ic_vip_title);
						tabName.setVisibility(View.GONE);
					} else {
						img.setVisibility(View.GONE);
						tabName.setVisibility(View.VISIBLE);
						tabName.setText(mTabList.get(index).value);
					}
				}

				commonPagerTitleView.setContentView(inflate);
				commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

					// The selected title turns bold in the highlight color, and onDeselected
					// restores the normal style. On the "vip" tab the text is hidden, so the
					// change is not visible there.
					@Override
					public void onSelected(int index, int totalCount) {
						tabName.setTextColor(Color.parseColor("#FF77B4"));
						tabName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置文字加粗
					}

					@Override
					public void onDeselected(int index, int totalCount) {
						tabName.setTextColor(Color.parseColor("#737373"));
						tabName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); //普通字体
					}

					@Override
					public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

					}

					@Override
					public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

					}
				});
				commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Titles and pages share mTabList indices, so tapping a title selects the
						// page with the same index.
						mViewPager.setCurrentItem(index);
					}
				});

				return commonPagerTitleView;
			}


			@Override
			public IPagerIndicator getIndicator(Context context) {
				CommonPagerIndicator indicator = new CommonPagerIndicator(context);
				// MODE_EXACTLY draws the indicator drawable at the fixed 30 by 15 dp size set
				// below, not stretched to the title width.
				indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
				Drawable bgDrawable = ContextCompat.getDrawable(mContext, R.mipmap.colorbar_new);
				indicator.setIndicatorDrawable(bgDrawable);
				indicator.setDrawableHeight(DensityUtil.dip2px(15));
				indicator.setDrawableWidth(DensityUtil.dip2px(30));
				return indicator;
			}

		});
		mScrollIndicatorView.setNavigator(mCommonNavigator);
		ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
	}

	private void initBottomTab() {
		mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, mIsArtist ? 1 : 2, mIsArtist));
		mBottomScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
			@Override
			public void onItemSelected(View selectItemView, int currentPosition, int lastPosition) {
				// report the chosen bottom tab to the caller
				if (mIsArtist) {
					// The mapping is offset by one between modes: artist position 2 gives 13,
					// while non-artist position 3 gives 13. Positions with no case, such as artist
					// 1 or non-artist 2, set no code here, so the caller gets whatever result was
					// set before.
					switch (currentPosition) {
						case 0:
							setResult(10);
							break;
						case 2:
							setResult(13);
							break;
						case 3:
							setResult(14);
							break;
						case 4:
							setResult(15);
							break;
						default:
							break;
					}
				} else {
					switch (currentPosition) {
						case 0:
							setResult(10);
							break;
						case 1:
							setResult(11);
							break;
						case 3:
							setResult(13);
							break;
						case 4:
							setResult(14);
							break;
						case 5:
							setResult(15);
							break;
						default:
							break;
					}
				}
				// Any bottom-tab selection closes the panel, whether or not a result code was set.
				finish();
			}
		});
	}

	private void initView() {
		// The adapter receives mTabList itself, so requestTag's clear and addAll show up after
		// notifyDataSetChanged.
		mScrollIndicatorViewAdapter = new ScrollIndicatorViewAdapter(getSupportFragmentManager(), mIsArtist, mTabList);
		mViewPager.setAdapter(mScrollIndicatorViewAdapter);
		initIndicator();
		// The unlock overlay is updated in onPageScrolled, so it is refreshed on every scroll
		// frame, using the page at position.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mIsArtist) {
					mHighPraiseUnlock.setVisibility(View.GONE);
				} else {
					initHighPraiseUI(mTabList.get(position).isclassic);
				}
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Shows the unlock overlay only for a tab whose isclassic is "1" and only while the "haoping"
	 * preference is false. For example, isclassic "1" with the preference false gives VISIBLE, and
	 * "0" or null gives GONE, since equals on the literal accepts null.
	 */
	private void initHighPraiseUI(String isclassic) {
		if ("1".equals(isclassic)) {
			if (!mPrefs.getBoolean("haoping", false)) {
				mHighPraiseUnlock.setVisibility(View.VISIBLE);
				mHighPraiseUnlock.requestFocus();
				mHighPraiseUnlock.setClickable(true);
				if (mIsFullScreen) {
					mUnlockIv.setImageDrawable(getResources().getDrawable(R.mipmap.high_praise_unlock));
				}
			} else {
				mHighPraiseUnlock.setVisibility(View.GONE);
			}
		} else {
			mHighPraiseUnlock.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests page 1 with needtag "yes" and count "0", plus type "art" in artist mode. The call
	 * runs on the io scheduler and delivers its result on the main thread.
	 */
	private void requestTag() {
		final List<DiaryResPageCache> pageCacheList = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("needtag", "yes");
		map.put("page", "1");
		map.put("count", "0");
		if (mIsArtist) {
			map.put("type", "art");
		}
		mTagSubscription = RetrofitHelper.getDiaryResApi()
				.getMoreBgRes(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<MoreBgResEntity>() {
					@Override
					public void call(MoreBgResEntity entity) {
						// The list is rebuilt from scratch. Non-artist mode starts with the local
						// "keep" collect tab, and server tags are appended only when reCode is
						// "0", so any other reCode leaves just that tab, or nothing in artist
						// mode.
						mTabList.clear();
						if (!mIsArtist) {
							mTabList.add(new MoreBgResEntity.TagBean("keep", getString(R.string.collect), ""));
						}
						if ("0".equals(entity.reCode)) {
							mTabList.addAll(entity.tag);
						}
						// Posts the same list object, tagged 2, to RxBus subscribers.
						RxBus.getInstance().post(new UpdateEditorTagEvent(2, mTabList));
						for (int i = 0; i < mTabList.size(); i++) {
							// Writes one page-cache row per tag with id "bg_" plus the key and
							// page 1; for example, key "keep" gives "bg_keep".
							pageCacheList.add(new DiaryResPageCache("bg_" + mTabList.get(i).key, mTabList.get(i).key, 1));
						}
						DatabaseBusiness.insertDiaryResPageCacheList(pageCacheList);
						// Both the navigator and the pager adapter are refreshed so titles and
						// pages match in count.
						mCommonNavigator.notifyDataSetChanged();
						mScrollIndicatorViewAdapter.notifyDataSetChanged();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// On a network error only non-artist mode falls back to the single collect
						// tab; in artist mode the list is left as it was.
						if (!mIsArtist) {
							mTabList.clear();
							mTabList.add(new MoreBgResEntity.TagBean("keep", getString(R.string.collect), ""));
							RxBus.getInstance().post(new UpdateEditorTagEvent(2, mTabList));
							for (int i = 0; i < mTabList.size(); i++) {
								pageCacheList.add(new DiaryResPageCache("bg_" + mTabList.get(i).key, mTabList.get(i).key, 1));
							}
							DatabaseBusiness.insertDiaryResPageCacheList(pageCacheList);
							mCommonNavigator.notifyDataSetChanged();
							mScrollIndicatorViewAdapter.notifyDataSetChanged();
						}

						throwable.printStackTrace();
					}
				});
	}

	@OnClick({R.id.up_arrow, R.id.iv_back, R.id.img_template_top_search, R.id.img_template_search, R.id.tv_custom, R.id.tv_go_now})
	public void onViewClicked(View view) {
		switch (view.getId()) {

			// Both search icons open the same search screen with type "bg". Its result comes back
			// under REQUEST_SEARCH.
			case R.id.img_template_top_search:
			case R.id.img_template_search:
				Intent intent = new Intent();
				intent.setClass(mContext, SearchMaterialActivity.class);
				intent.putExtra("type", "bg");
				startActivityForResult(intent, REQUEST_SEARCH);
				break;
			case R.id.up_arrow:
				// The up arrow expands the panel to full screen with a transparent status bar that
				// uses light-mode icons.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				StatusBarUtil.transparencyBar(this);
				StatusBarUtil.StatusBarLightMode(this);

				float screenWidth = Utils.getScreenWidth(this);
				float screenHeight = Utils.getScreenHeight(this);

				// Worked example: 1080 by 1920 gives about 1.78, which is at most 1.86, so the
				// full app height is used. 1080 by 2340 gives about 2.17, so the status bar height
				// is subtracted.
				if ((screenHeight / screenWidth) <= 1.86) {
					attrs.height = DiaryApplication.getHeight();
				} else {
					attrs.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
				}

				getWindow().setAttributes(attrs);

				mIsFullScreen = true;
				// Full-screen mode also changes the header. The back arrow and title appear, the
				// up arrow hides, the top margin becomes 32 dp, and the top search icon replaces
				// the template one.
				mUnlockIv.setImageDrawable(getResources().getDrawable(R.mipmap.high_praise_unlock));
				mBack.setVisibility(View.VISIBLE);
				mTitle.setVisibility(View.VISIBLE);
				mUpArrow.setVisibility(View.GONE);
				mBgImg.setBackground(getResources().getDrawable(R.mipmap.template_bg));
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTopTitleView.getLayoutParams();
				params.topMargin = DensityUtil.dip2px(32);
				mTopTitleView.setLayoutParams(params);
				mTopSearchView.setVisibility(View.VISIBLE);
				mTemplateSearchView.setVisibility(View.GONE);
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_custom: {
				// Opens the album for a single image, which returns under the artist request code.
				// The FileProvider authority is the same one onActivityResult uses for the crop.
				EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
						.setFileProviderAuthority("com.evrovex.diary.fileProvider")
						.setCount(1)
						.setMode(1)
						.start(REQUEST_CODE_CHOOSE_SINGLE_ARTIST);
			}
			break;
			case R.id.tv_go_now:
				// The flag is set before leaving so that onResume, on return, records the rating
				// as done.
				isClickHaoPing = true;
				jumpToMarket();
				break;
		}
	}

	/**
	 * Opens this package's store page through a market URI. If no app handles the intent, the
	 * exception is caught and a toast is shown instead.
	 */
	private void jumpToMarket() {
		try {
			String marketUrl = "market://details?id=" + getPackageName();
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setData(Uri.parse(marketUrl));
			// Request code 100 is the one onActivityResult checks to record the rating.
			startActivityForResult(localIntent, 100);
		} catch (Exception e) {
			CustomToask.showToast(getString(R.string.jump_market_fail));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Returning from the store with code 100 hides the overlay and saves "haoping" whatever
		// resultCode is.
		if (requestCode == 100) { // 评分
			mHighPraiseUnlock.setVisibility(View.GONE);
			mEditor.putBoolean("haoping", true);
			mEditor.commit();
		} else {
			switch (requestCode) {
				// Three kinds of result share code 0. A ready item under "diarybg" is passed
				// straight back. A list of gallery paths starts a crop. Anything else while
				// mIsCroped is true is the crop returning.
				case REQUEST_CODE_CHOOSE_SINGLE_COMMON: {
					if (intent != null) {
						if (intent.getSerializableExtra("diarybg") != null) {//在线和收藏的本地 取旧的数据
							Intent backIntent = this.getIntent();
							backIntent.putExtra("diarybg", intent.getSerializableExtra("diarybg"));
							DiaryBgActivity.this.setResult(0, backIntent);
							finish();
						} else if (intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths") != null &&
								intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths").size() > 0) {//本地自定义的需要裁剪
							// mIsCroped is set before the crop starts, so the crop's own code-0
							// result takes the last branch instead of starting another crop.
							if (!mIsCroped) {
								mCropFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Utils.generateFileName("png"));
								String path = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths").get(0);
								mIsCroped = true;
								try {
									cropImageUri(FileProvider.getUriForFile(this, "com.evrovex.diary.fileProvider", new File(path)), 0);
								} catch (Exception e) {
									// Without a crop app the picture is used uncropped, as an
									// artist's custom background is.
									mIsCroped = false;
									compress(path, COMMON_CUSTOM);
								}
							}
						} else {//裁切
							if (mIsCroped) {
								// Only a successful crop is compressed. A cancelled crop clears
								// the flag so the next pick starts over.
								if (resultCode == RESULT_OK) {
									compress(mCropFile.getAbsolutePath(), COMMON_CUSTOM);
								} else {
									mIsCroped = false;
								}
							}
						}
					} else {
						// A null intent also resets the crop flag.
						mIsCroped = false;
					}
				}
				break;
				case REQUEST_CODE_CHOOSE_SINGLE_ARTIST:
					// An artist pick is compressed directly, with no cropping step.
					if (mIsArtist) {
						if (intent != null) {
							List<String> mSelected = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
							if (mSelected != null && mSelected.size() > 0) {
								compress(mSelected.get(0), ARTIST_CUSTOM);
							}
						}
					}
					break;
				case REQUEST_SEARCH:
					// A search result is sent back as "diarybg" with result code 0, the same form
					// as case 0's ready item.
					if (resultCode == RESULT_OK) {
						DiaryBgItem item = (DiaryBgItem) intent.getSerializableExtra("diarybg");
						Intent backIntent = ((Activity) mContext).getIntent();
						backIntent.putExtra("diarybg", item);
						((Activity) mContext).setResult(0, backIntent);
						((Activity) mContext).finish();
					}
					break;
			}
		}
	}


	/**
	 * 压缩图片
	 *
	 * @param pic 照片地址
	 */
	private void compress(final String pic, final String type) {
		// Luban writes into the app's external pictures folder, or into
		// FileUtils.getDiaryAlbumPath when that folder is null. ignoreBy(100) leaves images under
		// 100 KB uncompressed.
		File cacheDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		Luban.with(this)
				.load(pic)
				.ignoreBy(100)
				.setTargetDir(cacheDir != null ? cacheDir.getAbsolutePath() : FileUtils.getDiaryAlbumPath())
				.filter(new CompressionPredicate() {
					@Override
					public boolean apply(String path) {
						// Empty paths and GIFs are excluded from compression.
						return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
					}
				})
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
						// A single dialog instance is created on the first start and reused
						// afterwards.
						if (mLoadDialog == null) {
							mLoadDialog = DialogShower.showPending(DiaryBgActivity.this, getString(R.string.compressing), false);
						}
					}

					@Override
					public void onSuccess(File file) {
						if (mLoadDialog != null && mLoadDialog.isShowing()) {
							mLoadDialog.dismiss();
						}
						// On success the compressed file path is returned under "img" with
						// RESULT_OK, and the panel closes.
						if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.exists()) {
							Intent intent = getIntent();
							intent.putExtra("img", file.getAbsolutePath());
							intent.putExtra("type", type);//用于判断是否是编辑器选择的自定义背景
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if (mLoadDialog != null && mLoadDialog.isShowing()) {
							mLoadDialog.dismiss();
						}
						// On error the original path is returned instead, so the pick still
						// reaches the caller.
						if (!TextUtils.isEmpty(pic)) {
							Intent intent = getIntent();
							intent.putExtra("img", pic);
							intent.putExtra("type", type);//用于判断是否是编辑器选择的自定义背景
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				}).launch();
	}

	/**
	 * Asks a crop app to use the screen width by the print page height as both the aspect ratio
	 * and the output size. For example, 1080 and 1500 give a 1080:1500 crop saved as a 1080 by
	 * 1500 image. mCropFile must be set first, because FileUtils.putCropOutput directs the output
	 * there, and return-data false keeps the bitmap out of the result intent.
	 */
	private void cropImageUri(Uri uri, int requestCode) {
		int width = Utils.getScreenWidth(mContext);
		int height = Utils.getPrintDiaryPageHeight();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		FileUtils.putCropOutput(mContext, intent, mCropFile);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // face detection
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onPause() {
		// Passing zero for both animations turns off the transition animation at this point.
		// onPageEnd pairs with the onPageStart call in onResume.
		overridePendingTransition(0, 0);
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}


	@Override
	protected void onDestroy() {
		// Unsubscribing stops the tag callback from touching adapters and views after the activity
		// is destroyed.
		if (mTagSubscription != null && !mTagSubscription.isUnsubscribed()) {
			mTagSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		// After the rating button, coming back here records "haoping" and hides the overlay, just
		// as the code-100 result does.
		if (isClickHaoPing) {
			mHighPraiseUnlock.setVisibility(View.GONE);
			mEditor.putBoolean("haoping", true);
			mEditor.commit();
		}
	}

	/**
	 * Creates one page per mTabList entry. Artist mode always uses MoreBgChildFragment. Non-artist
	 * mode uses CollectBgChildFragment at position 0, IntergralBackFragment for the "score" key,
	 * and MoreBgChildFragment for every other tag.
	 */
	public static class ScrollIndicatorViewAdapter extends FragmentPagerAdapter {
		private boolean mIsArtist;
		private List<MoreBgResEntity.TagBean> mTabList;

		public ScrollIndicatorViewAdapter(FragmentManager fragmentManager, boolean isArtist, List<MoreBgResEntity.TagBean> tabList) {
			super(fragmentManager);
			mIsArtist = isArtist;
			mTabList = tabList;
		}

		@Override
		public Fragment getItem(int position) {
			if (mIsArtist) {
				return MoreBgChildFragment.newInstance(mTabList.get(position), null, mIsArtist);
			} else {
				if (0 == position) {
					return CollectBgChildFragment.newInstance(mTabList.get(position), mIsArtist);
				} else {
					if (mTabList.get(position).key.equals("score")) {
						return IntergralBackFragment.newInstance(true);
					} else {
						return MoreBgChildFragment.newInstance(mTabList.get(position), null, mIsArtist);
					}
				}
			}
		}

		@Override
		public int getCount() {
			// The count follows the shared list's size, so new tags appear as pages once
			// notifyDataSetChanged is called.
			return mTabList.size();
		}
	}
}
