/*
 * doSend checks three things in order: a context from startup, WupClosedChecker's verdict, then an
 * address. The first that fails ends the request with onError before anything is sent, and no
 * provider or statistic hears of it. After these checks the POST runs. Its result goes either to
 * fail or to the success tail, and each of these reports to the provider and the statistics before
 * making the one callback call. Callbacks run on the pool thread, not the caller's.
 */
package qrom.component.wup.transport;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupEnvironment;
import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.request.Interception;
import qrom.component.wup.request.WupRequest;
import qrom.component.wup.stat.FailureStatRequest;
import qrom.component.wup.stat.SuccessStatRequest;
import qrom.component.wup.stat.WifiStatReporter;
import qrom.component.wup.switcher.WupClosedChecker;
import qrom.component.wup.transport.address.AddressInfo;

/**
 * Sends an encoded request to the WUP proxy by HTTP POST, on a pool thread, and hands back the
 * response body. The proxy comes from the environment's address providers; every outcome is
 * reported to the provider that gave the address, and sampled for statistics.
 */
public final class HttpTransport {
    private static final String TAG = "HttpTransport";

    /** the network failed (connect, send or receive) */
    public static final int ERR_NETWORK = -1;
    /** the proxy answered with an HTTP status other than 200 */
    public static final int ERR_HTTP_STATUS = -2;
    /** no server address is known */
    public static final int ERR_NO_ADDRESS = -4;
    /** no context yet: QRomComponentWupManager.startup has not run */
    public static final int ERR_NOT_STARTED = -6;

    public interface Callback {
        void onResponse(byte[] data, AddressInfo addressInfo);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * The cached pool hands each send an idle or new thread, so a slow request never holds up
     * another. Daemon threads let the process exit with requests still open. The thread name is
     * what AppRun looks for to tell whether requests are in flight.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "QRomWupRequest");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpTransport() {
    }

    /**
     * Returns at once; the outcome reaches the caller only through the callback, on a pool thread.
     */
    public static void send(final WupRequest request, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doSend(request, callback);
            }
        });
    }

    private static void doSend(WupRequest request, Callback callback) {
        Context context = ContextHolder.getApplicationContext();
        if (context == null) {
            callback.onError(ERR_NOT_STARTED, "the wup component has not been started");
            return;
        }
        // The request itself goes in as extParam, with no exception handler; a cancel brings its
        // own error code and message to the callback.
        Interception.Result interception = new WupClosedChecker().intercept(request.getTimeoutMillis(), request, null);
        if (interception.code == Interception.ResultCode.E_CANCEL) {
            callback.onError(interception.errorCode, interception.errorMessage);
            return;
        }
        AddressInfo info = QRomWupEnvironment.getInstance(context).getAddressProvider().getAddressInfo();
        if (info == null) {
            callback.onError(ERR_NO_ADDRESS, "no wup server address");
            return;
        }
        // The start time for both routeDelay and sendDuration, so each covers connecting, sending
        // and reading.
        long start = System.currentTimeMillis();
        String url = "http://" + info.serverAddress + "/";
        int errorCode = 0;
        String errorMessage = null;
        byte[] response = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get the full timeout, so a request can take about twice
            // it.
            conn.setConnectTimeout((int) request.getTimeoutMillis());
            conn.setReadTimeout((int) request.getTimeoutMillis());
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/multipart-formdata");
            OutputStream out = conn.getOutputStream();
            out.write(request.getData());
            out.close();
            // Reading the status finishes the send. Any status but 200 fails with ERR_HTTP_STATUS
            // and leaves the body unread; e.g. 502 gives "http status 502".
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                errorCode = ERR_HTTP_STATUS;
                errorMessage = "http status " + status;
            } else {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads in 4 KB chunks until end of stream; an empty 200 body gives an empty
                // array, which still counts as success.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                in.close();
                response = body.toByteArray();
            }
        } catch (Exception e) {
            // Any failure, from a bad URL to a timeout or a broken read, becomes ERR_NETWORK with
            // the exception's text as the message.
            errorCode = ERR_NETWORK;
            errorMessage = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Null only after a failure, so errorCode here is always ERR_HTTP_STATUS or ERR_NETWORK.
        if (response == null) {
            fail(request, info, start, errorCode, errorMessage, callback);
            return;
        }
        // A result of 0 tells the provider the address worked.
        info.provider.reportResult(info, 0);
        SuccessStatRequest stat = new SuccessStatRequest(request.getData(), request.getRequestType());
        stat.status = "0";
        stat.functionName = request.getFunctionName();
        stat.connectInfo = info.connectInfo;
        stat.serverUrl = url;
        stat.serverIp = info.serverAddress.getHost();
        stat.routeDelay = System.currentTimeMillis() - start;
        WifiStatReporter.reportIfSampled(stat);
        callback.onResponse(response, info);
    }

    /**
     * Failure tail: it logs, reports the error code to the provider that chose info, samples a
     * failure statistic and only then calls onError, so the callback comes last.
     */
    private static void fail(WupRequest request, AddressInfo info, long start, int errorCode, String message,
            Callback callback) {
        QRomLog.w(TAG, "request " + request.getFunctionName() + " to " + info.serverAddress + " failed: " + message);
        info.provider.reportResult(info, errorCode);
        FailureStatRequest stat = new FailureStatRequest(request.getData(), request.getRequestType());
        stat.status = String.valueOf(errorCode);
        stat.functionName = request.getFunctionName();
        stat.connectInfo = info.connectInfo;
        // One connection attempt per request; nothing here retries.
        stat.connectCount = 1;
        stat.sendDuration = System.currentTimeMillis() - start;
        WifiStatReporter.reportIfSampled(stat);
        callback.onError(errorCode, message);
    }
}
