/*
 * Lazily builds one shared Retrofit instance for GlobalInfo.BaseURL and returns it on every later
 * call, so the base URL and timeouts are fixed by the first call. Pre-Lollipop devices get an
 * OkHttp client limited to the COMPATIBLE_TLS connection spec with default timeouts. Newer devices
 * get GlobalInfo.ConnectTimeout milliseconds for connect, write and read.
 */
package com.solnetec;

import android.os.Build;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CHttpClient {

    private static Retrofit retrofit = null;

    public static Retrofit getRetrofitInstance() {
        try {
            if (retrofit == null) {

                OkHttpClient client = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    client = new OkHttpClient.Builder()
                            .connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS))
                            .build();
                } else {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(GlobalInfo.ConnectTimeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(GlobalInfo.ConnectTimeout, TimeUnit.MILLISECONDS)
                            .readTimeout(GlobalInfo.ConnectTimeout, TimeUnit.MILLISECONDS)
                            .build();
                }

               // Scalars is added before Gson, and Retrofit tries converters in order, so String
               // and primitive bodies go through scalars and other types through Gson.
               retrofit = new Retrofit.Builder()
                        .baseUrl(GlobalInfo.BaseURL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

            }
            return retrofit;
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure this returns null and the field stays null, so the next call tries to
            // build the instance again.
            return null;
        }
    }

}
