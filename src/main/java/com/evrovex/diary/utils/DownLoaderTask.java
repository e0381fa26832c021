/*
 * Downloads one resource archive (diary template, background, sticker pack, lace or font) from its
 * download URL into the shared download folder, records it in the local database, and then unpacks
 * it. Each constructor stores exactly one item or cache object, sets mType, and derives the
 * encoded URL, the archive name and the target file. doInBackground runs download(), which streams
 * the body through copy() into a ProgressReportingOutputStream whose writes publish progress.
 * onPostExecute picks the table and event by mType, then starts a ZipExtractorTask on the saved
 * archive. A listener must be set before execute, because the start, progress and error paths all
 * call it.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.DiaryLaceItem;
import com.evrovex.diary.adapter.DiaryStickerTabItem;
import com.evrovex.diary.adapter.DiaryTemplateItem;
import com.evrovex.diary.adapter.DownloadMessage;
import com.evrovex.diary.adapter.FontItem;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.ArtistBgTable;
import com.evrovex.diary.db.ArtistLaceTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBgTable;
import com.evrovex.diary.db.DiaryLaceTable;
import com.evrovex.diary.db.DiaryStickerTable;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.common.DiaryBgCache;
import com.evrovex.diary.db.cache.common.DiaryLaceCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;

/**
 * The Void parameters mean no input is needed. The Integer progress values are byte counts. The
 * Long result is the number of bytes obtained, and 0 or -1 means failure.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "DownLoaderTask";

    /**
     * Each constructor fills at most one of these item and cache fields, so onPostExecute tells
     * the source apart by which one is non-null.
     */
    private DiaryTemplateItem mDiaryTemplateItem;
    private DiaryBgItem mDiaryBgItem;
    private DiaryStickerTabItem mDiaryStickerTabItem;
    private DiaryLaceItem mDiaryLaceItem;

    private DiaryBgCache mDiaryBgCache;
    private DiaryLaceCache mDiaryLaceCache;

    private int mType; // 0: 日记模版 1: 日记背景 2: 贴纸 3: 蕾丝 4: 字体

    /**
     * Holds the encoded URL. download() also searches it for the application referer.
     */
    private String url;

    private URL mUrl;
    private String mSavePath = FileConstants.DIARY_SD_DOWNLOAD;
    private File mFile;
    /**
     * Kept as a field so the failure path in download() can close it.
     */
    private ProgressReportingOutputStream mOutputStream;

    /**
     * A running total of bytes written to the file, shown to the listener as progress. It is never
     * reset, which works because an AsyncTask instance executes only once.
     */
    private int mProgress = 0;
    /**
     * Holds the server's content length; it is -1 when the server does not send one.
     */
    private int mLength;
    private String mZipName;
    /**
     * Passed unchanged into the table constructors. The font constructor leaves it at 0.
     */
    private int mDownloadType = 0;
    /**
     * Chooses the artist tables over the diary tables for backgrounds and lace.
     */
    private boolean mIsArtist;

    private Context mContext;

    private OnDownloadCompleteListener mOnDownloadCompleteListener;

    /**
     * 日记模版构造函数
     *
     * @param DiaryTemplateItem
     * @param context
     */
    public DownLoaderTask(DiaryTemplateItem DiaryTemplateItem, Context context, int downloadType) {
        // The item is read only when a context is given; otherwise url stays unset before
        // encoding.
        if (context != null) {
            mContext = context;
            mDiaryTemplateItem = DiaryTemplateItem;
            url = mDiaryTemplateItem.download;
            mType = 0;
            mDownloadType = downloadType;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            // The folder is created up front so that opening the output stream later does not fail
            // on a missing directory.
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            // A malformed URL leaves mUrl and mFile null. download() then throws inside its try
            // block, returns 0, and onPostExecute reports an error.
            e.printStackTrace();
        }
    }

    /**
     * 日记背景构造函数
     *
     * @param DiaryBgItem
     * @param context
     */
    public DownLoaderTask(DiaryBgItem DiaryBgItem, Context context, int downloadType, boolean isArtist) {
        // Follows the template constructor's steps for a background item, using type 1 and the
        // artist flag.
        if (context != null) {
            mContext = context;
            mDiaryBgItem = DiaryBgItem;
            url = mDiaryBgItem.download;
            mType = 1;
            mDownloadType = downloadType;
            mIsArtist = isArtist;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记背景构造函数
     *
     * @param DiaryBgCache
     * @param context
     */
    public DownLoaderTask(DiaryBgCache DiaryBgCache, Context context, int downloadType, boolean isArtist) {
        // Follows the same steps for a cached background, again as type 1. onPostExecute uses
        // mDiaryBgCache when mDiaryBgItem is null.
        if (context != null) {
            mContext = context;
            mDiaryBgCache = DiaryBgCache;
            url = mDiaryBgCache.download;
            mType = 1;
            mDownloadType = downloadType;
            mIsArtist = isArtist;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记贴纸构造函数
     *
     * @param DiaryStickerTabItem
     * @param context
     */
    public DownLoaderTask(DiaryStickerTabItem DiaryStickerTabItem, Context context, int downloadType) {
        // Follows the same steps for a sticker tab item as type 2, with no artist variant.
        if (context != null) {
            mContext = context;
            mDiaryStickerTabItem = DiaryStickerTabItem;
            url = mDiaryStickerTabItem.download;
            mType = 2;
            mDownloadType = downloadType;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记蕾丝构造函数
     *
     * @param DiaryLaceItem
     * @param context
     */
    public DownLoaderTask(DiaryLaceItem DiaryLaceItem, Context context, int downloadType, boolean isArtist) {
        // Follows the same steps for a lace item as type 3, using the artist flag.
        if (context != null) {
            mContext = context;
            mDiaryLaceItem = DiaryLaceItem;
            url = mDiaryLaceItem.download;
            mType = 3;
            mDownloadType = downloadType;
            mIsArtist = isArtist;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记蕾丝构造函数
     *
     * @param DiaryLaceCache
     * @param context
     */
    public DownLoaderTask(DiaryLaceCache DiaryLaceCache, Context context, int downloadType, boolean isArtist) {
        // Follows the same steps for a cached lace item as type 3.
        if (context != null) {
            mContext = context;
            mDiaryLaceCache = DiaryLaceCache;
            url = mDiaryLaceCache.download;
            mType = 3;
            mDownloadType = downloadType;
            mIsArtist = isArtist;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记字体构造函数
     *
     * @param context
     */
    public DownLoaderTask(FontItem item, Context context) {
        // A font stores no item and no download type, so onPostExecute makes no database write or
        // event for type 4 and only extracts the archive.
        if (context != null) {
            mContext = context;
            url = item.download;
            mType = 4;
        }

        try {
            url = StringUtils.encode(url).replaceAll("%3A", ":").replaceAll("%2F", "/");
            mUrl = new URL(url);
            mZipName = new File(mUrl.getFile()).getName();
            File savePath = new File(mSavePath);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            mFile = new File(mSavePath, mZipName);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Must be called before execute, because onPreExecute, download(), onProgressUpdate and the
     * error branch call the listener with no null check.
     */
    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        mOnDownloadCompleteListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        mOnDownloadCompleteListener.onStart();
    }

    /**
     * 后台执行下载
     */
    @Override
    protected Long doInBackground(Void... params) {
        // If the task was cancelled before work began, it returns without touching the network.
        if (isCancelled()) {
            return null;
        }
        return download();
    }

    /**
     * 更新进度
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if (isCancelled()) {
            return;
        }
        // Only the first value is forwarded. The content length sent as a second value by
        // publishProgress(0, length) is ignored here.
        mOnDownloadCompleteListener.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    /**
     * 执行完毕
     */
    @Override
    protected void onPostExecute(Long result) {
        if (isCancelled()) {
            return;
        }
        // Any positive count is success, and that includes a file reused without downloading. A
        // count of 0 (an incomplete or failed transfer) or -1 (a stream error in copy) takes the
        // error branch.
        if (result > 0) {
            int length = (int) ((long) result);
            int contentLength = mLength;

            if (mType == 0) {
                DiaryTemplateTable mDiaryTemplateTable = new DiaryTemplateTable(mDiaryTemplateItem, mDownloadType);
                // Upserts the row keyed on "id", so downloading the same item again updates its
                // row instead of adding a duplicate.
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(mDiaryTemplateTable, "id", mDiaryTemplateItem.id);

                EventBus.getDefault().post(new DownloadMessage(mDiaryTemplateItem.id, true, 0));

            } else if (mType == 1) {
                // The artist flag chooses the table, and the item or cache field chooses the
                // constructor and the id. The same pattern repeats for lace below.
                if (mIsArtist) {
                    if (mDiaryBgItem != null) {
                        ArtistBgTable mArtistBgTable = new ArtistBgTable(mDiaryBgItem, mDownloadType);
                        DatabaseBusiness.updateOrCreateArtistBgItem(mArtistBgTable, "id", mDiaryBgItem.id);
                    } else if (mDiaryBgCache != null) {
                        ArtistBgTable mArtistBgTable = new ArtistBgTable(mDiaryBgCache, mDownloadType);
                        DatabaseBusiness.updateOrCreateArtistBgItem(mArtistBgTable, "id", mDiaryBgCache.id);
                    }
                } else {
                    if (mDiaryBgItem != null) {
                        DiaryBgTable mDiaryBgTable = new DiaryBgTable(mDiaryBgItem, mDownloadType);
                        DatabaseBusiness.updateOrCreateDiaryBgItem(mDiaryBgTable, "id", mDiaryBgItem.id);
                    } else if (mDiaryBgCache != null) {
                        DiaryBgTable mDiaryBgTable = new DiaryBgTable(mDiaryBgCache, mDownloadType);
                        DatabaseBusiness.updateOrCreateDiaryBgItem(mDiaryBgTable, "id", mDiaryBgCache.id);
                    }
                }

                if (mDiaryBgItem != null) {
                    // Subscribers receive the item id, a success flag and the resource type, here
                    // 1 for backgrounds.
                    EventBus.getDefault().post(new DownloadMessage(mDiaryBgItem.id, true, 1));
                } else if (mDiaryBgCache != null) {
                    EventBus.getDefault().post(new DownloadMessage(mDiaryBgCache.id, true, 1));
                }

            } else if (mType == 2) {
                DiaryStickerTable mDiaryStickerTable = new DiaryStickerTable(mDiaryStickerTabItem, mDownloadType);
                DatabaseBusiness.updateOrCreateDiaryStickerItem(mDiaryStickerTable, "id", mDiaryStickerTabItem.id);

                EventBus.getDefault().post(new DownloadMessage(mDiaryStickerTabItem.id, true, 2));

            } else if (mType == 3) {
                if (mIsArtist) {
                    if (mDiaryLaceItem != null) {
                        ArtistLaceTable mArtistLaceTable = new ArtistLaceTable(mDiaryLaceItem, mDownloadType);
                        DatabaseBusiness.updateOrCreateArtistLaceItem(mArtistLaceTable, "id", mDiaryLaceItem.id);
                    } else if (mDiaryLaceCache != null) {
                        ArtistLaceTable mArtistLaceTable = new ArtistLaceTable(mDiaryLaceCache, mDownloadType);
                        DatabaseBusiness.updateOrCreateArtistLaceItem(mArtistLaceTable, "id", mDiaryLaceCache.id);
                    }
                } else {
                    if (mDiaryLaceItem != null) {
                        DiaryLaceTable mDiaryLaceTable = new DiaryLaceTable(mDiaryLaceItem, mDownloadType);
                        DatabaseBusiness.updateOrCreateDiaryLaceItem(mDiaryLaceTable, "id", mDiaryLaceItem.id);
                    } else if (mDiaryLaceCache != null) {
                        DiaryLaceTable mDiaryLaceTable = new DiaryLaceTable(mDiaryLaceCache, mDownloadType);
                        DatabaseBusiness.updateOrCreateDiaryLaceItem(mDiaryLaceTable, "id", mDiaryLaceCache.id);
                    }
                }
                if (mDiaryLaceItem != null) {
                    EventBus.getDefault().post(new DownloadMessage(mDiaryLaceItem.id, true, 3));
                } else if (mDiaryLaceCache != null) {
                    EventBus.getDefault().post(new DownloadMessage(mDiaryLaceCache.id, true, 3));
                }
            }

            // Extraction runs for every successful type, fonts included. The listener is passed on
            // so the extractor can report the later stages.
            ZipExtractorTask task = new ZipExtractorTask(mSavePath + mZipName, mSavePath, mContext, true, mOnDownloadCompleteListener);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Failure is reported to both the listener and the user through a toast.
            mOnDownloadCompleteListener.onError();
            CustomToask.showToast(mContext.getString(R.string.download_fail));
        }

    }

    /**
     * Returns the number of bytes obtained: the content length when a same-size file already
     * exists, the copied count on a full transfer, and 0 (or -1 from copy) on failure.
     */
    private long download() {
        URLConnection connection = null;
        int bytesCopied = 0;
        try {
            connection = mUrl.openConnection();

            String referer = DiaryApplication.referer;
            // The application referer is used only when the URL contains it and it is non-empty.
            // An empty referer is contained in every URL, so it falls through to the default
            // header.
            if (referer != null && url.contains(referer)) {
                if (referer.length() > 0) {
                    connection.setRequestProperty("Referer", referer);
                } else {
                    connection.setRequestProperty("Referer", Constants.LEKU_REFERER);
                }
            } else {
                connection.setRequestProperty("Referer", Constants.LEKU_REFERER);
            }

            // getContentLength returns -1 when the server gives no length. That value reaches
            // setMaxProgress unchanged.
            int length = connection.getContentLength();
            int contentLength = length;
            mLength = connection.getContentLength();

            mOnDownloadCompleteListener.setMaxProgress(length);

            // A previous download is reused when its size equals the reported length. For example,
            // a 20480-byte file against a content length of 20480 skips the transfer.
            if (mFile.exists() && length == mFile.length()) {
                Log.d(TAG, "file " + mFile.getName() + " already exits!!");
                return (long) length;
            }

            // Opening a new FileOutputStream truncates any partial file left at this path.
            mOutputStream = new ProgressReportingOutputStream(mFile);
            // Resets the listener's progress to 0 before the first bytes arrive.
            publishProgress(0, contentLength);
            bytesCopied = copy(connection.getInputStream(), mOutputStream);
            // A short transfer is turned into 0 so onPostExecute treats it as failure; for
            // example, 800 bytes copied against 1000 expected. With an unknown length (-1) no
            // check is possible.
            if (bytesCopied != contentLength && (contentLength != -1)) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + contentLength);
                bytesCopied = 0;
            }
            mOutputStream.close();

        } catch (Exception e) {
            // Any exception, including one from a null URL or file, ends here, and the method
            // returns bytesCopied as it stood (0 if copy had not finished).
            e.printStackTrace();
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return bytesCopied;
    }


    /**
     * Copies the input into the output until end of stream and returns the total, or -1 after an
     * I/O error. For example, reads of 8192, 8192 and 3616 bytes return 20000. It closes both
     * streams in every case, and closing the buffered wrapper also closes the caller's file
     * stream.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8192];
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        BufferedOutputStream out = new BufferedOutputStream(output, 8192);

        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8192)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Writes reach this stream when the 8192-byte buffer above it flushes, so progress grows in
     * flushed chunks rather than per read. publishProgress here runs on the background thread that
     * is doing the copy.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;
            publishProgress(mProgress);
        }
    }


    /**
     * onStart is called from onPreExecute, setMaxProgress and setProgress during the download, and
     * onError on failure. This class never calls onComplete itself; it passes the listener to the
     * extractor.
     */
    public interface OnDownloadCompleteListener {
        void onStart();

        void setMaxProgress(int max);

        void setProgress(int progress);

        void onComplete();

        void onError();
    }
}
