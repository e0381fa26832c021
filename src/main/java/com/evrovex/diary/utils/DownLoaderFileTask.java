/*
 * Downloads one URL into a named file in the diary download folder on a background thread,
 * forwarding start, total size, progress and the result to an optional listener. The constructor
 * builds the URL, creates the folder and fixes the target file; doInBackground runs download,
 * which sets a Referer, skips the transfer when the file already has the reported length, and
 * otherwise copies through a stream that publishes running byte counts. onPostExecute turns a
 * positive byte count into onComplete and anything else into onError. onDestroy drops the listener
 * so later callbacks find nothing to call.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.FileConstants;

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

/**
 * 异步Task获取指定Url的文件
 * 提供http请求的get方法获取指定的文件，并存于设备中
 *
 */
public class DownLoaderFileTask extends AsyncTask<Void, Integer, Long> {

    private final String TAG = "DownLoaderFileTask";

    private String mZipName;
    private String mSavePath;

    /**
     * Running total of bytes written, raised by ProgressReportingOutputStream.write and sent
     * through publishProgress.
     */
    private int mProgress = 0;

    private File mFile;
    private URL mUrl;
    private ProgressReportingOutputStream mOutputStream;


    private OnDownloadCompleteListener mOnDownloadCompleteListener;
    private String url;

    /**
     * The save path and url are set only when context is non-null.
     */
    public DownLoaderFileTask(String fileUrl, Context context, String fileName) {
        if (context != null) {
            this.url = fileUrl;
            this.mSavePath = FileConstants.DIARY_SD_DOWNLOAD ;
        }
        try {
            // After encoding, "%3A" and "%2F" are turned back into ':' and '/' and spaces are
            // removed, so the scheme and path separators stay literal.
            String encode_url = StringUtils.encode(fileUrl).replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll(" ","");
            mUrl = new URL(encode_url);
            this.mZipName = fileName;

            // mkdirs also creates missing parent folders; its result is not checked.
            File file = new File(mSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            mFile = new File(mSavePath, mZipName);
        } catch (MalformedURLException e) {
            // A malformed URL leaves mUrl, mZipName and mFile null, so download later fails inside
            // its catch and the task ends in onError.
            e.printStackTrace();
        }
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
        this.mOnDownloadCompleteListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before any background work.
        if (this.isCancelled()) {
            return;
        }

        if (this.mOnDownloadCompleteListener != null) {
            this.mOnDownloadCompleteListener.onStart();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        if (this.isCancelled()) {
            return null;
        }

        return download();

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the cumulative byte count; the initial publishProgress(0, length) sends 0,
        // and the second value is not used here.
        if (this.isCancelled()) {
            return;
        }

        if (this.mOnDownloadCompleteListener != null) {
            this.mOnDownloadCompleteListener.setProgress(values[0]);
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Long result) {

        if (this.isCancelled()) {
            return;
        }

        // A byte count above zero is success; 0 marks a failed or incomplete transfer.
        if (result > 0) {
            if (this.mOnDownloadCompleteListener != null) {
                this.mOnDownloadCompleteListener.onComplete();
            }
        } else {
            if (this.mOnDownloadCompleteListener != null) {
                this.mOnDownloadCompleteListener.onError();
            }
        }
    }

    /**
     * 具体的下载方法 下载完成后后会将内容写入到指定的文件中，并返回真实下载的字节数目，下载失败时返回0
     */
    private long download() {
        URLConnection connection = null;
        int bytesCopied = 0;
        try {
            connection = mUrl.openConnection();
            final String referer = DiaryApplication.referer;
            // The application referer is used only when it is non-empty and appears in the url;
            // every other case sends the fixed constant.
            if (referer != null && this.url.contains(referer)) {
                if (referer.length() > 0) {
                    connection.setRequestProperty("Referer", referer);
                } else {
                    connection.setRequestProperty("Referer", Constants.LEKU_REFERER);
                }
            } else {
                connection.setRequestProperty("Referer", Constants.LEKU_REFERER);
            }

            // getContentLength gives -1 when the server sends no length, and that value goes to
            // setMaxProgress unchanged.
            int length = connection.getContentLength();

            if (this.mOnDownloadCompleteListener != null) {
                this.mOnDownloadCompleteListener.setMaxProgress(length);
            }

            // A file on disk whose size equals the reported length counts as done, e.g. length
            // 5000 with a 5000-byte file; no bytes are fetched.
            if (mFile.exists() && length == mFile.length()) {
                Log.d(TAG, "file " + mFile.getName()
                        + " already exits!!");

                // Posted to the main thread, where onPostExecute delivers the other results.
                DiaryApplication.mApplication.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnDownloadCompleteListener != null) {
                            mOnDownloadCompleteListener.onComplete();
                        }
                    }
                });

                // Cancelling keeps onPostExecute from firing onComplete a second time.
                this.cancel(true);

                return length;
            }

            // Opening a FileOutputStream truncates any existing file of that name before the copy
            // starts.
            this.mOutputStream = new ProgressReportingOutputStream(mFile);
            publishProgress(0, length);
            bytesCopied = copy(connection.getInputStream(), mOutputStream);
            // A short transfer counts as a failure, so it ends in onError.
            if (bytesCopied != length && length != -1) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied
                        + ", length" + length);
                bytesCopied = 0;
            }
            mOutputStream.close();
            // A failed transfer leaves no partial file to be taken for a downloaded one.
            if (bytesCopied == 0) {
                mFile.delete();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Closes the file only if it had been opened before the failure.
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // copy returns 0 on a read or write error.
        return bytesCopied;
    }

    /**
     * 网络数据流写入本地文件流的具体实现
     */
    private int copy(InputStream input, OutputStream output) {
        // Reads and writes use 8 KB chunks on both buffered streams.
        byte[] buffer = new byte[1024 * 8];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
        int count = 0, n = 0;
        try {
            // Bytes reach ProgressReportingOutputStream only when the buffered stream passes them
            // on, so progress advances in steps of up to 8 KB rather than per read.
            while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error discards the count so the caller treats the download as
            // failed.
            count = 0;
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
     * setMaxProgress is called from download on the background thread, while the other callbacks
     * run on the main thread.
     */
    public interface OnDownloadCompleteListener {
        void onStart();

        void setMaxProgress(int size);

        void setProgress(int progressSize);

        void onComplete();

        void onError();

    }

    /**
     * 提供对文件下载进度的扩展
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {


        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        /**
         * Each write adds its byte count to the shared total and publishes it, so the listener
         * sees cumulative bytes, not per-write amounts.
         */
        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;
            publishProgress(mProgress);
        }

    }

    /**
     * Clearing the listener makes every later callback a no-op; the download itself keeps running.
     */
    public void onDestroy() {
        this.mOnDownloadCompleteListener = null;
    }
}
