package com.calteto.matkabook.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    // the backend's address: the system property api.base.url, by default the stand-in in stubs/ on this machine
    public static Retrofit getRetrofit() {
        // A new Retrofit is built on each call, so a changed api.base.url applies from the next
        // request on.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
