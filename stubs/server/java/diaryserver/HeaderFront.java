/*
 * Front of the backend stand-in (see DiaryServer): a plain TCP relay to its HTTP server that
 * drops request header lines whose name is not an HTTP token, as the app's real web server
 * ignores them. A service that declares @Headers("{'Content-Type: ...'}") sends a header named
 * "{'Content-Type"; the JDK's HTTP server refuses such a request with 400.
 */
package diaryserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class HeaderFront {
    private static final String TOKEN = "[!#$%&'*+.^_`|~0-9A-Za-z-]+";

    private HeaderFront() {
    }

    /** Listens on 127.0.0.1 and a free port, relaying to the backend's port; returns its socket. */
    static ServerSocket start(int backendPort) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
                    daemon(() -> pump(backend, client));
                    daemon(() -> filter(client, backend));
                } catch (IOException e) {
                    // closed: the server stopped
                }
            }
        }, "header-front");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "header-front-io");
        t.setDaemon(true);
        t.start();
    }

    /** Backend to client: the answers pass unchanged. */
    private static void pump(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            InputStream in = a.getInputStream();
            OutputStream out = b.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        }
    }

    /** Client to backend, one request after another: header lines filtered, bodies copied. */
    private static void filter(Socket client, Socket backend) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = backend.getOutputStream();
            String first;
            while ((first = line(in)) != null) {
                StringBuilder head = new StringBuilder(first).append("\r\n");
                long length = 0;
                boolean chunked = false;
                String h;
                while ((h = line(in)) != null && !h.isEmpty()) {
                    int colon = h.indexOf(':');
                    String name = colon < 0 ? h : h.substring(0, colon);
                    if (!name.matches(TOKEN)) {
                        continue;
                    }
                    String value = colon < 0 ? "" : h.substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("Content-Length")) {
                        length = Long.parseLong(value);
                    } else if (name.equalsIgnoreCase("Transfer-Encoding")) {
                        chunked = value.toLowerCase(Locale.ROOT).contains("chunked");
                    }
                    head.append(h).append("\r\n");
                }
                head.append("\r\n");
                out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    String size;
                    while ((size = line(in)) != null) {
                        out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        int semi = size.indexOf(';');
                        long n = Long.parseLong((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                        if (n == 0) {
                            String trailer;
                            while ((trailer = line(in)) != null && !trailer.isEmpty()) {
                                out.write((trailer + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                            }
                            out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                            break;
                        }
                        copy(in, out, n);
                        out.write((line(in) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    }
                } else {
                    copy(in, out, length);
                }
                out.flush();
            }
            backend.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            try {
                client.close();
                backend.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, r);
            n -= r;
        }
    }

    /** One line without its CR LF, or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            bos.write(c);
        }
        if (c < 0 && bos.size() == 0) {
            return null;
        }
        String s = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
