package id.syvotro.app.network;

import g.m;

import id.syvotro.app.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitClient {
	/**
	 * WordPress REST routes live under "/wp-json/", and relative paths in WordpressApi are written
	 * below this.
	 */
	public static String baseUrl = AppConfig.siteUrl + "/wp-json/";
	public static m retrofit = null;

	public static m getRetrofit() {
		// Connects and reads time out after 20 seconds each.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
		// The instance is built once and then shared by all callers.
		if (retrofit == null) {
			m.b_2 retrofitBuilder = new m.b_2();
			retrofitBuilder.a(baseUrl);
			retrofitBuilder.a(okHttpClient);
			retrofitBuilder.a(g.p.a.a_2.a());
			retrofit = retrofitBuilder.a();
		}
		return retrofit;
	}

}
