/*
 * Requests one page of categories through WordpressApi. On a good answer, it writes them to
 * CategoryDatabase on a background thread and passes them, with the header totals, to the
 * listener. Callers set the listener, page and refresh before calling load, which reads them when
 * it is called. A failure reports the HTTP code or the exception's message instead.
 */
package id.syvotro.app.network;

import android.content.Context;
import android.os.AsyncTask;

import id.syvotro.app.database.CategoryDatabase;
import id.syvotro.app.models.categories.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of categories and stores it in CategoryDatabase for offline use. With refresh set,
 * loading the first page first clears what was stored.
 */
public class CategoryLoader {

	public interface OnCategoriesLoadedListener {
		void onCategoriesLoaded(List<Category> categories, int pages, int count);

		void onCategoriesLoadFailed(String error);
	}

	private final WordpressApi api;
	private final Context context;
	private OnCategoriesLoadedListener listener;
	private int page = 1;
	private boolean refresh;

	public CategoryLoader(WordpressApi api, Context context) {
		this.api = api;
		// The application context outlives any activity, so the database task, which may run after
		// the calling screen is gone, still has a context.
		this.context = context.getApplicationContext();
	}

	public void setListener(OnCategoriesLoadedListener listener) {
		this.listener = listener;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void load() {
		// Captured before the request, so a later setPage or setRefresh can't change what this
		// answer does. For example, refresh with page 1 clears the table, while page 2 only
		// appends.
		final boolean clear = refresh && page == 1;
		api.getCategories(page, null, null).enqueue(new Callback<List<Category>>() {
			@Override
			public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
				// An error status and a successful answer without a body both count as failures,
				// reported with the status code.
				if (!response.isSuccessful() || response.body() == null) {
					if (listener != null) {
						listener.onCategoriesLoadFailed("HTTP " + response.code());
					}
					return;
				}
				final List<Category> categories = response.body();
				// Room refuses the main thread, where this callback runs.
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						CategoryDatabase database = CategoryDatabase.getCategoryDatabase(context);
						// The delete runs before the insert in the same task, so a refreshed first
						// page replaces the old rows instead of mixing with them.
						if (clear) {
							database.getCategoryDao().deleteAll();
						}
						database.getCategoryDao().insert(categories);
					}
				});
				// The listener is called at once, without waiting for the database task, which may
				// still be running.
				if (listener != null) {
					// Note the order: total pages comes before total count, the reverse of
					// PostListRequest's listener. A missing or non-numeric header gives 0.
					listener.onCategoriesLoaded(categories, PostListRequest.headerInt(response, "x-wp-totalpages"), PostListRequest.headerInt(response, "x-wp-total"));
				}
			}

			@Override
			public void onFailure(Call<List<Category>> call, Throwable t) {
				if (listener != null) {
					listener.onCategoriesLoadFailed(t.getMessage());
				}
			}
		});
	}
}
