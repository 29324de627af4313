/*
 * Requests the settings once per fetch call through WordpressApi.getSettings. It passes the parsed
 * HomeResponse, or an error text, to the listener set beforehand.
 */
package id.syvotro.app.network;

import android.content.Context;

import id.syvotro.app.home.HomeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the home settings (tabs, sections, app version) from the site's settings route.
 */
public class HomeFetcher {

	public interface HomeListener {
		void onSuccess(HomeResponse response);

		void onError(String error);
	}

	private final WordpressApi api;
	private HomeListener listener;

	/**
	 * The context is accepted but not kept.
	 */
	public HomeFetcher(WordpressApi api, Context context) {
		this.api = api;
	}

	public void setListener(HomeListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		api.getSettings().enqueue(new Callback<HomeResponse>() {
			@Override
			public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
				// With no listener set, the answer is dropped.
				if (listener == null) {
					return;
				}
				if (response.isSuccessful() && response.body() != null) {
					listener.onSuccess(response.body());
				} else {
					// An unsuccessful status or a missing body reports "HTTP " plus the code, for
					// example "HTTP 404".
					listener.onError("HTTP " + response.code());
				}
			}

			@Override
			public void onFailure(Call<HomeResponse> call, Throwable t) {
				if (listener != null) {
					listener.onError(t.getMessage());
				}
			}
		});
	}
}
