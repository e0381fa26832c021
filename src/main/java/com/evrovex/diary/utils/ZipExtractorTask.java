/*
 * Extracts a downloaded zip archive into an output directory on a background thread, then reports
 * the result. The constructor creates the output directory, and doInBackground runs unzip. unzip
 * reads entry names as GBK and writes each file entry through ProgressReportingOutputStream. It
 * returns the total bytes written, or -1 on any zip or I/O error. onPostExecute on the main thread
 * turns -1 into the listener's onError plus a toast, and any other size into a broadcast,
 * onComplete and deletion of the input archive.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.evrovex.diary.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	private final File mInput;
	private final File mOutput;
	private boolean mReplaceAll;
	
	private int mProgress = 0;
	private final Context mContext;
    private DownLoaderTask.OnDownloadCompleteListener mOnDownloadCompleteListener;

    private final String TAG = "ZipExtractorTask";

	public ZipExtractorTask(String in, String out, Context ctx,
			boolean replaceAll, DownLoaderTask.OnDownloadCompleteListener l) {
		mInput = new File(in);
		mOutput = new File(out);
		// A failed mkdirs is only logged. Creating files later then throws FileNotFoundException,
		// so unzip returns -1.
		if (!mOutput.exists()) {
			if (!mOutput.mkdirs()) {
				Log.e(TAG, "Failed to make directories:"
						+ mOutput.getAbsolutePath());
			}
		}
		mContext = ctx;
		mReplaceAll = replaceAll;
        mOnDownloadCompleteListener = l;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Long doInBackground(Void... v) {
		return unzip();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(Long size) {
		// A cancelled task produces no callback, toast or broadcast.
		if (isCancelled()) {
			return;
		} else if (size < 0) {
			mOnDownloadCompleteListener.onError();
			CustomToask.showToast(mContext.getString(R.string.download_fail));
		}else {
			Intent intent = new Intent();
			// Receivers registered for this action are told that extraction finished. The archive
			// is deleted only on success, so a failed archive stays on disk.
			intent.setAction("com.evrovex.diary.download.completion.action");
			mContext.sendBroadcast(intent);
			mOnDownloadCompleteListener.onComplete();
			if (mInput.exists())
				mInput.delete();
		}
	}

	/**
	 * Being a non-static inner class lets it add to the task's mProgress and call publishProgress.
	 * It runs on the background thread inside doInBackground.
	 */
	private final class ProgressReportingOutputStream extends FileOutputStream {
		public ProgressReportingOutputStream(File file)
				throws FileNotFoundException {
			super(file);
		}

		@Override
		public void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
			// mProgress is a running total across all entries and is not reset per file.
			// onProgressUpdate is empty, so the values are not shown here.
			mProgress += byteCount;
			publishProgress(mProgress);
		}

	}

	private long unzip() {
		long extractedSize = 0L;
		Enumeration<ZipEntry> entries;
		ZipFile zip = null;
        try {
            // Entry names are decoded as GBK.
            zip = new ZipFile(mInput, "GBK");
            // The first progress update carries 0 and the declared total size of all entries.
            long uncompressedSize = getOriginalSize(zip);
            publishProgress(0, (int) uncompressedSize);

            entries = zip.getEntries();

            while (entries.hasMoreElements()) {

                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped. The folders they name are created when a file
                // inside them is written, through the parent check below.
                if (entry.isDirectory()) {
                    // 暂时不支持文件夹
                    continue;
                }

                File destinationPath = new File(mOutput, entry.getName());
                // The canonical target must lie under the output directory plus a separator. For
                // example, an entry named "../a.txt" resolves outside it and throws. The whole
                // result then becomes -1, and files extracted earlier stay on disk.
                if (!destinationPath.getCanonicalPath().startsWith(
                        mOutput.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (!destinationPath.getParentFile().exists()) {
                    Log.e(TAG,
                            "make="
                                    + destinationPath.getParentFile()
                                    .getAbsolutePath());
                    destinationPath.getParentFile().mkdirs();
                }

                InputStream entryStream = zip.getInputStream(entry);
                OutputStream out = new ProgressReportingOutputStream(
                        destinationPath);

                // copy returns -1 on a read or write error. The partial file is deleted, and the
                // IOException makes the result -1.
                long copied = copy(entryStream, out);
                if (copied < 0) {
                    destinationPath.delete();
                    throw new IOException("Failed to extract " + entry.getName());
                }
                extractedSize += copied;

                out.close();

            }
        } catch (ZipException e) {
            e.printStackTrace();
            extractedSize = -1L;
        } catch (IOException e) {
            e.printStackTrace();
            extractedSize = -1L;
        } finally {
            try {
                zip.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extractedSize;
    }

	/**
	 * Sums each entry's declared size and skips entries whose size is unknown (negative). For
	 * example, sizes 100, -1 and 50 give 150.
	 */
	private long getOriginalSize(ZipFile file) {
		Enumeration<ZipEntry> entries = file.getEntries();
		long originalSize = 0;
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (entry.getSize() >= 0) {
				originalSize += entry.getSize();
			}
		}
		return originalSize;
	}

	/**
	 * Copies in 8 KB chunks and returns the number of bytes copied, or -1 on IOException. Both
	 * buffered streams are closed on every path, which also closes the entry stream and the file
	 * stream they wrap.
	 */
	private int copy(InputStream input, OutputStream output) {
		byte[] buffer = new byte[1024 * 8];
		BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
		BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
		int count = 0, n;
		try {
			while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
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
}
