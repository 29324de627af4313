/*
 * Holds one lazily built Retrofit instance for the WordPress REST API under the site's /wp-json/
 * path, with 20-second connect and read timeouts and Gson for JSON conversion.
 */
package id.syvotro.app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import id.syvotro.app.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitClient {
	public static String baseUrl = AppConfig.siteUrl + "/wp-json/";
	public static Retrofit retrofit = null;

	public static Retrofit getRetrofit() {
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
		// Only the first call builds the instance and later calls return it, so changing baseUrl
		// afterwards has no effect.
		if (retrofit == null) {
			Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
			retrofitBuilder.baseUrl(baseUrl);
			retrofitBuilder.client(okHttpClient);
			retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
			retrofit = retrofitBuilder.build();
		}
		return retrofit;
	}

}
