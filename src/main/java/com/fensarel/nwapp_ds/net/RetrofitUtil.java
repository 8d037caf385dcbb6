package com.fensarel.nwapp_ds.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app. host is the server every call goes to. It is read from
 * the Java system property nwapp.host and defaults to the replacement server on this machine. It
 * must end with "/". The Retrofit instance is rebuilt when host has been changed since it was made.
 */
public class RetrofitUtil {

    public static String host = System.getProperty("nwapp.host", "http://127.0.0.1:8082/");

    private static Retrofit retrofit;
    private static String retrofitHost;

    public static <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !host.equals(retrofitHost)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Lenient, since the server sends numbers as strings and some replies are loose JSON.
            Gson gson = new GsonBuilder().setLenient().create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // callbacks on the main thread, as Retrofit does on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitHost = host;
        }
        return retrofit;
    }
}
