// Stand-in for the videocache HttpProxyCacheServer: instead of a local proxy it keeps a disk cache
// of whole files. getProxyUrl hands back the cached file once a URL has been fetched completely,
// and otherwise the original URL while the file is fetched in the background. The cache keeps at
// most maxCacheSize bytes and maxCacheFilesCount files, dropping the least recently used first.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {

    private final File mCacheDir;
    private final long mMaxCacheSize;
    private final int mMaxCacheFilesCount;
    private final Set<String> mFetching = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        mCacheDir = builder.cacheDir;
        mMaxCacheSize = builder.maxCacheSize;
        mMaxCacheFilesCount = builder.maxCacheFilesCount;
    }

    /**
     * The URL to play: a file URI when the URL is cached, else the URL itself (an http or https
     * URL is then fetched into the cache for the next time).
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File cached = cacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            fetch(url, cached);
        }
        // The remote URL is returned, so the first play streams without caching and only later
        // plays use the file. The library instead returns a local proxy URL whose server streams
        // and caches the same request.
        return url;
    }

    private File cacheFile(String url) {
        String name = md5(url);
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot > slash && url.length() - dot <= 5 && url.indexOf('?', dot) < 0) {
            name += url.substring(dot);
        }
        return new File(mCacheDir, name);
    }

    private void fetch(final String url, final File target) {
        synchronized (mFetching) {
            if (!mFetching.add(url)) {
                return;
            }
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".download");
                try {
                    if (!mCacheDir.exists()) {
                        mCacheDir.mkdirs();
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    try {
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(part);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (part.renameTo(target)) {
                        trim();
                    }
                } catch (IOException e) {
                    part.delete();
                } finally {
                    synchronized (mFetching) {
                        mFetching.remove(url);
                    }
                }
            }
        }, "HttpProxyCacheServer");
        worker.setDaemon(true);
        worker.start();
    }

    /** Drops the least recently used files until both limits hold. */
    private synchronized void trim() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        int count = 0;
        for (File file : files) {
            if (!file.getName().endsWith(".download")) {
                total += file.length();
                count++;
            }
        }
        for (File file : files) {
            // Both limits are enforced together here. In the library, maxCacheSize and
            // maxCacheFilesCount each pick a single limit, and the later builder call replaces the
            // earlier one.
            if (total <= mMaxCacheSize && count <= mMaxCacheFilesCount) {
                break;
            }
            if (!file.getName().endsWith(".download")) {
                long length = file.length();
                if (file.delete()) {
                    total -= length;
                    count--;
                }
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static final class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512 * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheDir = new File(base, "video-cache");
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
