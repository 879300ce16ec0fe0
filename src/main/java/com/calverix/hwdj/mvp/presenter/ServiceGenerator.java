/*
 * Creates Retrofit service proxies from a Retrofit.Builder and an OkHttpClient.Builder shared by
 * all callers, set up at class load with the HttpConstants domain and a Gson converter but no
 * RxJava call adapter.
 */
package com.calverix.hwdj.mvp.presenter;

import com.calverix.hwdj.constant.HttpConstants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Read once when the class is initialised, and the builder below is fixed to this value.
     */
    public static final String API_BASE_URL = HttpConstants.getDomain();

    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder();

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());

    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a fresh OkHttpClient from the shared builder and attaches it to the
        // shared Retrofit builder before building.
        Retrofit retrofit = builder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}
