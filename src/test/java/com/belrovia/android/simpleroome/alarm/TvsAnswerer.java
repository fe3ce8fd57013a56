package com.belrovia.android.simpleroome.alarm;

import android.content.Context;

import com.qq.jce.wup.UniPacket;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import SmartService.TskmRequest;
import SmartService.TskmResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A tiny WUP answerer on 127.0.0.1 for the clock's TVS cloud calls (AppLogicServer.tskmUniAccess): it
 * keeps the JSON each call sends and answers with the JSON the test gives. The app reaches it through
 * the qrom.wup.proxy setting; other WUP calls get HTTP 404.
 */
final class TvsAnswerer {

    final List<String> sent = new CopyOnWriteArrayList<>();
    volatile Function<String, String> answer = blob -> "{\"iCode\":0}";
    private final MockWebServer server = new MockWebServer();

    TvsAnswerer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                UniPacket in = new UniPacket();
                in.decode(request.getBody().readByteArray());
                if (!"tskmUniAccess".equals(in.getFuncName())) return new MockResponse().setResponseCode(404);
                String blob = ((TskmRequest) in.get("req")).strJsonBlobInfo;
                sent.add(blob);
                UniPacket out = new UniPacket();
                out.setServantName(in.getServantName());
                out.setFuncName(in.getFuncName());
                out.put("rsp", new TskmResponse(0, "", answer.apply(blob)));
                return new MockResponse().setBody(new Buffer().write(out.encode()));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("qrom.wup.proxy", "127.0.0.1:" + server.getPort());
    }

    void stop() throws IOException {
        System.clearProperty("qrom.wup.proxy");
        server.shutdown();
    }

    /**
     * The TVS account a WeChat sign-in left stored (the SDK's "tokendata"), and the union id the app
     * bound to it.
     */
    static void signedIn(String unionId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tokendata", Context.MODE_PRIVATE).edit().putString("wx_accesstoken", "tvs-token")
                .putString("wx_refreshtoken", "tvs-refresh").putString("wx_openid", "open-1").putString("wx_qbid", "tvs-1").commit();
        app.getSharedPreferences("roomesetting", Context.MODE_PRIVATE).edit().putString("unionId", unionId).commit();
    }

    /** The SDK singletons are made again, so that they read this test's application storage and looper. */
    static void freshSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{com.belrovia.android.simpleroome.util.TVSUtil.class,
                com.tencent.ai.tvs.LoginProxy.class, com.tencent.ai.tvs.LoginWupManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
