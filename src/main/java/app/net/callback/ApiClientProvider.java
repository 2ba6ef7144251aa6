/*
 * Builds, once per process, the Retrofit instance, OkHttp client and ApiService proxy that network
 * code shares through static fields. getApiService calls getRetrofit, which calls getOkHttpClient,
 * so whichever of them runs first fixes the setup for all of them. The client adds headers and
 * parameters through interceptors, keeps cookies in shared preferences, caches responses on disk
 * and accepts TLS for a single host.
 */
package app.net.callback;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.quarario.library.SC;
import com.valtano.source2.EnvironmentSwitcher;
import com.velsavan.yalo.base.core.App;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import app.common.data.net.callback.adapter.RxCallAdapter;
import app.common.data.net.callback.http.HeaderInterceptor;
import app.common.data.net.callback.http.LoggingInterceptor;
import app.net.http.ParamsInterceptor;
import app.net.http.TimingEventListener;

public class ApiClientProvider {
  public static Retrofit retrofit;

  /**
   * The second null check inside the lock stops two threads that both saw null from each building
   * their own instance.
   */
  public static Retrofit getRetrofit() {
    if (retrofit == null) {
      synchronized (ApiClientProvider.class) {
        if (retrofit == null) {
          Retrofit.Builder builder = new Retrofit.Builder();
          builder.client(getOkHttpClient());
          // The environment url must be numeric text, or parseInt throws NumberFormatException and
          // no Retrofit is built; the resulting number is handed to SC.ᘖ to get the base URL.
          int url = Integer.parseInt(EnvironmentSwitcher.getAppEnvironmentBean(App.getInstance(), false).getUrl());
          builder.baseUrl(SC.ᘖ(url));
          builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
          // Retrofit tries call adapter factories in the order they were added, so RxCallAdapter
          // only gets the return types that the RxJava2 factory declines.
          builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
          builder.addCallAdapterFactory(RxCallAdapter.create());
          retrofit = builder.build();
        }
      }
    }
    return retrofit;

  }

  public static OkHttpClient okHttpClient;

  public static OkHttpClient getOkHttpClient() {
    if (okHttpClient == null) {
      okHttpClient = createOkHttpClient();
    }
    return okHttpClient;
  }

  public static ApiService apiService;

  /**
   * Also stores the new client in okHttpClient, so a direct call replaces the shared client, while
   * a Retrofit that was already built keeps the client it was given.
   */
  public static OkHttpClient createOkHttpClient() {
    LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
    loggingInterceptor.setLevel(LoggingInterceptor.Level.NONE);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    HeaderInterceptor.Builder headerBuilder = new HeaderInterceptor.Builder();
    headerBuilder.addHeader("User-Agent", App.getStringRes());

    // Application interceptors run in the order added, so the logging interceptor, added last,
    // sees each request after the header and params interceptors have changed it.
    okHttpClient = builder
            .addInterceptor(headerBuilder.build())
            .addInterceptor(new ParamsInterceptor.InterceptorHolder().getInterceptor())
            .cache(new Cache(App.getInstance().getCacheDir(), 10 * 1024 * 1024)) // 10 MiB
            .eventListenerFactory(TimingEventListener.FACTORY)
            .readTimeout(20_000, TimeUnit.MILLISECONDS)
            .writeTimeout(20_000, TimeUnit.MILLISECONDS)
            .connectTimeout(20_000, TimeUnit.MILLISECONDS)
            .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(App.getInstance())))
            .addInterceptor(loggingInterceptor)
            // only the host named by this string resource is accepted, with a certificate issued for it
            .hostnameVerifier((s, sslSession) -> s.equalsIgnoreCase(SC.ᘖ(2131755533))
                    && OkHostnameVerifier.INSTANCE.verify(s, sslSession))
            .build();
    // Lifts OkHttp's default of five concurrent asynchronous calls per host to 25.
    okHttpClient.dispatcher().setMaxRequestsPerHost(25);

    return okHttpClient;
  }

  public static ApiService getApiService() {
    if (apiService == null) {
      synchronized (ApiService.class) {
        apiService = getRetrofit().create(ApiService.class);
      }
    }
    return apiService;
  }

}
