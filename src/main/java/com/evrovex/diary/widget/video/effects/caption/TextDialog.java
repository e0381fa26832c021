/*
 * Shows a full-screen text editor dialog for a video caption, seeded from an EditTextInfo passed
 * in its arguments and handing the edited values back when it closes. The user switches between
 * three panels: keyboard input, a grid of the user's fonts fetched from the server, and text and
 * stroke color pickers. Two buttons shrink or grow the font size, repeating while held, through a
 * Handler message loop. On every dismissal the text, colors, font path, size and (for new text)
 * measured view size are written back into the same EditTextInfo and sent to the
 * OnStateChangeListener. A static flag lets only one dialog be created until that dismissal.
 */
package com.evrovex.diary.widget.video.effects.caption;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.effect.ActionBase;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.FontSortActivity;
import com.evrovex.diary.activity.FontsNewLibActivity;
import com.evrovex.diary.adapter.MyVideoFontAdapter;
import com.evrovex.diary.adapter.TextColorAdapter;
import com.evrovex.diary.adapter.TextShadowAdapter;
import com.evrovex.diary.adapter.TextShadowItem;
import com.evrovex.diary.bean.common.MyFontListBean;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.ArithUtil;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.rx.FontDetailUseFontEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.GridItemDecoration;
import com.evrovex.diary.widget.SpacesItemsDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.video.event.DisplayVideoGuideEvent;
import com.evrovex.diary.widget.video.widget.AutoResizingEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Must be built through newInstance so that the arguments onCreateView reads are present and the
 * single-instance flag is set.
 */
public class TextDialog extends DialogFragment implements View.OnClickListener {
	private static final String TAG = "TextDialog";

	/**
	 * Panel indices for setTabUI; any other value, such as -1, leaves no tab highlighted.
	 */
	private static final int INDEX_KEYBOARD =0;   //键盘输入文字
	private static final int INDEX_FONT = 1;      //字体
	private static final int INDEX_FONT_COLOR=2;  //字体颜色

	/**
	 * Caption animation effect ids; POSITION_FONT_ANIM_ARRAY maps a list position to one of them.
	 */
	public static final int EFFECT_NONE = 0;
	public static final int EFFECT_UP = 1;
	public static final int EFFECT_DOWN = 2;
	public static final int EFFECT_LEFT = 3;
	public static final int EFFECT_RIGHT = 4;
	public static final int EFFECT_FADE = 5;
	public static final int EFFECT_LINEARWIPE = 6;
	public static final int EFFECT_SCALE = 7;

	private ImageView mIvTabKeyboard,mIvTabFont,mIvTabColor;//输入面板,字体面板,颜色面板
	private ImageView mIvTabDelSize, mIvTabAddSize;//减小字号,增加字号
	private TextView mTvTabConfirm;//完成
	private RelativeLayout mTabContentLayout;
	private LinearLayout mTabContentColorLayout;

	private TextView mTvDelTextSize, mTvAddTextSize; //减小字号的提示,增加字号的提示

	private int REQUEST_SORT = 5;
	private OnStateChangeListener mOnStateChangeListener;
	private AutoResizingEditText mEditView;
	private AutoResizingEditText mInvisibleEditView;
	/**
	 * Arrives through the "edit" argument and is the object filled in by callbackResult and passed
	 * to the listener.
	 */
	private EditTextInfo mEditInfo;
	private int mAnimationSelectPosition;
	private boolean mUseInvert = false;

	ActionBase mActionBase;
	/**
	 * Color resource ids for the text color grid, shown in 3 horizontal rows, so 27 entries make 9
	 * columns.
	 */
	private int mTextColors[] =new int[]{
			R.color.text_color_array1,
			R.color.text_color_array2, R.color.text_color_array3, R.color.text_color_array4,
			R.color.text_color_array5, R.color.text_color_array6, R.color.text_color_array7,
		    R.color.text_color_array8, R.color.text_color_array9, R.color.text_color_array10,
		    R.color.text_color_array11, R.color.text_color_array12, R.color.text_color_array13,
		    R.color.text_color_array14, R.color.text_color_array15, R.color.text_color_array16,
		    R.color.text_color_array17, R.color.text_color_array18, R.color.text_color_array19,
		    R.color.text_color_array20, R.color.text_color_array21, R.color.text_color_array22,
		    R.color.text_color_array23, R.color.text_color_array24, R.color.text_color_array25,
		    R.color.text_color_array26, R.color.text_color_array27
	};

	/**
	 * Indexed by list position: position 2 gives EFFECT_RIGHT and position 3 gives EFFECT_LEFT, so
	 * the order differs from the numeric ids.
	 */
	public static final int[] POSITION_FONT_ANIM_ARRAY = new int[]{EFFECT_NONE, EFFECT_UP, EFFECT_RIGHT, EFFECT_LEFT, EFFECT_DOWN, EFFECT_LINEARWIPE, EFFECT_FADE, EFFECT_SCALE};
	/**
	 * Delay in milliseconds before a size label is hidden after the finger lifts.
	 */
	private static final int MSG_FONT_CHANGE_DELAY = 500;
	/**
	 * Inclusive font size bounds, compared against the rounded size.
	 */
	private static final int DEFAULT_MIN_SIZE = 10;
	private static final int DEFAULT_MAX_SIZE = 100;

	private static final int MSG_DEL_FONT_SIZE = 1;
	private static final int MSG_ADD_FONT_SIZE = 2;
	private static final int MSG_DEL_HIDE = 3;
	private static final int MSG_ADD_HIDE = 4;

	private RecyclerView mTabTextColorRecyclerView; //字体颜色

	private RecyclerView mTabTextShadowColorRecyclerView;//描边颜色
	private TextShadowAdapter mTextShadowAdapter;//描边颜色 Adapter

	private TextColorAdapter mTextColorAdapter;//字体颜色
	/**
	 * Backing list for the font grid; replaced on page 1, appended otherwise, and handed to the
	 * sort screen.
	 */
	private List<MyFontListEntity.DataBean> mMyFontList = new ArrayList<>();
	private LRecyclerViewAdapter mLRecyclerViewAdapter;

	private LRecyclerView mTabFontRecyclerView;
	/**
	 * Stroke colors paired by index with mShadowImgs; both arrays must have the same length,
	 * because initTextShadowColorView reads mShadowImgs[i] for every i of this array.
	 */
	private int mShadowColors[]={
			R.color.text_shadow1,R.color.white,R.color.text_shadow2,R.color.text_shadow3,
			R.color.text_shadow4,R.color.text_shadow5,R.color.text_shadow6,R.color.text_shadow7,
			R.color.text_shadow8,R.color.text_shadow9,R.color.text_stroke_ext_1, R.color.text_stroke_ext_2,
			R.color.text_shadow12,R.color.text_shadow13
	};

	private int mShadowImgs[]={
			R.mipmap.text_stroke_1,R.mipmap.text_stroke_2,R.mipmap.text_stroke_3,R.mipmap.text_stroke_4,
			R.mipmap.text_stroke_5,R.mipmap.text_stroke_6,R.mipmap.text_stroke_7,R.mipmap.text_stroke_8,
			R.mipmap.text_stroke_9,R.mipmap.text_stroke_10,R.mipmap.text_stroke_11,R.mipmap.text_stroke_12,
			R.mipmap.text_stroke_13,R.mipmap.text_stroke_14
	};
	private ArrayList<TextShadowItem> mTextShadowList=new ArrayList<TextShadowItem>();

	private int mFontPageNum = 1;
	/**
	 * Requested page size; with 999, page 1 is in practice the whole list and paging never
	 * advances.
	 */
	private int mPageSizeFont = 999;
	private boolean mIsReEdit = false;

	//字号改变的标识 增加或者减小
	private boolean mIsOperateFontSize = false;
	private Subscription mUserFontSub;

	private MyVideoFontAdapter mMyFontAdapter;

	/**
	 * Retries until the soft keyboard opens: when showSoftInput returns false, openKeyboard posts
	 * this runnable again 300 ms later. This repeats until it succeeds or the fragment loses its
	 * activity. On success the caret moves to the end of the text. Exceptions are only printed,
	 * which ends the retry chain.
	 */
	private Runnable mOpenKeyboardRunnable = new Runnable() {
		@Override
		public void run() {

			if(getActivity() == null ){
				return;
			}

			try {
				requestFocusForKeyboard();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.showSoftInput(mEditView, 0);
				if (!isOpen) {
					openKeyboard();
					setTabUI(INDEX_KEYBOARD);//打开键盘UI
				} else {
					mEditView.setSelection(mEditView.length());
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	};


	//返回对话框创建一个新的TextDiaolog
	public static TextDialog newInstance(EditTextInfo editInfo, boolean isReEdit, boolean useInvert) {
		if (sIsShowing) {
			return null;
		}

		sIsShowing = true;

		TextDialog dialog = new TextDialog();
		Bundle args = new Bundle();
		args.putSerializable("edit", editInfo);
		args.putBoolean("reEdit", isReEdit);
		args.putBoolean("invert", useInvert);

		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Set in newInstance and cleared only in onDismiss; a dialog created but never shown keeps it
	 * true.
	 */
	public static boolean sIsShowing;

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mFontSizeChangeHandler != null) {
			mFontSizeChangeHandler.removeCallbacksAndMessages(null);
		}

		if (mUserFontSub != null && !mUserFontSub.isUnsubscribed()) {
			mUserFontSub.unsubscribe();
		}
		callbackResult();
		sIsShowing = false;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dia = super.onCreateDialog(savedInstanceState);
		if (dia != null) {
			dia.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						return true;
					}
					return false;
				}
			});
			dia.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		return dia;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments are read here rather than in onCreate, so every view setup below depends on
		// them.
		View v =View.inflate(getActivity(), R.layout.aliyun_svideo_qupai_row_text_bottom, null);

		mEditInfo=(EditTextInfo) getArguments().getSerializable("edit");
		mIsReEdit = getArguments().getBoolean("reEdit");
		mUseInvert = getArguments().getBoolean("invert");
		// Without edit info the dialog closes once shown and returns the bare view; none of the views
		// below are set up.
		if(mEditInfo ==null){
			v.post(this::dismiss);
			return v;
		}
		mEditView = (AutoResizingEditText) v
				.findViewById(R.id.qupai_overlay_content_text);

		mEditView.setTextOnly(mEditInfo.isTextOnly);
		mEditView.setText(mEditInfo.text);
		String path = mEditInfo.font;
		//使用默认字体
		if (TextUtils.isEmpty(mEditInfo.font)) {
			path = FileConstants.FONT_FOLDER + "alifont/Alibaba-PuHuiTi-Regular.otf";
		}

		mEditView.setFontPath(path);
		mEditView.setFontSize(mEditInfo.fontSize);
		mEditView.setCurrentColor(mEditInfo.textColor);
		mEditView.setTextStrokeColor(mEditInfo.textStrokeColor);

		// Fixed width and height are applied only to captions that are not text-only.
		if (!mEditInfo.isTextOnly){
			mEditView.setTextWidth(mEditInfo.textWidth);
			mEditView.setTextHeight(mEditInfo.textHeight);
		}

		// initView must run first because the init methods after it use the views it looks up.
		// getMyFontList runs after initTextFontView, since its result fills that adapter.
		initView(v);//初始化view
		initRxBus();
		initTextColorView(v);
		initTextShadowColorView(v);
		initTextFontView(v);

		getMyFontList();//获取字体列表
		requestFocusForKeyboard();
		setOnTouch();
		return v;
	}

	/**
	 * Looks up the tab bar and panels and routes all their clicks to onClick.
	 */
	private void initView(View v) {
		mIvTabKeyboard =(ImageView)v.findViewById(R.id.iv_tab_keyboard);
		mIvTabFont =(ImageView)v.findViewById(R.id.iv_tab_font);
		mIvTabColor =(ImageView)v.findViewById(R.id.iv_tab_color);
		mIvTabDelSize =(ImageView)v.findViewById(R.id.iv_tab_delsize);
		mIvTabAddSize =(ImageView)v.findViewById(R.id.iv_tab_addsize);
		mTvTabConfirm =(TextView)v.findViewById(R.id.tv_tab_confirm);

		mTvDelTextSize = (TextView) v.findViewById(R.id.tv_del_size);
		mTvAddTextSize = (TextView) v.findViewById(R.id.tv_add_size);

		mTabContentLayout =(RelativeLayout)v.findViewById(R.id.tab_content_layout);
		mTabContentColorLayout =(LinearLayout)v.findViewById(R.id.content_color_layout);
		mTabTextColorRecyclerView =(RecyclerView)v.findViewById(R.id.text_color_recyclerview);
		mTabTextShadowColorRecyclerView =(RecyclerView)v.findViewById(R.id.shadow_color_recyclerview);
		mTabFontRecyclerView = (LRecyclerView) v.findViewById(R.id.mFontRecyclerView);

		//设置事件监听器
		mIvTabKeyboard.setOnClickListener(this);
		mIvTabFont.setOnClickListener(this);
		mIvTabColor.setOnClickListener(this);
		mIvTabDelSize.setOnClickListener(this);
		mIvTabAddSize .setOnClickListener(this);
		mTvTabConfirm.setOnClickListener(this);
		mTvDelTextSize.setOnClickListener(this);
		mTvAddTextSize.setOnClickListener(this);
	}

	/**
	 * A tapped swatch's resource id is resolved to a color int, stored in the adapter for
	 * highlighting and applied to the edit view immediately.
	 */
	private void initTextColorView(View v) {
		mTextColorAdapter = new TextColorAdapter(v.getContext(), mTextColors);
		mTabTextColorRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(v.getContext(), 3, LinearLayoutManager.HORIZONTAL, false));
		mTabTextColorRecyclerView.setAdapter(mTextColorAdapter);
		mTabTextColorRecyclerView.addItemDecoration(new GridItemDecoration(v.getContext(), true,
				v.getContext().getResources().getDrawable(R.drawable.color_divider)));

		mTextColorAdapter.setOnColorClickListenet((resid) -> {
			int color = ContextCompat.getColor(v.getContext(), resid);
			mTextColorAdapter.setTextColor(color);
			mEditView.setCurrentColor(color);
			mTextColorAdapter.notifyDataSetChanged();
		});
	}

	private void initTextShadowColorView(View v) {

		// Item 0 is the "no stroke" entry with color 0 and starts selected. The loop adds 14 more,
		// so the list has 15 and list position p uses mShadowColors[p - 1].
		mTextShadowList.add(new TextShadowItem(0, R.mipmap.no_shadow, true));
		for(int i=0;i<mShadowColors.length;i++){
			mTextShadowList.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i], false));
		}

		mTextShadowAdapter = new TextShadowAdapter(v.getContext(), mTextShadowList);

		WrapContentLinearLayoutManager layoutManager =
				new WrapContentLinearLayoutManager(v.getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		mTabTextShadowColorRecyclerView.setLayoutManager(layoutManager);
		mTabTextShadowColorRecyclerView.addItemDecoration(new SpacesItemsDecoration(DensityUtil.dip2px(10)));

		mTabTextShadowColorRecyclerView.setAdapter(mTextShadowAdapter);
		// Exactly one item stays marked used. Position 0 sets stroke color 0 and skips the color
		// lookup, since 0 is not a resource id; for example, position 3 applies the color of
		// mShadowColors[2].
		mTextShadowAdapter.setOnClickListener((position) -> {
			for (int i = 0; i < mTextShadowList.size(); ++i) {
				if (i == position) {
					mTextShadowList.get(i).isUsed = true;
					if (i != 0) {
						int color = ContextCompat.getColor(v.getContext(), mTextShadowList.get(i).color);
						mEditView.setTextStrokeColor(color);
					} else {
						mEditView.setTextStrokeColor(0);
					}
				} else {
					mTextShadowList.get(i).isUsed = false;
				}
			}

			mTextShadowAdapter.notifyDataSetChanged();
		});
	}

	/**
	 * Four-column font grid with a footer for the store and sort buttons. Pull-to-refresh is
	 * disabled, so the refresh listener only matters if it is triggered some other way.
	 */
	private void initTextFontView(View v) {
		mTabFontRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(v.getContext(), 4));
		mMyFontAdapter = new MyVideoFontAdapter(v.getContext());
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMyFontAdapter);
		addFootView(v, mLRecyclerViewAdapter);

		mTabFontRecyclerView.setPullRefreshEnabled(false);
		mTabFontRecyclerView.setAdapter(mLRecyclerViewAdapter);

		// Highlights the font whose file name matches the current path, which is the default font
		// path when the info had none.
		if (!TextUtils.isEmpty(mEditView.getFontPath())) {
			mMyFontAdapter.setSelectedName(FileUtils.getFileName(mEditView.getFontPath()));
		}

		mTabFontRecyclerView.setOnRefreshListener(() -> {
			mFontPageNum = 1;
			getMyFontList();
		});

		mMyFontAdapter.setOnItemClickListener((bean) -> {useFont(bean.name);});
	}

	/**
	 * Applies fonts picked in other screens while this dialog is open. The subscription is kept so
	 * onDismiss can unsubscribe it.
	 */
	private void initRxBus() {
		mUserFontSub = RxBus.getInstance().toObserverable(FontDetailUseFontEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((event) -> {useFont(event.fontBean.name);});
	}

	/**
	 * Clears all three tabs before highlighting one, so only the chosen tab looks selected.
	 */
	private void setTabUI(int index) {//0表示键盘，1表示字体，2表示颜色
		mIvTabKeyboard.setImageResource(R.mipmap.diary_text_keyboard);
		mIvTabKeyboard.setBackground(null);
		mIvTabFont.setImageResource(R.mipmap.diary_text_font);
		mIvTabFont.setBackground(null);
		mIvTabColor.setImageResource(R.mipmap.diary_text_color);
		mIvTabColor.setBackground(null);
		switch(index){
			case INDEX_KEYBOARD:
				mIvTabKeyboard.setImageResource(R.mipmap.diary_text_keyboard_selected);
				mIvTabKeyboard.setBackgroundResource(R.drawable.round_3_pink_bg);
				break;
			case INDEX_FONT:
				mIvTabFont.setImageResource(R.mipmap.diary_text_font_selected);
				mIvTabFont.setBackgroundResource(R.drawable.round_3_pink_bg);
				break;
			case INDEX_FONT_COLOR:
				mIvTabColor.setImageResource(R.mipmap.diary_text_color_selected);
				mIvTabColor.setBackgroundResource(R.drawable.round_3_pink_bg);
				break;
		}
	}

	/**
	 * 添加FootView
	 */
	private void addFootView(View v, LRecyclerViewAdapter lRecyclerViewAdapter) {
		View footView = View.inflate(v.getContext(), R.layout.item_my_font_foot, null);
		ImageView fontLibView = (ImageView) footView.findViewById(R.id.font_lib);
		ImageView fontSortView = (ImageView) footView.findViewById(R.id.font_sort);
		fontLibView.setOnClickListener((view) -> {
			//去往字体商店
			Intent intent = new Intent(v.getContext(), FontsNewLibActivity.class);
			intent.putExtra("intent_type", 1);
			startActivity(intent);
		});

		fontSortView.setOnClickListener((view) -> {
			//去往排序
			Intent intent = new Intent(v.getContext(), FontSortActivity.class);
			intent.putExtra("fontlist", (Serializable) mMyFontList);
			startActivityForResult(intent, REQUEST_SORT);
		});
		lRecyclerViewAdapter.addFooterView(footView);
	}


	/**
	 * Copies the named font with FileUtils.copyFile2Font and applies the returned path. If that
	 * throws, the previous font and selection stay. An empty name changes nothing, but the grid is
	 * still redrawn.
	 */
	private void useFont(String name) {
		if (!TextUtils.isEmpty(name)) {
			try {
				String path = FileUtils.copyFile2Font(name);
				mEditView.setFontPath(path);
				mMyFontAdapter.setSelectedName(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mMyFontAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取用户下载的字体列表
	 */
	private void getMyFontList() {
		Map<String, String> map = new HashMap<>();
		map.put("page", "" + mFontPageNum);
		map.put("count", "" + mPageSizeFont);
		RetrofitHelper.getDiaryApi().getMyFontList(map)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe((entity) -> {
					// Ends the refresh state on both the success and error paths so the list never
					// stays in a loading state.
					mTabFontRecyclerView.refreshComplete(mPageSizeFont);
					// Only reCode "0" counts as success; any other code shows reMsg and keeps the
					// current list.
					if (TextUtils.equals("0", entity.reCode)) {
						// An empty data list on success leaves the list and the adapter untouched.
						if (!CommonUtils.isEmptyCollection(entity.data)) {
							if (mFontPageNum == 1) {
								mMyFontList.clear();
							}

							mMyFontList.addAll(entity.data);
							// Rechecks every entry, including those kept from earlier pages.
							for (MyFontListEntity.DataBean bean : mMyFontList) {
								File file = new File(FileConstants.DIARY_SD_DOWNLOAD + bean.name + ".ttf");
								if (file.exists()) {
									try {
										boolean md5Result = MD5Utils.check(file, bean.fmd5);
										if (md5Result) {
											bean.isDownload = true;
										} else {
											bean.isDownload = false;
											file.delete();
										}
									} catch (Exception e) {
										e.printStackTrace();
										bean.isDownload = false;
										file.delete();
									}
								} else {
									bean.isDownload = false;
								}
							}

							mMyFontAdapter.setDataList(mMyFontList);
						}
					} else {
						CustomToask.showToast(entity.reMsg);
					}
				}, (e) -> {
					mTabFontRecyclerView.refreshComplete(mPageSizeFont);
					e.printStackTrace();
				});
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mEditView == null) {
			return;
		}
		openKeyboard();
		setTabUI(INDEX_KEYBOARD);//打开键盘UI
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop(){
		super.onStop();
		closeKeyboard();
	}

	private void setOnTouch() {
		// ACTION_DOWN starts the repeat at once. ACTION_UP or ACTION_CANCEL stops it, picks the
		// normal or disabled icon from the current size, and restarts the 500 ms timer that hides
		// the size label. Returning false does not consume the event, so the view's own touch
		// handling still runs.
		mIvTabDelSize.setOnTouchListener((view, event) -> {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
							mFontSizeChangeHandler.sendEmptyMessageDelayed(MSG_DEL_FONT_SIZE, 0);
							mIvTabDelSize.setImageResource(R.mipmap.diary_text_delsize_selected);
					}
						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
							mFontSizeChangeHandler.removeMessages(MSG_DEL_FONT_SIZE);
							mFontSizeChangeHandler.removeMessages(MSG_DEL_HIDE);
							if (mEditView.getFontSize() <= DEFAULT_MIN_SIZE){
								mIvTabDelSize.setImageResource(R.mipmap.diary_text_delsize_not);
							} else {
								mIvTabDelSize.setImageResource(R.mipmap.diary_text_delsize);
							}
							mFontSizeChangeHandler.sendEmptyMessageDelayed(MSG_DEL_HIDE, MSG_FONT_CHANGE_DELAY);
					}
						break;
					default:
						break;
			}
				return false;
		});

		// Mirror of the shrink button. It has no default case, so other actions fall through the
		// switch without effect.
		mIvTabAddSize.setOnTouchListener((view, event) -> {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
							mFontSizeChangeHandler.sendEmptyMessageDelayed(MSG_ADD_FONT_SIZE, 0);
							mIvTabAddSize.setImageResource(R.mipmap.diary_text_addsize_selected);
					}
						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						mFontSizeChangeHandler.removeMessages(MSG_ADD_FONT_SIZE);
						mFontSizeChangeHandler.removeMessages(MSG_ADD_HIDE);
						if (mEditView.getFontSize() >= DEFAULT_MAX_SIZE){
							mIvTabAddSize.setImageResource(R.mipmap.diary_text_addsize_not);
						} else {
							mIvTabAddSize.setImageResource(R.mipmap.diary_text_addsize);
						}
						mFontSizeChangeHandler.sendEmptyMessageDelayed(MSG_ADD_HIDE, MSG_FONT_CHANGE_DELAY);
					}
						break;
				}
				return false;
		});
	}

	/**
	 * Created on the thread that builds the fragment and drives the held-button repeat. Each size
	 * message changes the size by 1 and posts itself again after 100 ms until the bound is crossed
	 * or the finger lifts.
	 */
	private Handler mFontSizeChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_DEL_FONT_SIZE: {
					// Skipped once the fragment is detached, which also ends the repeat chain.
					if (isAdded()) {
						// Shrinking always leaves room to grow, so the grow icon is reset from its
						// disabled state.
						mIvTabAddSize.setImageResource(R.mipmap.diary_text_addsize);
						float fontSize = mEditView.getFontSize();
						fontSize = ArithUtil.subFloat(fontSize, 1);
						// Example: 11.0 becomes 10.0, which rounds to 10 and is applied. The next
						// step gives 9.0, which rounds below 10, so a toast shows and no further
						// message is posted.
						if (Math.round(fontSize) < DEFAULT_MIN_SIZE){
							CustomToask.showToast(getString(R.string.mined));
						} else {
							// Marks that the size has been changed in this dialog.
							mIsOperateFontSize = true;
							mEditView.setFontSize(fontSize);
							//更新同步字号
							mTvDelTextSize.setText("" + Math.round(fontSize));
							mTvDelTextSize.setVisibility(View.VISIBLE);
							sendEmptyMessageDelayed(MSG_DEL_FONT_SIZE, 100);
						}
					}
				}
					break;

				case MSG_ADD_FONT_SIZE: {
					if(isAdded()) {
						// Growing always leaves room to shrink, so the shrink icon is reset.
						mIvTabDelSize.setImageResource(R.mipmap.diary_text_delsize);
						float fontSize = mEditView.getFontSize();
						fontSize = ArithUtil.addFloat(fontSize, 1);
						// Example: 100.0 becomes 101.0, which rounds above 100, so the size stays
						// and the repeat stops with a toast.
						if (Math.round(fontSize) > DEFAULT_MAX_SIZE){
							CustomToask.showToast(getString(R.string.maxed));
						} else {
							mIsOperateFontSize = true;
							mEditView.setFontSize(fontSize);
							//更新同步字号
							mTvAddTextSize.setText("" + Math.round(fontSize));
							mTvAddTextSize.setVisibility(View.VISIBLE);

							sendEmptyMessageDelayed(MSG_ADD_FONT_SIZE, 100);
						}
					}
				}
					break;

				// Hides the label shown during the press once the 500 ms after release has passed.
				case MSG_DEL_HIDE: {
					mTvDelTextSize.setVisibility(View.GONE);

				}
					break;

				case MSG_ADD_HIDE: {
					mTvAddTextSize.setVisibility(View.GONE);
				}
					break;
			}
		}

	};


	/**
	 * Does nothing when no listener is set or the views were never built. Empty text is reported
	 * as null. Width and height are taken from the laid-out view only for new text, so a re-edit
	 * keeps the size it came with.
	 */
	private void callbackResult() {
		if (mOnStateChangeListener != null && mEditView != null) {
			CharSequence text = mEditView.getText();
			String oldText = mEditInfo.text;
			// The outcome is the same as the if/else that follows: null for empty text, otherwise
			// its string.
			mEditInfo.text= (TextUtils.isEmpty(text))?null:text.toString();
			if (TextUtils.isEmpty(text)) {
				mEditInfo.text = null;
			} else {
				mEditInfo.text = text.toString();
			}
			mEditInfo.textColor = mEditView.getTextColor();
			mEditInfo.textStrokeColor = mEditView.getTextStrokeColor();
			mEditInfo.font = mEditView.getFontPath();
			Log.d("FontSize4","getFontSize: " + mEditView.getFontSize());
			mEditInfo.fontSize = mEditView.getFontSize();
			if (!mIsReEdit) {
				mEditInfo.textWidth = mEditView.getWidth();
				Log.d(TAG, "callbackResult: mEditView.getWidth():" + mEditView.getWidth());
				Log.d(TAG, "callbackResult: mEditView.getHeight():" + mEditView.getHeight());
				mEditInfo.textHeight = mEditView.getHeight();
			}
			mOnStateChangeListener.onTextEditCompleted(mEditInfo);
		}
	}

	/**
	 * Hides the keyboard only when the input method is active and the edit view exists.
	 */
	public void closeKeyboard(){
		InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive() && mEditView != null){
			imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
		}
	}

	/**
	 * Delayed by 300 ms, which gives the dialog window time to be shown before the keyboard is
	 * requested.
	 */
	public void openKeyboard(){
		mEditView.postDelayed(mOpenKeyboardRunnable, 300);
	}

	/**
	 * Both focus flags are set before requesting focus so the edit view can take focus when the
	 * keyboard opens.
	 */
	public void requestFocusForKeyboard(){
		mEditView.setFocusable(true);
		mEditView.setFocusableInTouchMode(true);
		mEditView.requestFocus();
		mEditView.requestFocusFromTouch();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frameless style; the window is stretched to full screen in onResume.
		setStyle(DialogFragment.STYLE_NO_FRAME,R.style.TextDlgStyle);
	}


	@Override
	public void onResume() {
		// Sets the full-screen size each time the dialog resumes, before the superclass runs.
		if(getDialog()!=null){
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		}
		super.onResume();
	}


	public void setOnStateChangeListener(OnStateChangeListener listener) {
		mOnStateChangeListener = listener;
	}


	/**
	 * Callback taking a list position.
	 */
	public interface OnItemClickListener{
		void onItemClick(int position);
	}

	/**
	 * Called once per dismissal, from onDismiss, with the updated EditTextInfo.
	 */
	public interface OnStateChangeListener {
		void onTextEditCompleted(EditTextInfo info);
	}


	/**
	 * Carrier of caption state in both directions; it is Serializable so it can travel in the
	 * fragment arguments.
	 */
	public static class EditTextInfo implements Serializable {

		public String text;
		public int textColor;
		public int textStrokeColor;
		public int dTextColor;
		public int dTextStrokeColor;
		public String font;
		public boolean isTextOnly;
		public float fontSize;
		public ActionBase mAnimation;
		public int mAnimationSelect;

		public int textWidth;
		public int textHeight;

		public int lineCount;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_tab_keyboard:
				// Re-enables the edit view and hides the font and color panels before reopening
				// the keyboard.
				mEditView.setEnabled(true);
				mTabContentLayout.setVisibility(View.GONE);
				openKeyboard();
				setTabUI(INDEX_KEYBOARD);
				break;
			case R.id.iv_tab_font:
				closeKeyboard();
				setTabUI(INDEX_FONT);
				mTabContentLayout.setVisibility(View.VISIBLE);
				mTabContentColorLayout.setVisibility(View.GONE);
				mTabFontRecyclerView.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_tab_color:
				closeKeyboard();
				setTabUI(INDEX_FONT_COLOR);
				mTabContentLayout.setVisibility(View.VISIBLE);
				mTabContentColorLayout.setVisibility(View.VISIBLE);
				mTabFontRecyclerView.setVisibility(View.GONE);
				break;
			// The first confirm posts the video guide event: the preference defaults to true and
			// is then stored as false. Animation fields are copied into the info before dismiss,
			// so callbackResult reports them too.
			case R.id.tv_tab_confirm:
				if (SPUtils.getBoolean("guide_video_text", true)) {
					SPUtils.put("guide_video_text", false);
					RxBus.getInstance().post(new DisplayVideoGuideEvent(2));
				}

				setTabUI(-1);
				mEditInfo.mAnimation=mActionBase;
				mEditInfo.mAnimationSelect=mAnimationSelectPosition;
				dismiss();
				break;
			case R.id.tv_del_size:

				break;
			case R.id.tv_add_size:

				break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SORT && resultCode == Activity.RESULT_OK) {
			if (data != null) {//刷新
				mMyFontList.clear();
				mMyFontList.addAll(MyFontListBean.getInstance().getData());
				mMyFontAdapter.setDataList(mMyFontList);
				mMyFontAdapter.notifyDataSetChanged();
				MyFontListBean.getInstance().setData(mMyFontList);
				mLRecyclerViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
