/*
 * Gathers static helpers used across the diary app: reading package and device info, fetching,
 * decoding, compressing and saving bitmaps, validating phone numbers, passwords and emails,
 * formatting numbers, times and ages, and showing or hiding the soft keyboard. It also decodes
 * Base64 server payloads and keeps a reference table of template image resources in the database.
 * It routes push messages and operation-slot JumpItem entries to activities by their type codes.
 * Most methods keep no state and read app-wide values through DiaryApplication and SPUtils; the
 * only shared fields are the synchronized typeface cache and its log tag. Work in
 * savePicture(Context, File) and parseTemplateJson goes to ThreadPoolUtils, while the Rx calls
 * subscribe on the io scheduler and observe on the main thread.
 */
package com.evrovex.diary.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.SimpleArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.ArtistActivity;
import com.evrovex.diary.activity.EditNoteActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.MessageListNewActivity;
import com.evrovex.diary.activity.MyArtistActivity;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.activity.NoteDetailActivity;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.activity.SubjectActivity;
import com.evrovex.diary.activity.TasteDetailActivity;
import com.evrovex.diary.activity.ThemeDetailActivity;
import com.evrovex.diary.activity.TimeGuidesActivity;
import com.evrovex.diary.activity.TopicDetailActivity;
import com.evrovex.diary.activity.TopicSecondDetailActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.integral.DaySignActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.activity.shop.ShopHomeActivity;
import com.evrovex.diary.activity.shop.ShopOrderDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryResTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.HuodongEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.webview.WebViewActivity;
import com.evrovex.diary.widget.webview.X5WebViewActivity;
import com.evrovex.diary.widget.webview.X5WebViewWithCommentActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CacheManager;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公用的工具方法
 */
@SuppressWarnings(value = { "rawtypes", "unchecked" })
public class Utils {

	/**
	 * 获取应用版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// A null context falls back to the application context, so callers without an Activity may
		// pass null here; getVersionName has no such fallback.
		if (null == context) {
			context = DiaryApplication.getContext();
		}
		PackageInfo info = null;
		PackageManager manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionCode;// 应用的版本号
	}

	/**
	 * 获取状态栏高度
	 *
	 * @param context
	 * @return 找不到时返回-1
	 */
	public static int getStatusHeight(Context context) {
		// The status bar height is looked up by name as a framework dimen; getIdentifier returns 0
		// when no such resource exists, which is why only a positive id is resolved and -1 is
		// returned otherwise.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
	}

	/**
	 * 获取应用版本名称 建议用getVersionCode方法去判断和比较
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = null;
		PackageManager manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;// 应用的版本名称
	}

	/**
	 * 获取应用的渠道
	 * @return
	 */
	public static String getAPPChannel() {
		// The channel is whatever value the manifest carries under the UMENG_CHANNEL meta-data
		// key, read through ManifestMetaData with the application context.
		return ManifestMetaData.getString(DiaryApplication.getContext(), "UMENG_CHANNEL");
	}

	/**
	 * 生成透明状态栏
	 */
	@TargetApi(19)
	public static void setTranslucentStatus(Activity activity, int resId) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so on older devices this does nothing; once
		// the flag lets content draw under the status bar, SystemBarTintManager paints a view of
		// color resId behind it, and that view shows only after it is enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintResource(resId);
            tintManager.setStatusBarTintEnabled(true);
        }
	}

	/**
	 * 生成透明状态栏
	 */
	public static void setTranslucentStatus(Activity activity) {
		// Uses the app's default status bar color resource.
		setTranslucentStatus(activity, R.color.status_bar_color);
	}

	/**
	 * 获得网络图片
	 *
	 * @return 获得网络图片
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			// This opens a network stream on the calling thread, which Android rejects on the main
			// thread, so call it from a worker; no timeout is set on this path.
			myFileUrl = new URL(url);
			InputStream is = myFileUrl.openStream();
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means either the download failed or the bytes were not an image; the inner finally
		// closes the stream even when decoding throws.
		return bitmap;
	}

	/**
	 * 把byte装换成bitmap
	 *
	 * @param imageBytes
	 * @return
	 */
	public static Bitmap Bytes2Bitmap(byte[] imageBytes) {
		// Null and zero-length arrays return null without reaching the decoder.
		if (null != imageBytes && imageBytes.length != 0) {
			return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		} else {
			return null;
		}
	}

	/**
	 * 获得网络字节（加入referer处理）
	 *
	 * @param url
	 * @return
	 */
	public static byte[] getHttpByteRefer(String url) {
		HttpURLConnection httpConn = null;
		InputStream is = null;
		byte[] imageBytes = null;
		try {
			URL myFileUrl = new URL(url);
			httpConn = (HttpURLConnection) myFileUrl.openConnection();
			// Five-second limits on connecting and on each read mean a stalled server ends in an
			// exception, caught below, and a null result instead of a blocked thread.
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(5000);

			String referer = Constants.LEKU_REFERER;

			// The Referer header is sent only when the constant is non-null and non-empty and the
			// URL contains "http"; in every other case the property is set to null.
			if (null != referer && url.contains("http")) {
				if (referer.length() > 0) {
					httpConn.setRequestProperty("Referer", referer);
				} else {
					httpConn.setRequestProperty("Referer", null);
				}
			} else {
				httpConn.setRequestProperty("Referer", null);
			}
			is = httpConn.getInputStream();
			// On success the whole body is buffered in memory by readInputStream; an error status
			// makes getInputStream throw, which leaves imageBytes null.
			imageBytes = readInputStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the stream and disconnecting run in finally, so the connection is released
			// on success and on failure.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return imageBytes;
	}

	/**
	 * 从输入流获取字节流
	 * @param is
	 * @return
	 */
	public static byte[] readInputStream(InputStream is) {

		// Copies in 1024-byte chunks until read returns -1 at end of stream; an IOException stops
		// the loop and the bytes read so far are returned, so a partial array is possible. The
		// stream is not closed here: the caller owns it.
		ByteArrayOutputStream bots = new ByteArrayOutputStream();
		byte[] tmp = new byte[1024];
		int num = 0;
		try {
			while ((num = is.read(tmp)) != -1) {
				bots.write(tmp, 0, num);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bots.toByteArray();
	}

	/**
	 * 把图片保存在本地存储卡上
	 */
	public static void savePicture(Bitmap bitmap) {
		// The target directory is created on demand and the result of mkdirs is not checked, so a
		// failure shows up later as an exception from FileOutputStream.
		File file = new File(FileConstants.DIARY_PIC_SAVEPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// File names carry the time to the second, yyyyMMddHHmmss plus ".jpg", so two saves within
		// the same second resolve to the same path.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		String imgFileName = FileConstants.DIARY_PIC_SAVEPATH + sdf.format(date) + ".jpg";
		File imgFile = new File(imgFileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imgFile);
			// JPEG at quality 100 keeps the most detail the format allows; any alpha channel in
			// the bitmap is dropped by the format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// 通知媒体库扫描并提示用户
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The scan intent carries this one file's URI so the media store indexes it and it
			// appears in gallery apps.
			Uri uri = Uri.fromFile(imgFile);
			intent.setData(uri);
			DiaryApplication.getContext().sendBroadcast(intent);
			CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_success));
			// 广播下载完成
			Intent intent1 = new Intent("com.evrovex.diary.download.completion.action");
			// The app-specific completion action lets receivers elsewhere in the app react once
			// the file is written; it is sent only on the success path.
			DiaryApplication.getContext().sendBroadcast(intent1);
		} catch (Exception e) {
			CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
			MobclickAgent.reportError(DiaryApplication.getContext(), e);
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The bitmap is recycled in finally whatever the outcome, so the caller hands over
			// ownership and must not draw or reuse it after this call.
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 保存带红印的图片
	 *
	 * @param filePath
	 */
	public static void saveWaterMak(String filePath) {
		Resources resources = DiaryApplication.getContext().getResources();
		// The watermark resource is decoded and copied to a mutable ARGB_8888 bitmap; the copy is
		// what gets written and later recycled.
		Bitmap mBitmap = BitmapFactory.decodeResource(resources, R.drawable.diary_watermark)
				.copy(Bitmap.Config.ARGB_8888, true);
		// Creates the picture save directory, not the parent of filePath; filePath is written
		// exactly as given.
		File file = new File(FileConstants.DIARY_PIC_SAVEPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File imgFile = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(imgFile);
			// PNG is lossless, so the quality value is ignored and the watermark's transparency is
			// kept.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// 通知媒体库扫描并提示用户
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(imgFile);
			intent.setData(uri);
			DiaryApplication.getContext().sendBroadcast(intent);
			CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_success));
			// 广播下载完成
			Intent intent1 = new Intent("com.evrovex.diary.download.completion.action");
			DiaryApplication.getContext().sendBroadcast(intent1);
		} catch (Exception e) {
			CustomToask.showToastInThread(DiaryApplication.getContext().getString(R.string.save_fail));
			MobclickAgent.reportError(DiaryApplication.getContext(), e);
			e.printStackTrace();
		} finally {
			// The watermark copy is recycled after writing whether or not the write succeeded.
			if (null != mBitmap && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
		}
	}

	/**
	 * 把图片保存在本地存储卡上
	 */
	public static void savePicture(final Context context, File source) {
		// The copy, toast and media scan run on a ThreadPoolUtils worker, so this method returns
		// at once and the outcome is reported only by toast.
		ThreadPoolUtils.execute(() -> {
			File file = new File(FileConstants.DIARY_PIC_SAVEPATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date(System.currentTimeMillis());
			String imgFileName = FileConstants.DIARY_PIC_SAVEPATH + sdf.format(date) + ".jpg";
			File imgFile = new File(imgFileName);
			// FileUtils.copy reports nothing back here; success is judged afterwards only by
			// whether the target file exists.
			FileUtils.copy(source, imgFile);

			try {
				if (imgFile.exists()) {
					CustomToask.showToastInThread(context.getString(R.string.save_success));
				}else {
					CustomToask.showToastInThread(context.getString(R.string.save_fail));
				}
				// The scan broadcast is sent whether or not the file was created; setData below
				// sets the file URI built by Uri.fromFile.
				Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFile.getAbsolutePath()));
				Uri uri = Uri.fromFile(imgFile);
				sendIntent.setData(uri);
				context.sendBroadcast(sendIntent);
			} catch (Exception e) {
				MobclickAgent.reportError(DiaryApplication.getContext(), e);
				e.printStackTrace();
			}

		});

	}

	/**
	 * 打日记专用加密算法
	 * 
	 * @param pwd 输入的密码
	 * @return MD5加密后的字符串
	 */
	public static String md5UserMobilePwd(String pwd) {
		// The password is placed between a fixed prefix and suffix before MD5Utils hashes it; any
		// hash stored or compared elsewhere depends on both strings staying exactly as they are.
		return MD5Utils.encode("YOUR_PWD_SALT_PREFIX"+ pwd +"YOUR_PWD_SALT_SUFFIX");
	}
	
	/**
	 * 获取手机信息
	 * 
	 * @return 手机型号和版本名
	 */
	public static String getPhoneInfo(Context context) {
		// The result is the device model, or the localized unknown-device text when Build.MODEL is
		// empty, followed by a dot and the version name; e.g. model "ModelX" with version name
		// "3.1.0" gives "ModelX.3.1.0".
		String version = "."+getVersionName(context);
		String deviceModel = Build.MODEL;
		if (TextUtils.isEmpty(deviceModel)) {
			return context.getString(R.string.unknown_device) + version;
		}
		return deviceModel + version;
	}

	/**
	 * 获取IMEI
	 * @return
	 */
	public static String getIMEI() {
		// The identifier is resolved in order: the value cached under user_androidId, then
		// ANDROID_ID concatenated with Build.SERIAL (cached on first use), then a cached
		// user_imei, then the telephony device ID.
		String imei = SPUtils.getString("user_androidId", "");
		if (!"".equals(imei)) {
			return imei;
		} else {
			// Java string concatenation turns a null ANDROID_ID into the text "null", so this
			// value is empty only when both parts are empty strings; only then are the user_imei
			// and telephony branches reached.
			imei = Settings.Secure.getString(DiaryApplication.getContext().getContentResolver(),
					Settings.Secure.ANDROID_ID) + Build.SERIAL;
			if (!"".equals(imei)) {
				SPUtils.put("user_androidId", imei);
				return imei;
			} else {
				if (!"".equals(SPUtils.getString("user_imei", ""))) {
					return SPUtils.getString("user_imei", "");
				} else {
					String deviceId = "";
					try {
						TelephonyManager tm = (TelephonyManager) DiaryApplication
								.getContext().getSystemService(
										Context.TELEPHONY_SERVICE);
						// getDeviceId needs the phone-state permission; a SecurityException or any
						// other failure is caught before the put, so the empty string is returned
						// and nothing is cached.
						deviceId = tm.getDeviceId();
						SPUtils.put("user_imei", deviceId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return deviceId;
				}
			}
		}
	}

	/**
	 * 获得本地图片，从缓存中，如果没有把图片压缩并放入到缓存中
	 * 
	 * @param cache
	 * @param path
	 * @return
	 */
	public static Bitmap getLocalBitmap(ACache cache, String path) {
		// The cache key is the file path; on a miss the image is downsampled to fit the screen
		// width in both directions and stored, so later calls for the same path skip decoding.
		Bitmap bitmap = cache.getAsBitmap(path);
		if (null == bitmap) {
			bitmap = compress(path, DiaryApplication.getWidth(), DiaryApplication.getWidth());
			cache.put(path, bitmap);
		}

		return bitmap;
	}

	/**
	 * 按比例压缩原图
	 * 
	 * @param srcPath
	 * @param pixelW
	 * @param pixelH
	 * @return 压缩后的高宽为原图的宽高比
	 */
	private static Bitmap compress(String srcPath, int pixelW, int pixelH) {
		// Decodes twice: the first pass, with inJustDecodeBounds set, only fills outWidth and
		// outHeight without allocating pixels, and the second decodes with the chosen
		// inSampleSize.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);

		int scale = 1;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// The halving loop doubles scale while both half-dimensions divided by scale still exceed
		// the target; e.g. a 4000x3000 image with a 1080x1080 target stops at scale 2, since 1500
		// / 2 = 750 is not above 1080.
		if (h > pixelH || w > pixelW) {
			int hScale = h / 2;
			int wScale = w / 2;
			while (hScale / scale > pixelH && wScale / scale > pixelW) {
				scale *= 2;
			}
		}
		newOpts.inSampleSize = scale;
		newOpts.inJustDecodeBounds = false;
		
		//计算新的值
		int heightRatio = (int) Math.ceil(newOpts.outHeight / (float) pixelH);
		int widthRatio = (int) Math.ceil(newOpts.outWidth / (float) pixelW);
		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				newOpts.inSampleSize = heightRatio;
			} else {
				newOpts.inSampleSize = widthRatio;
			}
		}
		newOpts.inJustDecodeBounds = false;
		// Returns null when the file is missing or not a decodable image.
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	/**
	 * 获得图片的大小
	 */
	public static int[] getImageSize(String path) {
		// Only bounds are decoded, so this is cheap even for large files; the array is {width,
		// height}, and the decoder reports -1 for both when the file cannot be read as an image.
		int[] size = new int[2];
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(path, options);
		size[0] = options.outWidth;
		size[1] = options.outHeight;
		return size;
	}
	
	/**
	 * 获取图片名称
	 */
	public static String getImage(String url){
		// Returns the text after the last slash, e.g. "a/b/c.png" gives "c.png"; because
		// String.split drops trailing empty strings, "a/b/" gives "b". Null, empty or slash-free
		// input comes back unchanged. This file name is the key for the resource table in
		// deleteRes and updateOrCreateRes.
		if(!TextUtils.isEmpty(url) && url.contains("/")){
			String str[] = url.split("/");
			return str[str.length-1];
		}
		return url;
	}
	
	public static Bitmap getBitmap(Context context, String url) {
		// Waits for the load, so it gives the image only off the main thread; null otherwise.
		Bitmap bitmap = null;
		try {
			// Target.SIZE_ORIGINAL on both axes asks Glide for the source dimensions without
			// downscaling.
			bitmap = Glide.with(context)
					.load(url)
			.asBitmap()
			.dontAnimate()
			.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
			.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 把加密内容转为明文
	 * 
	 * @param codeStr
	 * @return String
	 */
	public static String getStr(String codeStr) {
		// Three characters are dropped, those at indexes 0, 9 and 21 (substring ends are
		// exclusive), before the rest is Base64-decoded; e.g. a 30-character input keeps indexes
		// 1-8, 10-20 and 22-29, 27 characters in all. Input shorter than 22 characters throws
		// StringIndexOutOfBoundsException.
		String cStr = codeStr.substring(1, 9) + codeStr.substring(10, 21)
				+ codeStr.substring(22, codeStr.length());
		return new String(Base64.decode(cStr, Base64.DEFAULT));
	}

	/**
	 * 统一获取JSONObject，解析失败时返回传入的对象
	 * 
	 * @param jsonObject
	 * @return JSONObject
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject) {
		// Missing keys default to the empty string, so a payload without "encode" takes the plain
		// Base64 branch.
		String encode = JSONUtils.getString(jsonObject, "encode", "");
		String data = JSONUtils.getString(jsonObject, "data", "");

		// An "encode" of "true" selects getStr; a data string that is too short then throws out of
		// this method, because only the JSON parse below is guarded.
		if (encode.equals("true")) {
			data = getStr(data);
		} else {
			data = new String(Base64.decode(data, Base64.DEFAULT));
		}

		try {
			// If the decoded text is not a JSON object, including the empty text produced from a
			// missing "data", the exception is printed and the original wrapper object is returned
			// unchanged.
			jsonObject = new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public static boolean isLegalCellphone(String cellphoneNumber) {
		Boolean result = false;
		// Exactly 11 characters are required before the pattern runs, so the optional leading 0 in
		// checkCellphone can never fit (1 plus 2 plus 9 is 12).
		if (!TextUtils.isEmpty(cellphoneNumber) && cellphoneNumber.length() == 11) {
			result = checkCellphone(cellphoneNumber);
		}
		return result;
	}

	/**
	 * 是否是中国的手机号码
	 * 
	 * @param cellphoneNumber
	 * @return true-电话号码合法
	 */
	private static boolean checkCellphone(String cellphoneNumber) {
		// With 11 characters, find() can only match the whole string: a 1, a digit from 3 to 9,
		// then nine digits; e.g. "13812345678" passes and "12345678901" fails.
		Pattern pattern = Pattern.compile("0?(13|14|15|16|17|18|19)[0-9]{9}");
		Matcher matcher = pattern.matcher(cellphoneNumber);
		return matcher.find();
	}

	public static boolean isLegalPwd(String pwd) {
		Boolean result = false;
		// Accepted passwords are 6 to 16 characters long, contain no space, and (checked next) no
		// CJK ideograph; e.g. "abc123" passes and "abc12" fails on length.
		if (!TextUtils.isEmpty(pwd) && !pwd.contains(" ") && pwd.length() > 5 && pwd.length() < 17) {
			if (!isContainChinese(pwd)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 是否包含中文
	 * 
	 * @param str
	 * @return true-包含中文
	 */
	private static boolean isContainChinese(String str) {
		// The class covers the CJK Unified Ideographs range from U+4E00 to U+9FA5; find() reports
		// any single occurrence.
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}

	/**
	 * 设置EditText光标在尾部
	 * 
	 * @param etv
	 */
	public static void endCursor(EditText etv) {
		// Placing the caret at the text length puts it after the last character.
		etv.setSelection(etv.getText().length());
	}

	/**
	 * 弹出键盘
	 * 
	 * @param etv
	 */
	public static void showKeyboard(EditText etv) {
		if (etv != null) {
			// 设置可获得焦点
			etv.setFocusable(true);
			etv.setFocusableInTouchMode(true);
			// 请求获得焦点
			etv.requestFocus();
			// 调用系统输入法
			InputMethodManager inputManager = (InputMethodManager) etv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(etv, 0);
		}
	}
	
	/**
	 * 键盘隐藏/显示
	 * @param activity
	 */
	public static void hideOrShowKeybord (Activity activity){
		 // toggleSoftInput flips the current state, hiding the keyboard when shown and showing it
		 // when hidden, so the result depends on the state at the moment of the call.
		 InputMethodManager imm = (InputMethodManager)(activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		 imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	@Deprecated
	public static void hideKeybord(Activity activity) {
		InputMethodManager InputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the window token of the focused view, so the call is skipped when the input
		// method is inactive, nothing has focus, or the focused view has no window.
		if (InputMethodManager.isActive() && activity.getCurrentFocus() != null) {
			if (activity.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 隐藏键盘
	 * @param editText
	 */
	public static void hideKeyBoard(View editText) {
		// Any view attached to the window works here, since only its window token is used; flags 0
		// put no restriction on hiding.
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm  !=  null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 数字化简 按1w 或者1亿 展示
	 * 
	 * @param num
	 * @return String
	 */
	public static String getStringNum(String num) {
		// Unparseable text, including null and numbers beyond int range, counts as 0.
		int num_int;
		try {
			num_int = Integer.parseInt(num);
		} catch (Exception e) {
			num_int = 0;
		}

		String retNum;
		// Values from 10,000 to 99,999,999 show in units of ten thousand and larger ones in units
		// of a hundred million, to one decimal; e.g. "12345" gives 1.2345, formatted "1.2" plus
		// the wan suffix, and "150000000" gives "1.5" plus the yi suffix. Rounding can carry over:
		// 99999999 becomes "10000.0" plus wan.
		if (num_int > 9999 && num_int <= 99999999) {
			retNum = (new DecimalFormat("##0.0")).format((num_int * 1.0) / 10000)
					+ DiaryApplication.getContext().getString(R.string.wan);
		} else if (num_int > 99999999) {
			retNum = (new DecimalFormat("##0.0")).format((num_int * 1.0) / 100000000)
					+ DiaryApplication.getContext().getString(R.string.yi);
		} else {
			// Values up to 9999, and negatives, are returned as plain digits.
			retNum = String.valueOf(num_int);
		}
		return retNum;
	}

	/**
	 * 跳转到设备指定的浏览器
	 */
	public static void gotoInternalBrowser(Context context, String url) {
		try {
			// The Activity cast means a non-Activity context throws ClassCastException; that, like
			// a missing browser, is caught and shown as the no-browser toast. Request code 1 comes
			// back to the calling activity's onActivityResult.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			((Activity) context).startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
			CustomToask.showToast(context.getString(R.string.not_detect_sysytem_browser));
		}
	}

	/**
	 * 根据时间格式的字符串返回long型的时间
	 * 
	 * @param dateTime
	 * @return
	 */
	public static long getTime(String dateTime) {
		// Returns 0 for text that does not match yyyy-MM-dd HH:mm:ss; only ParseException is
		// caught, so a null argument throws NullPointerException to the caller.
		long time = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			time = dateFormat.parse(dateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * 解析long，失败时返回0
	 * @param time
	 * @return long  
	 */
	public static long parseLong(String time){
		// Unlike parseFloat and getDouble, failures are also reported to Umeng analytics.
		long value = 0;
		try {
			value = Long.parseLong(time);
		} catch (Exception e) {
			MobclickAgent.reportError(DiaryApplication.getContext(), e);
			e.printStackTrace();
			return 0;
		}
		return value;
	}
	/**
	 * 解析float，失败时返回0
	 * @param time
	 * @return float  
	 */
	public static float parseFloat(String time){
		// Any failure, including null input, yields 0.
		float value = 0;
		try {
			value = Float.parseFloat(time);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return value;
	}
	
	/**
	 * 输入的路径转换绝对路径
	 * @param url
	 * @return
	 */
	public static String getAbsoluteUrl(String url) {
		// Any string containing "http" anywhere counts as absolute; otherwise the runtime
		// DiaryApplication.referer is preferred over Constants.LEKU_REFERER and joined with one
		// slash, e.g. "img/a.png" becomes referer + "/img/a.png". A leading slash in url yields a
		// double slash.
		if (url.contains("http")) {
			return url;
		}

		String referer = null;
		if (null != DiaryApplication.referer) {
			referer = DiaryApplication.referer + "/" + url;
		} else {
			referer = Constants.LEKU_REFERER + "/" + url;
		}
		return referer;
	}

	/**
	 * 判断用户是否是游客状态
	 */
	public static boolean isNotLogin(){
		// A guest is a session whose stored user id is null or empty.
		return TextUtils.isEmpty(SPUtils.getUserId()) ;
	}

	/**
	 * 获取当前进程名
	 *
	 * @param context
	 * @return 进程名
	 */
	public static String getCurProcessName(Context context) {
		// Matches the current pid against the running app processes; the empty string means no
		// match was found.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * 获取缓存路径
	 * @return
	 */
	public static String getCacheDir() {
		// App-specific external storage is used when the platform reports emulated external
		// storage and getExternalFilesDir returns a directory (it returns null when storage is
		// unavailable); otherwise internal files are used. Both paths end in "/download/", and the
		// directory is not created here.
		if (Environment.isExternalStorageEmulated()) {
			File file = DiaryApplication.getContext().getExternalFilesDir(null);
			if (file != null) {
				Logger.e("=============>"+file.getAbsolutePath() + "/download/");
				return file.getAbsolutePath() + "/download/";
			}
		}
		Logger.e("=============>"+DiaryApplication.getContext().getFilesDir().getAbsolutePath() + "/download/");
		return DiaryApplication.getContext().getFilesDir().getAbsolutePath() + "/download/";
	}

	/**
	 * 删除资源
	 * @param url
	 */
	public static void deleteRes(String url) {
		if(!TextUtils.isEmpty(url)){
			// Rows are found by the bare file name from getImage; a row is removed, along with its
			// downloaded copy under DIARY_SD_DOWNLOAD, only when its count is 1 and its type is
			// non-zero. Rows with other counts or with type 0 are left untouched here.
			List<DiaryResTable> diaryRes = DatabaseBusiness.getDiaryRes(Utils.getImage(url));
			for (int j = 0;j < diaryRes.size(); j++) {
				if(diaryRes.get(j).count==1&&diaryRes.get(j).type!=0){//只被引用一次，删除数据库记录
					DatabaseBusiness.deleteRes(diaryRes.get(j),"image",Utils.getImage(url));
					//如果存在相应的下载的图片删除
					File file = new File(FileConstants.DIARY_SD_DOWNLOAD + getImage(url));
					if (file.exists()) {
						file.delete();
					}
				}
			}

		}

	}
	/**
	 * 更新资源信息或者创建
	 */
	public static void updateOrCreateRes(String url,int type) {
		if(!TextUtils.isEmpty(url)) {
			// Builds a record keyed by file name with count 1 and the given type; DatabaseBusiness
			// decides whether it is inserted or merged with an existing row.
			DatabaseBusiness.updateOrCreateRes(new DiaryResTable(getImage(url), 1, type), "image", Utils.getImage(url));
		}
	}
	
	/**
	 * 解析模板JSON将其中的模板资源信息更新至数据库
	 * @param dataStr
	 */
	public static void parseTemplateJson(final String dataStr, final int type) {
		// Runs on a ThreadPoolUtils worker, so it returns before any row is written; the four
		// images under diaryBg, each sticker's "image" in "data" and each "signs" entry in "laces"
		// are registered in that order.
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject root = new JSONObject(dataStr);
					JSONObject diaryBg = JSONUtils.getJSONObject(root, "diaryBg", null);
					String bodyImage = JSONUtils.getString(diaryBg, "bodyImageSign", "");
					String footImage = JSONUtils.getString(diaryBg, "footImageSign", "");
					String previewImageSign = JSONUtils.getString(diaryBg, "previewImageSign", "");
					String headImage = JSONUtils.getString(diaryBg, "headImageSign","");
					
					//模板纸，背景纸
					updateOrCreateRes(bodyImage,type);
					updateOrCreateRes(footImage,type);
					updateOrCreateRes(previewImageSign,type);
					updateOrCreateRes(headImage,type);
					
					JSONArray datas = JSONUtils.getJSONArray(root, "data", null);
					//贴纸
					for (int i = 0; datas != null && i < datas.length(); i++) {
						String stickerImage = JSONUtils.getString(datas.getJSONObject(i), "image","");
						updateOrCreateRes(stickerImage,type);
					}
					
					//装饰品
					JSONArray accessory9Patch = JSONUtils.getJSONArray(root, "laces", null);
					for (int i = 0; i < accessory9Patch.length(); i++) {
						JSONArray signs = JSONUtils.getJSONArray(accessory9Patch.getJSONObject(i),"signs", null);
						for (int j = 0; j < signs.length(); j++) {
							updateOrCreateRes(signs.optString(j),type);
						}
					}
				}catch (Exception e){
					// Rows are written one at a time, so an exception partway through is reported
					// and ends the run, leaving the earlier rows in place.
					MobclickAgent.reportError(DiaryApplication.getContext(), e);
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 解析模板JSON将其中的模板资源信息从数据库删除
	 * @param dataStr
	 */
	public static void deleteTemplateJson(final String dataStr) {
		// Walks the same JSON paths as parseTemplateJson but calls deleteRes for each image and
		// runs on the calling thread, so its database and file work happens on whatever thread
		// invokes it.
		try {
			JSONObject root = new JSONObject(dataStr);
			JSONObject diaryBg = JSONUtils.getJSONObject(root, "diaryBg", null);
			String bodyImage = JSONUtils.getString(diaryBg, "bodyImageSign", "");
			String footImage = JSONUtils.getString(diaryBg, "footImageSign", "");
			String previewImageSign = JSONUtils.getString(diaryBg, "previewImageSign", "");
			String headImage = JSONUtils.getString(diaryBg, "headImageSign","");

			//模板纸，背景纸
			deleteRes(bodyImage);
			deleteRes(footImage);
			deleteRes(previewImageSign);
			deleteRes(headImage);

			JSONArray datas = JSONUtils.getJSONArray(root, "data", null);
			//贴纸
			for (int i = 0; datas != null && i < datas.length(); i++) {
				String stickerImage = JSONUtils.getString(datas.getJSONObject(i), "image","");
				deleteRes(stickerImage);
			}

			//装饰品
			JSONArray accessory9Patch = JSONUtils.getJSONArray(root, "laces", null);
			for (int i = 0; i < accessory9Patch.length(); i++) {
				JSONArray signs = JSONUtils.getJSONArray(accessory9Patch.getJSONObject(i),"signs", null);
				for (int j = 0; j < signs.length(); j++) {
					deleteRes(signs.optString(j));
				}
			}
		}catch (Exception e){
			MobclickAgent.reportError(DiaryApplication.getContext(), e);
			e.printStackTrace();
		}
	}

	/**
	 * 检查文件是否存在
	 * @param strFile
	 * @return
	 */
	public static Boolean fileIsExist(String strFile) {
		return new File(strFile).exists();
	}

	/**
	 * 判断推送消息类型做出不同响应
	 * @param msgContent
	 * @param context
	 * @throws Exception
     */
	public static void parsePushMessage(JSONObject msgContent, Context context) throws Exception {
		Intent intent = new Intent();
		Logger.e(msgContent.toString());
		// "type" is read with getInt, so a missing or non-numeric type throws JSONException out of
		// this method; missing value keys in the cases below throw at the point they are read.
		// Each start sets FLAG_ACTIVITY_NEW_TASK, which Android needs when the context is not an
		// Activity.
		switch (msgContent.getInt("type")) {
			//先打开首页，再打开指定日记ID的详情
			case 1:
                // Type 1 starts the home screen first, then reuses the same Intent for
                // SquareDiaryActivity with the diary extras added only after that first start, so
                // the diary opens above home.
                intent.setClass(context, HomeTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                intent.putExtra("diaryid",msgContent.getString("value"));
                intent.putExtra("startFromPush",true);
                intent.setClass(context, SquareDiaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//根据h5地址打开h5
			case 2:
				// Type 2 needs all of value1 to value4; getString throws on any missing one before
				// the web page starts.
				String html = msgContent.getString("value1");
				String title = msgContent.getString("value2");
				String id = msgContent.getString("value3");
				String packagename = msgContent.getString("value4");
				intent.putExtra("html", html);
				intent.putExtra("title", title);
				intent.putExtra("id", id);
				intent.putExtra("packagename", packagename);
				intent.putExtra("startFromPush", true);
				intent.setClass(context, X5WebViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//打开带评论功能的h5
			case 3:
				String idComment =  msgContent.getString("value1");
				String cateComment = msgContent.getString("value2");
				intent.putExtra("id",idComment);
				intent.putExtra("cate",cateComment);
				// comtype is fixed to "1" for the commenting web page.
				intent.putExtra("comtype","1");
				intent.putExtra("startFromPush", true);
				intent.setClass(context, X5WebViewWithCommentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//直接打开主题
			case 4:
				String idTheme = msgContent.getString("value1");
				String cateTheme = msgContent.getString("value2");
				intent.putExtra("id",idTheme);
				intent.putExtra("cate",cateTheme);
				intent.setClass(context,ThemeDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//直接打开帖子详情
			case 5:
				intent.putExtra("topicid", msgContent.getString("value"));
				intent.setClass(context, TopicSecondDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//直接跳转到部落
			case 6:
				intent.putExtra("tribeid", msgContent.getString("value"));
				intent.putExtra("startFromPush", true);
				intent.setClass(context, TopicDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//直接打开消息列表
			case 7:
                intent.setClass(context, MessageListNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//	直接打开笔记详情
			case 8:
				String noteid = msgContent.getString("value");
				intent.putExtra("nid",noteid);
				intent.setClass(context,NoteDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//	直接打开食谱详情
			case 9:
				String foodid = msgContent.getString("value");
				intent.setClass(context,TasteDetailActivity.class);
				intent.putExtra("tid",foodid);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			// Unknown type codes fall back to the home screen.
			default:
				//打开首页
				intent.setClass(context, HomeTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
		}
	}

	/**
	 * 跳转到首页
	 * @param context
	 */
	public static void goBackChannelTabActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HomeTabActivity.class);
		// NEW_TASK lets this run from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 获取随机参数
	 * @param num 上限（不含）
	 * @return 随机数  范围: 0 ~ （num-1）
     */
	public static int getRandom(int num){
		// nextInt(num) throws IllegalArgumentException when num is 0 or negative; a new Random is
		// built on every call.
		Random rand = new Random();
		return rand.nextInt(num);
	}

	/**
	 * 获取随机分享图片
	 * @param num
	 * @return
     */
	public static int getRandomShareImg(int num){
		// Valid indexes are 0 to 3, matching getRandom(4); any other index throws
		// ArrayIndexOutOfBoundsException.
		int[] shareImg = {
				R.mipmap.share1,R.mipmap.share2,R.mipmap.share3,R.mipmap.share4
		};
		return shareImg[num];
	}

	/**
	 * 获取随机分享内容
	 * @param num
	 * @return
     */
	public static int getRandomShareContent(int num){
		// Valid indexes are 0 to 2, matching getRandom(3).
		int[] shareContent = {
				R.string.share_diary1,R.string.share_diary2,R.string.share_diary3
		};
		return shareContent[num];
	}

	/**
	 * 获取笔记随机分享内容
	 * @param num
	 * @return
     */
	public static int getRandomShareNoteContent(int num){
		// Only index 0 exists, so any other value throws.
		int[] shareNoteContent = {
				R.string.share_note1
		};
		return shareNoteContent[num];
	}

	/**
	 * 弹出键盘
	 * @param editText
     */
	public static void popKeyboard(final EditText editText) {
		// The keyboard request runs once, 300 ms later, on the Timer's own background thread;
		// cancelling inside run ends that thread after its single task.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				timer.cancel();
			}
		}, 300);

	}

	public static String getTime(long from) {
		long mTimeStamp = System.currentTimeMillis();
		// Elapsed whole seconds; a timestamp at or after now reports one second ago rather than
		// zero or a negative count.
		long to = (mTimeStamp - from) / 1000;
		if (to <= 0) {
			return 1 + DiaryApplication.getContext().getString(R.string.second_ago);
		}
		if (to < 60) {
			return to + DiaryApplication.getContext().getString(R.string.second_ago);
		}
		// Each band divides by its unit and truncates: e.g. 5400 s is past the hour mark, so 5400
		// / 3600 gives "1" plus the hours suffix.
		if (to < 60 * 60) {
			return to / 60 + DiaryApplication.getContext().getString(R.string.min_ago);
		}
		if (to < 60 * 60 * 24) {
			return to / (60 * 60) + DiaryApplication.getContext().getString(R.string.hours_ago);
		}
		if (to < 60 * 60 * 24 * 30) {
			return to / (60 * 60 * 24) + DiaryApplication.getContext().getString(R.string.one_day_ago);
		}
		// Under 120 days gives whole 30-day months, e.g. 100 days is 3; 60*60*24*30*4 = 10,368,000
		// still fits an int. Anything older shows the absolute time as yyyy-MM-dd HH:mm.
		if (to < 60 * 60 * 24 * 30 * 4) {
			return to / (60 * 60 * 24 * 30) + DiaryApplication.getContext().getString(R.string.month_ago);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(from));
	}

	// Same format as getTime(String), but every failure, null input included, returns 0 silently.
	public static long getTimeStamp(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long t = 0;
		try {
			t = format.parse(time).getTime();
		} catch (Exception e) {
			t = 0;
		}
		return t;
	}
	public static long getTimeStamp2(String time) {
		// Slash-separated variant; surrounding whitespace is trimmed before parsing, and a null
		// argument is caught by the broad catch and gives 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long t = 0;
		try {
			t = format.parse(time.trim()).getTime();
		} catch (Exception e) {
			t = 0;
		}
		return t;
	}

	/**
	 * 将毫秒数转换成日期(精确到秒)
	 *
	 * @param time
	 * @return
	 */
	public static String transferLongToDate(Long time) {
		// The Long is unboxed, so null throws NullPointerException; the time is rendered in the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date(time));
	}
	/**
	 * 将毫秒数转换成24小时制的时间点(分钟数)
	 *
	 * @param time
	 * @return
	 */
	public static String transferLongToDate1(Long time) {
		// Only hours and minutes on a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}
	/**
	 * 保留一位小数
	 *
	 */
	public static float keepOneRadixPoint(float count) {
		// Rounds by formatting and parsing back; DecimalFormat's default half-even rounding turns
		// 3.14159 into "3.1", so 3.1f, and 2.25f into "2.2".
		DecimalFormat fnum = new DecimalFormat("0.0");
		String distance = fnum.format(count);
		return Float.parseFloat(distance);
	}

	/**
	 * 保留两位小数
	 *
	 */
	public static float keepTwoRadixPoint(float count) {
		// Same round trip with two places, e.g. 1.239f becomes "1.24" and then 1.24f.
		DecimalFormat fnum = new DecimalFormat("0.00");
		String distance = fnum.format(count);
		return Float.parseFloat(distance);
	}

	/**
	 * 获取打印页面高度
	 * @return
	 */
	public static int getPrintDiaryPageHeight() {
		// Page height is the screen width times the fixed factor from getPrintDiaryPageScale,
		// truncated; e.g. a width of 1080 gives 1703.
		return (int) (DiaryApplication.getWidth() * getPrintDiaryPageScale());
	}

	/**
	 * 发送Umeng错误消息
     *
	 * @param throwable
     */
	public static void sendUmengError(Throwable throwable){
		try {
			// The catch keeps a failure inside the analytics call from reaching the caller.
			MobclickAgent.reportError(DiaryApplication.getContext(), throwable);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * base64加密内容，并交换首尾字符
	 * @param content
	 * @return
	 */
	public static String encodeContent(final String content){
		String newContent = "";
		try {
			// The UTF-8 bytes are Base64-encoded, line breaks are stripped, then the first and
			// last characters are swapped; e.g. "abc" encodes to "YWJj" and leaves as "jWJY". A
			// null content throws inside the try and yields "".
			newContent =  Base64.encodeToString(content.getBytes("utf-8"), Base64.DEFAULT).replaceAll("\n","");
			// Base64 of any non-empty input has at least four characters, so only empty input,
			// which encodes to "", skips the swap.
			if(!TextUtils.isEmpty(newContent) && newContent.length() > 1) {
				char[] charNew = newContent.toCharArray();
				newContent = "";
				for (int i = 0; i < charNew.length; i++) {
					if (i == 0) {
						newContent += charNew[charNew.length - 1];
					} else if (i < charNew.length - 1) {
						newContent += charNew[i];
					} else {
						newContent += charNew[0];
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return newContent;
	}
	/**
	 * 交换首尾字符后base64解密内容
	 * @param content
	 * @return
	 */
	public static String decodeContent(final String content){
		// Inverse of encodeContent: swapping the ends back restores the Base64 text, e.g. "jWJY"
		// becomes "YWJj" and then "abc". Null, empty and one-character input return "".
		String newContent = "";
		try {
			if(!TextUtils.isEmpty(content) && content.length() > 1) {
				char[] charNew = content.toCharArray();
				newContent = "";
				for (int i = 0; i < charNew.length; i++) {
					if (i == 0) {
						newContent += charNew[charNew.length - 1];
					} else if (i < charNew.length - 1) {
						newContent += charNew[i];
					} else {
						newContent += charNew[0];
					}

				}
				// If the swapped text is not valid Base64, the decode throws and the swapped text
				// itself is what gets returned.
				newContent =  new String(Base64.decode(newContent, Base64.DEFAULT));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return newContent;
	}

	/**
	 * 运营位跳转
	 * @param context 上下文
	 * @param entity  跳转实体
     */
	public static void jumpActivity(final Context context, final JumpItem entity){
		// Shorthand that passes isHome as false.
		jumpActivity(context, entity, false);
	}

	/**
	 * 运营位跳转
	 * @param context 上下文
	 * @param entity  跳转实体
     */
	public static void jumpActivity(final Context context, final JumpItem entity, final boolean isHome){
		// A null or empty showtype does nothing; otherwise the type code picks the target screen.
		// Branches that call startActivityForResult cast context to Activity and so need an
		// Activity context; the rest only need a context that can start activities.
		if(TextUtils.isEmpty(entity.showtype)){
			return;
		}

		switch (entity.showtype) {
			//H5
			case "H5":
				// Within H5 the checks run in order: h5Type "course", then webtype "0" (plain or
				// commenting page by comtype), then webtype "1", and any other webtype opens the
				// system browser.
				if ("course".equals(entity.h5Type)) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("id",entity.jumpid);
					intent.putExtra("title",entity.title);
					intent.putExtra("comtype", entity.comtype);
					intent.putExtra("webtype", entity.webtype);
					intent.putExtra("html", entity.html);
					intent.putExtra("cate", entity.cate);
					intent.putExtra("diaryid", entity.diaryid);
					intent.putExtra("usertype", entity.usertype);
					intent.putExtra("startFromMsg",entity.isGetDetail);
					intent.putExtra("fullScreen", entity.fullScreen);
					((Activity) context).startActivityForResult(intent, 1);
				}
				else if("0".equals(entity.webtype)){
					// An empty or "0" comtype opens the page without comments; any other comtype
					// selects the commenting page.
					if(TextUtils.isEmpty(entity.comtype) || "0".equals(entity.comtype)) {
						//启动不带评论的H5
						Intent intent = new Intent(context, X5WebViewActivity.class);
						intent.putExtra("id",entity.jumpid);
						intent.putExtra("title",entity.title);
						intent.putExtra("comtype", entity.comtype);
						intent.putExtra("webtype", entity.webtype);
						intent.putExtra("html", entity.html);
						intent.putExtra("cate", entity.cate);
						intent.putExtra("diaryid", entity.diaryid);
						intent.putExtra("usertype", entity.usertype);
						intent.putExtra("startFromMsg",entity.isGetDetail);
						intent.putExtra("fullScreen", entity.fullScreen);
						((Activity) context).startActivityForResult(intent, 1);
					}else {
						//启动带评论的H5
						Intent intent = new Intent(context, X5WebViewWithCommentActivity.class);
						intent.putExtra("id",entity.jumpid);
						intent.putExtra("title",entity.title);
						intent.putExtra("comtype", entity.comtype);
						intent.putExtra("webtype", entity.webtype);
						intent.putExtra("html", entity.html);
						intent.putExtra("cate", entity.cate);
						intent.putExtra("diaryid", entity.diaryid);
						intent.putExtra("usertype", entity.usertype);
						intent.putExtra("startFromMsg",entity.isGetDetail);
						intent.putExtra("fullScreen", entity.fullScreen);
						((Activity) context).startActivityForResult(intent, 1);
					}
				}
				//第三方
				else if("1".equals(entity.webtype)){
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("id",entity.jumpid);
					intent.putExtra("title",entity.title);
					intent.putExtra("comtype", entity.comtype);
					intent.putExtra("webtype", entity.webtype);
					intent.putExtra("html", entity.html);
					intent.putExtra("cate", entity.cate);
					intent.putExtra("diaryid", entity.diaryid);
					intent.putExtra("usertype", entity.usertype);
					intent.putExtra("startFromMsg",entity.isGetDetail);
					intent.putExtra("fullScreen", entity.fullScreen);
					((Activity) context).startActivityForResult(intent, 1);
				}
				//外部打开
				else{
					try {
						Intent intent = new Intent();
						String actUrl;
						// For the external browser, cate "act" appends only "&v=" plus the version
						// code, so that URL needs to carry a query string already; other URLs get
						// userid and v, joined with "&" when a "?" is present and with "?"
						// otherwise. Failures such as no app handling the view intent are printed
						// and ignored.
						if("act".equals(entity.cate)){
							actUrl = entity.html + "&v=" + getVersionCode(context);
						} else if(entity.html.contains("?")){
							actUrl = entity.html + "&userid=" + SPUtils.getUserId() + "&v=" + getVersionCode(context);
						} else {
							actUrl = entity.html + "?userid=" + SPUtils.getUserId() + "&v=" + getVersionCode(context);
						}
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(actUrl);
						intent.setData(content_url);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case "DS":
				Intent intent = new Intent(context, SquareDiaryActivity.class);
				intent.putExtra("diaryid",entity.diaryid);
				// The comment to scroll to is parentid for a comment message and msgid for a diary
				// message; with isLookComment false neither is sent.
				if(entity.isLookComment){
					if("comment".equals(entity.msgtype)){
						intent.putExtra("commetid", entity.parentid);
					}else if("diary".equals(entity.msgtype)){
						intent.putExtra("commetid", entity.msgid);
					}
				}
				intent.putExtra("startById", true);
				intent.putExtra("is_home",isHome);
				context.startActivity(intent);
				break;
			case "TP":
				intent = new Intent(context, TopicDetailActivity.class);
				intent.putExtra("tribeid", entity.jumpid);
				intent.putExtra("startFromPush", true);
				((Activity)context).startActivityForResult(intent, 1);
				break;
			case "TD":
            	intent = new Intent(context, TopicSecondDetailActivity.class);
				intent.putExtra("topicid",entity.jumpid);
				context.startActivity(intent);
				break;
			case "NT":
				intent = new Intent(context,NoteDetailActivity.class);
				// Sets isLookComment on the caller's entity to true, so the comment id below is
				// chosen only by msgtype and the change stays on that object.
				entity.isLookComment = true;
				if(entity.isLookComment){
					if("comment".equals(entity.msgtype)){
						intent.putExtra("commetid", entity.parentid);
					}else if("note".equals(entity.msgtype)){
						intent.putExtra("commetid", entity.msgid);
					}
				}
				intent.putExtra("startById", true);
				intent.putExtra("nid",entity.jumpid);
				context.startActivity(intent);
				break;
			case "DL":
				intent = new Intent(context,ThemeDetailActivity.class);
				intent.putExtra("id",entity.jumpid);
				intent.putExtra("cate", entity.cate);
				((Activity)context).startActivityForResult(intent,1);
				break;
			case "IG":
				intent = new Intent(context,TasteDetailActivity.class);
				intent.putExtra("tid",entity.jumpid);
				context.startActivity(intent);
				break;
			case "ES":
				intent = new Intent(context,ShopHomeActivity.class);
				intent.putExtra("type", "material");
				context.startActivity(intent);
				break;
			case "RA":
				if (!TextUtils.isEmpty(entity.path)) {
					// The path splits into a first segment and an optional second one; the -1
					// limit keeps an empty trailing segment, so "tutorial/" gives an empty
					// marginPath. An empty path does nothing.
					String path = entity.path.split("/")[0];
					String marginPath = entity.path.contains("/") ? entity.path.split("/", -1)[1] : "";
					switch (path) {
						// 活动
						case "act":
							// "act" asks the server for the first page of ten activities and calls
							// jumpActivity again with the first entry, without isHome; a non-zero
							// reCode or an empty list does nothing, while a request error opens
							// TimeGuidesActivity instead.
							RetrofitHelper.getHomeApi().getHuodongList(1,10)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(entityH -> {
										if ("0".equals(entityH.reCode) && entityH.data != null && entityH.data.size() > 0) {
											HuodongEntity.DataBean bean = entityH.data.get(0);
											JumpItem jumpItem = new JumpItem(bean.id, bean.cate, bean.showtype, bean.title, bean.html,
													bean.comtype, bean.webtype, bean.usertype, bean.diaryid, bean.isfinish, true, "");
											jumpItem.h5Type = bean.h5Type;
											jumpActivity(context, jumpItem);
										}
									}, throwable -> {
										Intent act = new Intent(context, TimeGuidesActivity.class);
										context.startActivity(act);
										throwable.printStackTrace();
									});
							break;
						// 教程
						case "tutorial":
							intent = new Intent(context, SubjectActivity.class);
							if (!TextUtils.isEmpty(marginPath)) {
								// Only a second segment of exactly "choice" sets needChoice.
								if (TextUtils.equals("choice", marginPath)) {
									intent.putExtra("needChoice", true);
								}
							}
							context.startActivity(intent);
							break;
						default:
							Intent act = new Intent(context, TimeGuidesActivity.class);
							context.startActivity(act);
							break;
					}
				}
				break;
			case "NOTE":
				intent = new Intent(context,NoteDetailActivity.class);
				intent.putExtra("nid", entity.jumpid);
				context.startActivity(intent);
				break;
			case "TLD":
				ArrayList<MarketTemplateEntity.DataBean.TempListBean> mTemplateEntityList = new ArrayList<>();
				mTemplateEntityList.add(new MarketTemplateEntity.DataBean.TempListBean(entity.jumpid));

				// The detail screen is fed through DiaryResTempUtil's shared list: artist
				// templates are cleared and a one-element list with this template id is stored,
				// and position 0 refers to that element.
				DiaryResTempUtil.clearArtistTemplateList();
				DiaryResTempUtil.setMarketTemplateList(mTemplateEntityList);
				intent = new Intent(context, MarketTempDetailActivity.class);
				intent.putExtra("position", 0);
				context.startActivity(intent);
				break;
			case "WXS":
				// 通过 WXAPIFactory 工厂，获取 IWXAPI 的实例
				IWXAPI api;
				// The mini program's original id comes from jumpid; an empty path leaves req.path
				// unset, and the release build of the mini program is requested.
				api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = entity.jumpid; //填小程序原始id
				if (!TextUtils.isEmpty(entity.path)) {
					req.path = entity.path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
				}
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
				api.sendReq(req);
				break;
			case "VIP":
				Intent vipIntent = new Intent(context, VipActivity.class);
				context.startActivity(vipIntent);
				break;
			case "MK":
				// The market click is counted before the screen opens.
				StatisticsUtils.StatisticsFour("marketclick","",0);
				Intent mIntent = new Intent(context, MarketNewActivity.class);
				if (!TextUtils.isEmpty(entity.path)) {
					String marketType;
					// A path like "temp/child" sends both a tab id and child_key; the first
					// segment maps temp to 2, paster to 1, bg to 5 and score to 7, and other
					// values open the market without an id extra.
					if(entity.path.contains("/")){
						marketType = entity.path.split("/")[0];
						mIntent.putExtra("child_key", entity.path.split("/")[1]);
					} else {
						marketType = entity.path;
					}
					switch (marketType) {
						// 模板
						case "temp":
							mIntent.putExtra("id", 2);
							break;
						// 贴纸
						case "paster":
							mIntent.putExtra("id", 1);
							break;
						// 背景纸
						case "bg":
							mIntent.putExtra("id", 5);
							break;
						// 积分
						case "score":
							mIntent.putExtra("id", 7);
							break;
						default:
							break;
					}
				}
				context.startActivity(mIntent);
				break;
			case "OD":
				intent = new Intent(context, ShopOrderDetailActivity.class);
				intent.putExtra("order_id",entity.jumpid);
				context.startActivity(intent);
				break;
			case "BA":
				intent = new Intent(context,HomeTabActivity.class);
				intent.putExtra("position",1);
				context.startActivity(intent);
				break;
			case "DSIGN":
				// The day-sign red-point flag is stored before the page opens.
				SPUtils.put("day_sign_calendar_red_point", true);
				intent = new Intent(context, DaySignActivity.class);
				intent.putExtra("hideIntegral", true);
				context.startActivity(intent);
				break;
			case "PS":
				if (!TextUtils.isEmpty(entity.path)) {
					// With a path, "coin" and "score" open the user's coin or points page, or the
					// login flow for a guest; any other path opens home with the jump id.
					switch (entity.path) {
						// 时光币
						case "coin":
							// 游客状态
							if (TextUtils.isEmpty(SPUtils.getUserId())) {
								new LoginUtils(context).login(context);
							}else{
								Intent coinIntent = new Intent(context, MyTimeCoinActivity.class);
								context.startActivity(coinIntent);
							}


							break;
						// 用户积分
						case "score":
							// 游客状态
							if (TextUtils.isEmpty(SPUtils.getUserId())) {
								new LoginUtils(context).login(context);
							}else{
								Intent scoreIntent = new Intent(context, MyIntegralActivity.class);
								context.startActivity(scoreIntent);
							}

							break;
						default:
							Intent homeIntent = new Intent(context, HomeTabActivity.class);
							homeIntent.putExtra("userid",entity.jumpid);
							context.startActivity(homeIntent);
							break;
					}
				} else {
					// Without a path, a non-empty id of another user opens that user's center; the
					// current user's own id, or an empty one, opens home instead.
					if ( !TextUtils.equals(entity.jumpid,SPUtils.getUserId()) && !TextUtils.isEmpty(entity.jumpid)) {
					Intent ucintent = new Intent(context,UserCenterActivityNew.class);
					ucintent.putExtra("userid",entity.jumpid);
					context.startActivity(ucintent);
					}else{
						Intent HCintent = new Intent(context,HomeTabActivity.class);
						HCintent.putExtra("userid",entity.jumpid);
						context.startActivity(HCintent);
					}
				}
				break;
			case "AH":
				// The current user's own id opens MyArtistActivity and any other id
				// ArtistActivity; both receive the id as user_id.
				if (TextUtils.equals(entity.jumpid, SPUtils.getUserId())) {
					intent = new Intent(context, MyArtistActivity.class);
				} else {
					intent = new Intent(context, ArtistActivity.class);
				}
				intent.putExtra("user_id", entity.jumpid);
				context.startActivity(intent);
				break;

			// Unrecognised codes are ignored.
			default:
				break;
		}

	}

	/**
	 * 获取可写入的存储路径（不以"/"结尾）
	 * @param context
	 * @return
	 */
	public static String getWritePath(Context context) {
		// Same storage choice as getCacheDir, but the bare directory path with no trailing slash.
		if (Environment.isExternalStorageEmulated()) {
			File file = context.getExternalFilesDir(null);
			if (file!=null) {
				return file.getAbsolutePath();
			}
		}

		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * double 类型的处理
	 * @param value
	 * @return
	 */
	public static double getDouble(String value){
		// Any failure, null input included, yields 0.0.
		double result = 0.0;
		try{
			result = Double.parseDouble(value);
		}catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 退出登录需要做的操作
	 */
	public static void LoginOut() {
		// The last login type and avatar are copied to the separate last-login preferences before
		// the clears below, because those clears erase the values being saved; commit writes them
		// synchronously.
		SharedPreferences lastLoginSP = PrefUtils.getLastLoginPrefs(DiaryApplication.getContext());
		// 记录下上次登录的类型、用户头像
		SharedPreferences.Editor editor = lastLoginSP.edit();
		editor.putString("last_login_type", SPUtils.get("user_login_type", "").toString());
		editor.putString("last_login_userimg", SPUtils.get("user_icon", "").toString());
		editor.commit();

		// Each session field is overwritten with an empty string or false rather than removed.
		SPUtils.put("user_sex", "");
		SPUtils.put("user_login_type", "");
		SPUtils.put("user_birth", "");
		SPUtils.put("user_nickname", "");
		SPUtils.put("user_icon", "");
		SPUtils.put("mobile", "");
		SPUtils.put("userid", "");
		SPUtils.put("user_uid", "");
		SPUtils.put("qq_bind", "");
		SPUtils.put("weixin_bind", "");
		SPUtils.put("sina_bind", "");
		SPUtils.put("user_sign", "");
		SPUtils.put("is_login", false);
		SPUtils.put("user_banding_email", "");
		SPUtils.put("user_address", "");
		SPUtils.put("user_medal", "");
		SPUtils.put("fingerprint", false);

		// An empty LoginEvent whose last argument is false goes out on RxBus so subscribers can
		// reset their logged-in state.
		RxBus.getInstance().post(new LoginEvent("", "", "", "", "", "", "", "", "",
				"",false));
		//退出登录后清除活动和签到数据接口是否被调用过标识
		DiaryApplication.mIsLoadActAndSignData = false;
	}

	/**
	 * 获取国际月份
	 * @param month
	 * @return
     */
	public static String getMonth(String month,Context context){
		// Only the two-digit strings "01" to "12" are mapped; anything else, such as "1", is
		// returned unchanged, and null throws NullPointerException from the String switch.
		switch (month) {
			case "01":
				month = context.getString(R.string.january);
				break;
			case "02":
				month = context.getString(R.string.february);
				break;
			case "03":
				month = context.getString(R.string.march);
				break;
			case "04":
				month = context.getString(R.string.april);
				break;
			case "05":
				month = context.getString(R.string.may);
				break;
			case "06":
				month = context.getString(R.string.june);
				break;
			case "07":
				month = context.getString(R.string.july);
				break;
			case "08":
				month = context.getString(R.string.august);
				break;
			case "09":
				month = context.getString(R.string.september);
				break;
			case "10":
				month = context.getString(R.string.october);
				break;
			case "11":
				month = context.getString(R.string.november);
				break;
			case "12":
				month = context.getString(R.string.december);
				break;
		}
		return month;
	}

	/**
	 * 获取系统版本
	 * @return
     */
	public static String getSystemVersion(){
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 *
	 * @return
	 */
	public static String getPhoneModel(Context context) {
		String deviceModel = Build.MODEL;
		if (TextUtils.isEmpty(deviceModel)) {
			return context.getString(R.string.unknown_device);
		}
		return deviceModel;
	}

	/**
	 * 是否是邮箱地址
	 *
	 * @param strEmail
	 * @return
     */
	public static boolean isEmail(String strEmail) {
		try {
			if(TextUtils.isEmpty(strEmail)) {
				return false;
			}
			// The local part allows letters, digits, underscore, hyphen and dot; the domain is
			// either dotted labels or a bracketed three-number prefix, ending in 2 to 4 letters or
			// 1 to 3 digits, so a top-level label of five or more letters fails. Empty input is
			// false, and if matching throws the method falls through to true.
			String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			return m.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 根据出生日期计算年龄
	 *
	 */
	public static int getAgeFormBirthday(final String time){
		// Uses the Chinese year-month-day pattern by default.
		return getAgeFormBirthday(time, "yyyy年MM月dd日");
	}

	/**
	 * 根据出生日期计算年龄
	 *
	 */
	public static int getAgeFormBirthday(final String time, String pattern){
		// Age is the year difference, minus one when this year's birthday has not come yet: an
		// earlier current month, or the same month with an earlier current day. E.g. a year
		// difference of 24 with birth month 8 day 15 and current month 8 day 10 gives 23.
		int age = 0;
		try {
			if(TextUtils.isEmpty(time)) {
				return 0;
			}
			long beforetime = DateUtils.date2MS(time, pattern);
			int beforeyear = DateUtils.ms2Year(beforetime);
			int beforemonth = DateUtils.ms2Month(beforetime);
			int beforeday = DateUtils.ms2Day(beforetime);
			long nowtime = System.currentTimeMillis();
			int currentyear = DateUtils.ms2Year(nowtime);
			int currentmonth = DateUtils.ms2Month(nowtime);
			int currentday = DateUtils.ms2Day(nowtime);
			age = currentyear - beforeyear;
			if(currentmonth < beforemonth){
				age--;
			}else if(currentmonth <= beforemonth && currentday < beforeday){
				age--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Birthdays in the future, and any failure before age is set, give 0.
		if (age < 0) {
			return 0;
		}

		return age;
	}

	// 字体缓存:
	private static final SimpleArrayMap<String, Typeface> TYPEFACE_CACHE = new SimpleArrayMap<>();
	private static final String TAG = "TypefaceHelper";

	/**
	 * 加载字体
     */
	public static Typeface get(Context context, String name) {
		// Each asset is loaded once and reused; a failed load is not cached, so it is tried again
		// on the next call, which logs under TAG and returns null again.
		synchronized (TYPEFACE_CACHE) {
			if (!TYPEFACE_CACHE.containsKey(name)) {
				try {
					Typeface t = Typeface.createFromAsset(
							context.getAssets(), name);
					TYPEFACE_CACHE.put(name, t);
				} catch (Exception e) {
					Log.e(TAG, "Could not get typeface '" + name + "' because " + e.getMessage());
					return null;
				}
			}
			return TYPEFACE_CACHE.get(name);
		}
	}

	/**
	 * 设置中文字体
	 * @param context
	 * @param textView
     */
	public static void setZHFont(Context context, TextView... textView) {
		// Applies one cached typeface to every given view; a null typeface from get is passed on
		// as it is.
		try {
			Typeface tf = Utils.get(context,
					"font/Alibaba-PuHuiTi-Medium.otf");
			for (TextView text : textView) {
				text.setTypeface(tf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setSimpFont(Context context, TextView textView) {
		try {
			Typeface tf = Utils.get(context,
					"font/Alibaba-PuHuiTi-Regular.otf");
			textView.setTypeface(tf);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求下载资源
	 *
	 * @param imageSign
	 * @param cate
	 * @param lang
	 */
	public static void downloadRes(String imageSign, String cate, String lang) {
		// Fire-and-forget request: the response is ignored and errors are only printed.
		RetrofitHelper.getDiaryApi()
				.downloadRes(imageSign, cate, lang)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bpEntity -> {},
						Throwable::printStackTrace);
	}

	/**
	 * 获取图片资源缓存名称
	 */
	public static String generateFileName(String suffix) {
		if ("png".equals(suffix) || "jpg".equals(suffix) || "jpeg".equals(suffix)) {
			// Names are the current time to the second followed by a number from 100000 to 999999,
			// so yyyyMMddHHmmss plus six digits; png, jpg and jpeg keep their suffix and any other
			// suffix becomes png.
			return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int)((Math.random()*9+1)*100000) + "." + suffix;
		} else {
			return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + (int)((Math.random()*9+1)*100000) + ".png";
		}
	}

	// Instance method, so it needs a Utils object. JsonSyntaxException is a subclass of
	// JsonParseException, so the first catch takes syntax errors and the second the remaining
	// parse failures; empty or null text is rejected before parsing.
	public boolean isJson(String jsonstr) {
		try {
			if (TextUtils.isEmpty(jsonstr)) {
				return false;
			}
			JsonParser jsonParser = new JsonParser();
			jsonParser.parse(jsonstr);
			return true;
		} catch (JsonSyntaxException e) {
			return false;
		} catch (JsonParseException e1) {
			return false;
		}
	}

	/**
	 * 返回listView总高度
	 * @param mActivity
	 * @param listView
     * @return
     */
	public int getTotalHeightofListView(Activity mActivity, ListView listView) {
		// Each row is built through the adapter and measured without constraints, so the sum is
		// each row's natural height; a null adapter returns 0.
		ListAdapter mAdapter = listView.getAdapter();

		if (mAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);

			mView.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();

		}

		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;

		// An 18 dp gap for each pair of adjacent rows is added in pixels; e.g. five rows at
		// density 2.75 add 4 x 18 x 2.75 = 198. The compound assignment truncates the float sum to
		// int.
		totalHeight += (mAdapter.getCount() - 1) * 18 * density; // 18为item之间相隔距离
		return totalHeight;
	}

	/**
	 * @param drawable  需要染色的 Drawable
	 * @param colorInt  染成这个值颜色
	 * @return
	 */
	public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int colorInt) {
		// The wrapped drawable is the one that carries the tint, so the caller must use the
		// returned object.
		Drawable drawable1 = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(drawable1, colorInt);
		return drawable1;
	}

	public static Bitmap tintBitmap(Bitmap originalBitmap, int tintColor) {
		if(originalBitmap == null) {
			return null;
		}
		// A new bitmap of the same size and config gets the original drawn through an SRC_IN color
		// filter, which keeps each pixel's alpha and replaces its color: opaque pixels become
		// solid tintColor and transparent ones stay transparent. The original is left as it was.
		Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
		Canvas canvas = new Canvas(resultBitmap);

		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(originalBitmap, 0, 0, paint);

		return resultBitmap;
	}

	// Collects the views whose center lies inside the layout's bounds, edges included, and grows a
	// rectangle to the union of the layout and those views, then moves and resizes the layout to
	// that union. Centers use integer division, e.g. a view spanning 250 to 351 has center 300.
	// The test keeps reading the layout's bounds as they stood before this call, since they change
	// only on the next layout pass.
	public static List<View> isInsideRect(FrameLayout mQrLayout, List<View> views) {
		List<View> textList = new ArrayList<>();
		int left = mQrLayout.getLeft();
		int right = mQrLayout.getRight();
		int top = mQrLayout.getTop();
		int bottom = mQrLayout.getBottom();

		View[] mViews = new View[views.size()];
		views.toArray(mViews);
		for (View mView : mViews) {
			PointF anchorPoint = new PointF((mView.getLeft() + mView.getRight()) / 2, (mView.getTop() + mView.getBottom()) / 2);
			if (anchorPoint.x >= mQrLayout.getLeft() && anchorPoint.x <= mQrLayout.getRight() &&
					anchorPoint.y >= mQrLayout.getTop() && anchorPoint.y <= mQrLayout.getBottom()) {
				textList.add(mView);
				if (mView.getLeft() < left) {
					left = mView.getLeft();
				}
				if (mView.getRight() > right) {
					right = mView.getRight();
				}
				if (mView.getTop() < top) {
					top = mView.getTop();
				}
				if (mView.getBottom() > bottom) {
					bottom = mView.getBottom();
				}
			}
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mQrLayout.getLayoutParams();
		// Margins are set to the union's left and top, with right and bottom margins zero; e.g. a
		// layout spanning 100 to 300 that gains a view ending at 350 gets width 250.
		params.setMargins(left, top, 0, 0);
		params.width = right - left;
		params.height = bottom - top;
		mQrLayout.setLayoutParams(params);
		return textList;
	}

	public static float getPrintDiaryPageScale() {
		// Fixed height-to-width factor for a printed diary page, used by getPrintDiaryPageHeight.
		return 1.5769231f;
	}

	/**
	 * 矫正图片url
	 * 1.url加上上传域名
	 * 2.根据图片渲染长宽优先进行压缩
	 * @param url
	 * @param imageWidth
	 * @param imageHeight
	 * @return
     */
	public static String getCorrectDiaryImageUrl(@NonNull String url, int imageWidth, int imageHeight, boolean resize) {
		// Empty input gives "" rather than a URL.
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		//1.不是完整路径,加上上传域名
		if (!url.contains("http")) {
			// Relative paths get Constants.LEKU_REFERER in front, unlike getAbsoluteUrl, which
			// prefers the runtime referer.
			url = Constants.LEKU_REFERER + "/" + url;
		}

		//2.压缩图片
		if(!url.contains("imageMogr2") && resize) {
			if (imageWidth == 0 || imageHeight == 0) {
				url += QiniuUtils.getNewCorpParams(DiaryApplication.mSmallImgParam);
			} else {
				url += QiniuUtils.getNewCorpParams(imageWidth, imageHeight, DiaryApplication.mSmallImgParam);
			}
		}

		return url.trim();
	}

	/**
	 * 判断服务器是否正常可用
	 * @param reCode
	 * @return
     */
	public static boolean isServerAvailable(@Nullable String reCode) {
		// A null reCode counts as available, along with "0"; any other code means failure.
		return null == reCode || "0".equals(reCode);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 转换时间
	 * @param totalMilliSecs
     */
	public static String formatTime(long totalMilliSecs) {
		String strTime = "";
		// Splits into hours, minutes and seconds; hours appear only when non-zero, while minutes
		// and seconds always show at least two digits, e.g. 3723000 ms gives "01:02:03" and 59000
		// ms gives "00:59". Hours above 99 print all their digits.
		long s = totalMilliSecs/1000%60;
		long temp = totalMilliSecs/1000/60;
		long m=temp%60;
		long h=temp /60;
		if(h>9){
			strTime+=h+":";
		}else if(h>0){
			strTime += "0"+h+":";
		}
		if (m>9) {
			strTime += m+":";
		}else if(m > 0){
			strTime += "0"+m+":";
		}else {
			strTime+="00:";
		}
		if (s>9) {
			strTime+=s;
		}else if(s>0){
			strTime+="0"+""+s;
		}else{
			strTime+="00";
		}
		return strTime;
	}

	/**
	 * 产生一个随机字符串
	 * @param digCount
	 * @return
     */
	public static String getRandomId(int digCount) {
		// Each position is a digit or a letter with equal odds, and a letter is upper case (65 is
		// 'A') or lower case (97 is 'a') with equal odds, plus an offset of 0 to 25; a digCount of
		// 0 or less gives "".
		String randomId = "";
		Random random = new Random();
		for (int i = 0; i < digCount; i++) {
			String charOrNum = random.nextInt(2) % 2 == 0 ? "num" : "char";

			if ("char".equalsIgnoreCase(charOrNum)) {
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
				randomId += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				randomId += String.valueOf(random.nextInt(10));
			}
		}
		return randomId;
	}

	/**
	 * 动态往界面添加一个功能描述图
	 * @param name
	 * @param iv
     */
	public static void addFunctionGuide(final String name, final View iv){
		// The guide view stays shown until tapped once; the tap hides it and stores true under the
		// given key, so later calls skip it. When the flag is already true, the view's visibility
		// is left as it is.
		if(!(boolean)SPUtils.get(name, false)){
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					iv.setVisibility(View.GONE);
					SPUtils.put(name, true);
				}
			});
		}
	}

	/*
	 * 验证图片是否被旋转
	 * @param filePath
	 */
	public static boolean checkPicOrientation(String filePath){
		Boolean isRotated = false;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the 90 and 270 degree tags count as rotated; 180, no tag, and an unreadable
			// file all give false.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					isRotated = true;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					isRotated = false;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					isRotated = true;
					break;
				default:
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return isRotated;
	}

	/**
	 * 清除webview缓存
	 */
	public static void clearWebViewCache() {
		//清理Webview缓存数据库
		File cacheFileBaseDir = CacheManager.getCacheFileBaseDir();
		// Only direct children are deleted, so a child directory that is not empty stays, and the
		// base directory with it; the two WebView database names are then removed and the static
		// EditNoteActivity.content is reset.
		if (cacheFileBaseDir != null && cacheFileBaseDir.exists() && cacheFileBaseDir.isDirectory())
		{
			for (File child : cacheFileBaseDir.listFiles()){
				child.delete();
			}
			cacheFileBaseDir.delete();
		}
		DiaryApplication.getContext().deleteDatabase("webview.db");
		DiaryApplication.getContext().deleteDatabase("webviewCache.db");
		EditNoteActivity.content = "";
	}

	/**
	 * 判断多个参数是否为null
	 * @param vars
	 * @return
     */
	public static boolean verifyMoreObjectNotNull(Object... vars) {
		// An empty argument list returns true.
		for (Object var : vars) {
			if (var == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 分享统计
	 * @param cate
	 * @param relaCode
     */
	public static void addShare(String cate, String relaCode) {
		// The share record carries the category, the related code and the current user id, is sent
		// as an encrypted body from JSONUtils, and the response is ignored.
		Map<String, Object> params = new HashMap<>();
		params.put("cate", cate);
		params.put("relaCode", relaCode);
		params.put("uid", SPUtils.getUserId());

		RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
		RetrofitHelperNew.getNoteApi().addShare(requestBody)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(addShareEntity -> {},
						Throwable::printStackTrace);
	}

	/**
	 * 拆分list
	 * @param list 原list
	 * @param groupSize 每组的大小
	 * @return
     */
	public static <T> List<List<T>> splitList(List<T> list, int groupSize) {
		// Each group is a subList view backed by the original list, so later structural changes to
		// the original invalidate the groups. E.g. seven items in groups of 3 give ranges 0-3, 3-6
		// and 6-7; only the last group is shortened.
		List<List<T>> groupList = new ArrayList<>();
		int listSize = list.size();
		int count = groupSize;
		for (int i = 0; i < list.size(); i += count) {
			if (i + count > listSize) {
				count = listSize - i;
			}
			groupList.add(list.subList(i, i + count));
		}
		return groupList;
	}

	/**
	 * 计算广告渠道
	 * @param pacingCtrl 频率控制（百分比）
	 * @param type 渠道
     * @return
     */
	public static int checkAdChannel(int pacingCtrl, int type) {
		// Draws 0 to 99 and returns 0 when the draw is below pacingCtrl and 1 otherwise, so
		// pacingCtrl is the percent chance of 0; e.g. 30 gives 0 about 30% of the time, 0 or less
		// always gives 1, and 100 or more always gives 0.
		int channelType = 0;
		Random rand = new Random();
		int num = rand.nextInt(100);
		if (0 <= num && num <= pacingCtrl - 1) {
			channelType = 0;
		} else {
			channelType = 1;
		}
		return channelType;
	}

	// The view counts as covered when none of it is visible on screen, or when its visible
	// rectangle is narrower or shorter than its measured size, meaning part of it is clipped.
	public static boolean isCover(View view) {
		Rect rect = new Rect();
		//view 在屏幕上是否可见
		boolean isSKipCalendarViewVisible = view.getGlobalVisibleRect(rect);
		if (isSKipCalendarViewVisible) { //在屏幕上
			//被覆盖
			return rect.width() < view.getMeasuredWidth()
					|| rect.height() < view.getMeasuredHeight();
		} else { //不在屏幕上
			return true;
		}
	}

	/**
	 * 角度接近45°倍数时吸附到该倍数
     */
	public static float getRectangle(float rotation){
		// Angles within 3 degrees of a multiple of 45 snap to it: 47 has remainder 2 and becomes
		// 45, and 88 has remainder 43 and becomes 90.
		if(rotation > 0f){
			float  value = rotation % 45f;
			if(value <= 3f){
				rotation -= value;
			}else if(value >= 42f){
				rotation += (45f - value);
			}
		}else{
			// Java's % keeps the sign of the dividend, so negative angles give negative
			// remainders: -46 % -45 is -1 and snaps to -45, while -88 % -45 is -43 and becomes -88
			// - 45 + 43 = -90. Zero also lands here and stays 0.
			float  value = rotation % -45f;
			if(value >= -3f){
				rotation -= value;
			}else if(value <= -42f){
				rotation = rotation - 45f - value;
			}
		}
		return rotation;
	}

}
