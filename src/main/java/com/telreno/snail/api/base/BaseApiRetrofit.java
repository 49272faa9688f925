package com.telreno.snail.api.base;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.telreno.snail.R;
import com.telreno.snail.api.base.persistentcookiejar.PersistentCookieJar;
import com.telreno.snail.api.base.persistentcookiejar.cache.SetCookieCache;
import com.telreno.snail.api.base.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.util.UIUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What the snail program's API clients share: one OkHttp client with a persistent cookie jar,
 * form bodies, and the server setting. The code names its servers by placeholder hosts
 * (*.example); the setting snail_server says where they are, and every request to such a host
 * goes there.
 */
public class BaseApiRetrofit {

    private static OkHttpClient sClient;

    /** The server that the placeholder hosts stand for (the setting snail_server). */
    public static HttpUrl getServer() {
        return HttpUrl.parse(UIUtils.getString(R.string.snail_server));
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new PersistentCookieJar(new SetCookieCache(),
                            new SharedPrefsCookiePersistor(UIUtils.getContext())))
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        if (url.host().endsWith(".example")) {
                            HttpUrl server = getServer();
                            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return sClient;
    }

    /** File uploads go to the same server. */
    public static Configuration getUploadConfiguration() {
        HttpUrl server = getServer();
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.host() + ":" + server.port()}))
                .useHttps(server.isHttps())
                .build();
    }

    protected RequestBody getRequestFormBody(Map<String, String> map) {
        return getRequestFormBody(map, false);
    }

    /** A form of the map's fields; withUser adds the logged-in user's token and uid. */
    protected RequestBody getRequestFormBody(Map<String, String> map, boolean withUser) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        if (withUser) {
            builder.add("token", UserCache.getToken());
            builder.add("uid", UserCache.getId());
        }
        return builder.build();
    }
}
