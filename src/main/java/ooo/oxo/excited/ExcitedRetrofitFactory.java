/*
 * Builds a Retrofit client for the base url in the app's string resources, with RxJava call
 * adapters and Gson converters. createApi turns an API interface into a working client through it.
 */
package ooo.oxo.excited;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExcitedRetrofitFactory {

    private final Retrofit retrofit;

    private ExcitedRetrofitFactory(Context context) {
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Every call builds a new client and nothing is cached, so a caller that wants one client must
     * keep the returned factory.
     */
    public static ExcitedRetrofitFactory getRetrofit(Context context) {
        return new ExcitedRetrofitFactory(context);
    }

    public <T> T createApi(Class<T> api) {
        return retrofit.create(api);
    }
}
