/*
 * Shows a grid of device images where the user ticks paths up to a limit, plus a drop-down list of
 * folders that switches the grid between all images and a single folder. onCreate reads the
 * preselected paths and the limit from the intent, then asks for storage permission. Once
 * permission is granted, a background MediaStore scan fills both the folder list and the grid list
 * that the grid adapter reads. A camera shot is saved to a path kept across recreation, then the
 * view the user is on is rebuilt. Finish hands the ticked paths back, and any MultiDiaryEvent on
 * the RxBus closes the screen.
 */
package com.evrovex.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ChooseMultiPictureAdapter;
import com.evrovex.diary.adapter.ImageItem;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.MediaFile;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.permissions.PermissionsUtils;
import com.evrovex.diary.utils.rx.MultiDiaryEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChooseTopicImgActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Request code passed to the camera activity and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERA = 1;
	/**
	 * Maps a folder path to the image paths found in it by the first scan. Its keys decide whether
	 * a folder has already been seen, so each folder gets one drop-down entry.
	 */
	private HashMap<String, List<String>> mGroupMap = new HashMap<String, List<String>>();
	private Context mContext;
	/**
	 * Files behind the grid, sorted newest first; every rebuild replaces them.
	 */
	private ArrayList<File> fileArrayList = new ArrayList<File>();
	/**
	 * Backing list of the grid adapter. Every non-empty rebuild puts an item with an empty url
	 * first, ahead of one item per file.
	 */
	private ArrayList<ImageItem> mAllPicList = new ArrayList<>();
	/**
	 * Drop-down entries. Index 0 is the "all" entry added by the first scan, so drop-down position
	 * 0 always means all images.
	 */
	private ArrayList<ImageFile> mImageFilelists = new ArrayList<>();
	/**
	 * Ticked paths. The grid adapter receives this same list object, and the same list is returned
	 * on finish.
	 */
	private ArrayList<String> mSelectImgList = new ArrayList<>();
	private ChooseMultiPictureAdapter mChooseMultiPictureAdapter;
	private ImageFileAdapter mImageFileAdapter;
	private Activity mActivity;
	private boolean mIsShow = false;
	/**
	 * Selection limit, replaced in onCreate by the "max_num" extra, which defaults to 4.
	 */
	private int MAX_IMGNUM = 4;
	/**
	 * Drop-down position of the folder on screen, with 0 meaning all images; after a camera shot
	 * it picks which view to rebuild.
	 */
	private int mCurrentFilePosition = 0;
	/**
	 * Target file for the camera. It is written to the saved state because the activity can be
	 * recreated while the camera app is in front.
	 */
	private String mCameraTempUrl;

	@Bind(R.id.back) ImageView mBack;
	@Bind(R.id.choose_file) TextView mChooseFile;
	@Bind(R.id.arrow) ImageView mArrow;
	@Bind(R.id.finish) TextView mFinish;
	@Bind(R.id.gridview) GridView mPictureGridView;
	@Bind(R.id.listview) ListView mFileListView;

	private Subscription mMultiSub;

	/**
	 * Both permissions are requested together under code 11. Only WRITE_EXTERNAL_STORAGE is
	 * checked before asking.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	@Override protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this line comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_multi_image);
		mContext = this;
		mActivity = this;
		if (savedInstanceState != null) {
			mCameraTempUrl = savedInstanceState.getString("camera_temp_url");
		}
		ButterKnife.bind(this);
		// The adapter built below gets this list, so its tick marks and the click handler share
		// one selection.
		mSelectImgList = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
		MAX_IMGNUM = getIntent().getIntExtra("max_num", 4);
		mChooseMultiPictureAdapter = new ChooseMultiPictureAdapter(mContext, mAllPicList, mSelectImgList);
		mPictureGridView.setAdapter(mChooseMultiPictureAdapter);
		mChooseMultiPictureAdapter.setOnClickListener(new ChooseMultiPictureAdapter.OnClickListener() {
			@Override public void onClick(String url) {
				// Every item whose url matches the clicked one is toggled. Example: with a limit
				// of 4 and 4 already ticked, an unticked image only shows the tip, while a ticked
				// one is unticked, leaving 3.
				for (int i = 0; i < mAllPicList.size(); i++) {
					if (mAllPicList.get(i).url.equals(url)) {
						// Unticking is always allowed; ticking is allowed only while below the
						// limit.
						if (mSelectImgList.size() < MAX_IMGNUM || mAllPicList.get(i).isChecked) {
							mAllPicList.get(i).isChecked = !mAllPicList.get(i).isChecked;
							if (mAllPicList.get(i).isChecked) {
								mSelectImgList.add(url);
							} else {
								mSelectImgList.remove(url);
							}
						} else {
							CustomToask.showToast(getString(R.string.add_pic_tip, MAX_IMGNUM));
						}
					}
				}

				setCompleteUI();
				mChooseMultiPictureAdapter.notifyDataSetChanged();
			}

			@Override
			public void goCamera() {
				camera();
			}
		});

		mBack.setOnClickListener(this);
		mFinish.setOnClickListener(this);
		mChooseFile.setOnClickListener(this);
		mArrow.setOnClickListener(this);

		getPermission();

		initRxBus();
	}

	/**
	 * Shows the finish label in grey #CCCCCC while nothing is ticked, and in the title colour
	 * otherwise.
	 */
	private void setCompleteUI() {
		if (CommonUtils.isEmptyCollection(mSelectImgList)) {
			mFinish.setTextColor(Color.parseColor("#CCCCCC"));
		} else {
			mFinish.setTextColor(getResources().getColor(R.color.item_title_font_color));
		}
	}

	private void initRxBus() {
		// Events are observed on the main thread, so finish() is called there.
		mMultiSub = RxBus.getInstance().toObserverable(MultiDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::finishMulti);
	}

	private void finishMulti(MultiDiaryEvent multiDiaryEvent) {
		finish();
	}

	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Code 11 is the request made in getPermission. grantResults[0] is READ_EXTERNAL_STORAGE,
		// the first entry of PERMISSIONS_STORAGE. If it is refused, no scan runs and the grid
		// stays empty.
		if (requestCode == 11 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getImages();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void getPermission() {
		// When the permission is already held, the scan starts at once without a dialog.
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 11);
		} else {
			getImages();
		}
	}

	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，并按文件夹分组
	 */
	private void getImages() {
		// Runs the whole first scan on a new thread. It fills mImageFilelists, mGroupMap,
		// fileArrayList and mAllPicList there, and posts only the adapter refresh to the UI
		// thread.
		new Thread(new Runnable() {
			@Override public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext.getContentResolver();

				// 只查询jpeg、png和gif的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
						"image/jpeg", "image/png", "image/gif"
				}, MediaStore.Images.Media.DATE_MODIFIED);

				// A null cursor ends the scan before the "all" entry is added, leaving every list
				// empty.
				if (mCursor == null) {
					return;
				}

				// The "all" entry starts with count 0 and a placeholder cover. Both are filled in
				// below once the files are known.
				mImageFilelists.add(new ImageFile("all", getString(R.string.all_pic), "all", 0, true));

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File file = new File(path);
					fileArrayList.add(file);
					// 获取该图片的父路径名
					String parentName = new File(path).getParentFile().getName();
					String parentPath = new File(path).getParentFile().getPath();

					// 利用一个HashMap来保存图片的路径，相同的父路径放到同一个list里
					if (!mGroupMap.containsKey(parentPath)) {
						List<String> chileList = new ArrayList<String>();
						chileList.add(path);
						mGroupMap.put(parentPath, chileList);

						File[] paths = new File(parentPath).listFiles();
						// An unreadable or empty directory still gets an entry, with an empty
						// cover and a count of 0.
						if (paths == null || paths.length <= 0) {
							mImageFilelists.add(new ImageFile("", parentName, parentPath, 0, false));
							continue;
						}

						int first = 0; // 封面图片的下标
						Boolean isFirst = false;
						int num = 0; // 文件夹下有多少张照片
						// The walk runs backwards, so the cover is the last picture-type file in
						// listFiles order, and num counts every picture-type file in the
						// directory. Example: for [a.txt, b.jpg, c.png], the walk picks c.png as
						// the cover and counts num = 2.
						for (int i = paths.length - 1; i >= 0; i--) {
							if (MediaFile.isPictureFileType(paths[i].getPath())) {
								if (!isFirst) {
									isFirst = true;
									first = i;// 第一张图片
								}
								num++;
							}
						}

						// If no file matches, the image MediaStore gave is used as the cover.
						mImageFilelists.add(new ImageFile(isFirst ? paths[first].getPath() : path, parentName, parentPath, num, false));
					} else {
						mGroupMap.get(parentPath).add(path);
					}
				}

				// 图片根据修改时间排序
				if (fileArrayList != null && fileArrayList.size() > 0) {
					try {
						// Sorts newest first by lastModified. If sorting throws, the error is
						// logged and the cursor order is kept.
						Collections.sort(fileArrayList, new FileComparator());
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAllPicList.add(new ImageItem("", false));
					for (File f : fileArrayList) {
						boolean isChecked = false;
						// An image is shown ticked when its path equals any preselected path.
						for (int i = 0; i < mSelectImgList.size(); i++) {
							if (f.getPath().equals(mSelectImgList.get(i))) {
								isChecked = true;
							}
						}
						mAllPicList.add(new ImageItem(f.getPath(), isChecked));
					}

					if (mImageFilelists.size() > 0 && fileArrayList.size() > 0) {
						// The "all" entry takes the newest file as its cover and the total file
						// count as its size.
						mImageFilelists.get(0).firstImage = fileArrayList.get(0).getPath();
						mImageFilelists.get(0).totalSize = fileArrayList.size();

						//更新UI
						runOnUiThread(() -> {
							if (mChooseMultiPictureAdapter != null) mChooseMultiPictureAdapter.notifyDataSetChanged();
						});
					}
				}
				mCursor.close();
			}
		}).start();
	}

	private void camera() {
		PermissionsUtils.checkPermissions(this, new PermissionsUtils.PermissionsListener() {
			@Override public void getSucceed() {
				// The file name comes from the current time in milliseconds under the diary album
				// path. It is stored before the capture starts so the result handler can find it.
				mCameraTempUrl = FileUtils.getDiaryAlbumPath() + "/" + System.currentTimeMillis() + ".jpg";
				File out = new File(mCameraTempUrl);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Before Android N the file Uri is passed directly. From N on, file Uris cannot be
				// exposed in intents, so a MediaStore row whose DATA is that path is inserted and
				// its content Uri is passed instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				} else {
					ContentValues contentValues = new ContentValues(1);
					contentValues.put(MediaStore.Images.Media.DATA, out.getAbsolutePath());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
					startActivityForResult(intent, REQUEST_CODE_CAMERA);
				}
			}
		}, Manifest.permission.CAMERA);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_temp_url", mCameraTempUrl);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful capture whose target path is known, including one restored
		// from saved state.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && mCameraTempUrl != null) {
			//通知系统扫描新的图片资源
			Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intentBc.setData(Uri.fromFile(new File(mCameraTempUrl)));
			sendBroadcast(intentBc);

			//更新UI
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					if (mCurrentFilePosition == 0) {
						getAllImages();
					} else {
						getImages(mImageFilelists.get(mCurrentFilePosition).filepath);
					}
				}
			}, 200);
		}
	}

	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描
	 */
	private void getAllImages() {
		// Filled on the background thread, then copied into the shared lists on the UI thread.
		new Thread(new Runnable() {
			@Override public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext.getContentResolver();

				// 只查询jpeg、png和gif的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
						"image/jpeg", "image/png", "image/gif"
				}, MediaStore.Images.Media.DATE_MODIFIED);

				if (mCursor == null) {
					return;
				}

				ArrayList<File> files = new ArrayList<File>();
				ArrayList<ImageItem> items = new ArrayList<>();
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File file = new File(path);
					files.add(file);
				}
				// 图片根据修改时间排序
				if (files.size() > 0) {
					try {
						Collections.sort(files, new FileComparator());
					} catch (Exception e) {
						e.printStackTrace();
					}
					items.add(new ImageItem("", false));
					for (File f : files) {
						boolean isChecked = false;
						for (int i = 0; i < mSelectImgList.size(); i++) {
							// Paths are compared with the selection only when non-empty.
							if (!TextUtils.isEmpty(f.getPath()) && f.getPath().equals(mSelectImgList.get(i))) {
								isChecked = true;
							}
						}
						items.add(new ImageItem(f.getPath(), isChecked));
					}
				}

				//更新UI
				runOnUiThread(() -> {
					mAllPicList.clear();
					mAllPicList.addAll(items);
					fileArrayList.clear();
					fileArrayList.addAll(files);
					if (mChooseMultiPictureAdapter != null) mChooseMultiPictureAdapter.notifyDataSetChanged();
				});
				mCursor.close();
			}
		}).start();
	}

	/**
	 * 扫描指定文件夹中的图片
	 */
	private void getImages(String filePath) {
		// Runs on the calling thread and lists the folder directly instead of querying MediaStore.
		// The extension match ignores case, as the folder count does, so x.JPG is listed.
		mAllPicList.clear();
		fileArrayList.clear();
		File mFile = new File(filePath);
		File[] fs = mFile.listFiles();
		if (fs != null) {
			for (File f : fs) {
				if (MediaFile.isPictureFileType(f.getPath())) {
					fileArrayList.add(f);
				}
			}
		}
		// The leading empty-url item and the tick check match the MediaStore scans, so the grid
		// looks the same in either mode.
		if (fileArrayList != null && fileArrayList.size() > 0) {
			try {
				Collections.sort(fileArrayList, new FileComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAllPicList.add(new ImageItem("", false));
			for (File f : fileArrayList) {
				boolean isChecked = false;
				for (int i = 0; i < mSelectImgList.size(); i++) {
					if (!TextUtils.isEmpty(f.getPath()) && f.getPath().equals(mSelectImgList.get(i))) {
						isChecked = true;
					}
				}
				mAllPicList.add(new ImageItem(f.getPath(), isChecked));
			}

			if (mChooseMultiPictureAdapter != null) {
				mChooseMultiPictureAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.choose_file:
			case R.id.arrow:
				// The folder title and the arrow both toggle the drop-down and swap the arrow's
				// direction.
				mIsShow = !mIsShow;
				mFileListView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
				mArrow.setImageDrawable(mIsShow ? getResources().getDrawable(R.mipmap.black_up_arrow) : getResources().getDrawable(R.mipmap.black_down_arrow));

				// The folder list is attached only after a scan has put items in mAllPicList;
				// until then a loading toast is shown. Each toggle sets a new adapter and
				// listener.
				if (mAllPicList.size() > 0) {
					mImageFileAdapter = new ImageFileAdapter(mContext, mImageFilelists);
					mFileListView.setAdapter(mImageFileAdapter);
					mFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Saved so a later camera shot rebuilds this same view.
							mCurrentFilePosition = position;
							if (position == 0) {
								getAllImages();
							} else {
								getImages(mImageFilelists.get(position).filepath);
							}

							// Exactly the clicked entry is marked selected.
							for (int i = 0; i < mImageFilelists.size(); i++) {
								mImageFilelists.get(i).isSelected = i == position;
							}
							mImageFileAdapter.notifyDataSetChanged();

							mChooseFile.setText(mImageFilelists.get(position).fileName);
							mFileListView.setVisibility(View.GONE);
							mIsShow = false;
							mArrow.setImageDrawable(getResources().getDrawable(R.mipmap.black_down_arrow));
						}
					});
				} else {
					CustomToask.showToast(getString(R.string.loading));
				}
				break;
			case R.id.finish:
				// The ticked paths are put under "img" on the launching intent, which is handed
				// back through setResult before closing.
				if (mSelectImgList.size() > 0) {
					getIntent().putExtra("img", mSelectImgList);
					setResult(RESULT_CANCELED, getIntent());
					finish();
				} else {
					CustomToask.showToast(getString(R.string.please_choose_image));
				}
				break;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unsubscribing stops bus events from reaching a destroyed activity.
		if (mMultiSub != null && !mMultiSub.isUnsubscribed()) {
			mMultiSub.unsubscribe();
		}
	}

	/**
	 * Wraps the activity's mImageFilelists object itself, so edits made elsewhere appear after
	 * notifyDataSetChanged. It is a non-static inner class, so getString resolves against the
	 * activity.
	 */
	public class ImageFileAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<ImageFile> imageFiles;

		public ImageFileAdapter(Context context, ArrayList<ImageFile> imageFiles) {
			this.mContext = context;
			this.imageFiles = imageFiles;
		}

		@Override public int getCount() {
			return imageFiles.size();
		}

		@Override public Object getItem(int position) {
			return imageFiles.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * 列表展示的ViewHolder
		 */
		class ViewHolder {
			@Bind(R.id.image) ImageView imageView;
			@Bind(R.id.name) TextView name;
			@Bind(R.id.num) TextView num;

			public ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and its holder only when there is no view to recycle; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.multi_image_file_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(imageFiles.get(position).fileName);
			// The count is followed by the unit string from resources.
			holder.num.setText(imageFiles.get(position).totalSize + getString(R.string.zhang));
			ImageUtils.showSquareStatic(mContext, "file://" + imageFiles.get(position).firstImage, holder.imageView);
			return convertView;
		}
	}

	/**
	 * One drop-down entry, holding the cover path, the display name, the directory path, the
	 * picture count and whether it is the current choice.
	 */
	class ImageFile {
		String firstImage;
		String fileName;
		String filepath;
		int totalSize;
		Boolean isSelected;

		public ImageFile(String firstImage, String fileName, String filepath, int totalSize, Boolean isSelected) {
			this.firstImage = firstImage;
			this.fileName = fileName;
			this.filepath = filepath;
			this.totalSize = totalSize;
			this.isSelected = isSelected;
		}
	}

	// 按修改时间从新到旧排序
	private class FileComparator implements Comparator<File> {
		/**
		 * Swapping the arguments sorts newest first. Example: lhs modified at 200 and rhs at 100
		 * gives compare(100, 200) = -1, so lhs comes first.
		 */
		@Override public int compare(File lhs, File rhs) {
			return Long.compare(rhs.lastModified(), lhs.lastModified());
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// The page start here is paired with the page end in onPause, so analytics time only the
		// span the screen is in the foreground.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
