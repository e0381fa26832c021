/*
 * Reports download progress in percent by wrapping each HTTP response whose request URL has a
 * registered listener. A caller registers a listener under a URL before the request and removes it
 * afterwards. Once the response headers have arrived, intercept looks up that listener and swaps
 * in a body whose source counts bytes as they are read. Progress is reported only while the
 * consumer reads the body, so an unread body reports nothing.
 */
package com.evrovex.diary.network;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports how much of a download has arrived, in percent, to the listener registered for its URL.
 */
public class ProgressInterceptor implements Interceptor {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * A concurrent map, since listeners may be added or removed on threads other than the one
     * running intercept.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        // A second listener for the same URL replaces the first.
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        // Removing an unknown URL does nothing.
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The lookup must match the registered string exactly, query parameters included, or no
        // progress is reported.
        ProgressListener listener = LISTENERS.get(chain.request().url().toString());
        // With no listener or no body, the response passes through untouched.
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one byte count instead of
            // each starting at zero.
            if (source == null) {
                source = Okio.buffer(new ProgressSource(body.source()));
            }
            return source;
        }

        private class ProgressSource extends ForwardingSource {
            private long totalRead;
            /**
             * Starts at -1 so that the first computed value, even 0, counts as a change.
             */
            private int lastProgress = -1;

            ProgressSource(Source delegate) {
                super(delegate);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // A length of -1 means unknown, and then only the final 100 is reported.
                long length = contentLength();
                if (read != -1) {
                    totalRead += read;
                }
                // Without a known length only the end is reported.
                int progress = length > 0 ? (int) (100 * totalRead / length) : (read == -1 ? 100 : lastProgress);
                // Only changes are reported, so several reads landing on the same percent fire
                // once, and the -1 start is never sent; e.g. length 200 with reads of 50 and 50
                // reports 25, then 50.
                if (progress != lastProgress && progress >= 0) {
                    lastProgress = progress;
                    listener.onProgress(progress);
                }
                return read;
            }
        }
    }
}
