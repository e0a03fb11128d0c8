/*
 * Builds the shared Retrofit client with Gson conversion and RxJava2 call adaptation, and rebuilds
 * it when the configured server address changes.
 */
package com.sollevik.dianxianshequ.retrofit;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {
    private static Retrofit mRetrofit;

    /**
     * The server's address: the string server_url, or the system property dianxian.server where
     * it is set.
     */
    public static String baseUrl() {
        return System.getProperty("dianxian.server", MyApplication.getContext().getString(R.string.server_url));
    }

    public static Retrofit retrofit() {
        // Comparing the built client's address with baseUrl() means a later change to
        // dianxian.server takes effect on the next call; Retrofit requires the address to end in a
        // slash.
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl())) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
