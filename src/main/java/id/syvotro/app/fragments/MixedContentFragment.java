/*
 * Shows a vertical list built from one home response: the category list as the first item, then
 * each section. onCreate reads a force-load flag from the arguments. onCreateView binds the views,
 * wires up the adapter and pull-to-refresh, and loads at once if the flag is set. Otherwise the
 * first load waits until setUserVisibleHint reports the fragment visible while resumed, and
 * dataRequested keeps that to a single load. Each loadFeed builds a HomeFetcher whose callback
 * appends to items and stops the spinner.
 */
package id.syvotro.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import id.rmolkalteng.app.R;
import id.syvotro.app.MainApplication;
import id.syvotro.app.adapters.PostAdapter;
import id.syvotro.app.adapters.PostListAdapter;
import id.syvotro.app.home.HomeResponse;
import id.syvotro.app.network.HomeFetcher;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;

import java.util.ArrayList;
import java.util.List;

public class MixedContentFragment extends Fragment {
    PostAdapter adapter;

    public SwipeRefreshLayout swipeRefreshLayout;

    private static final Integer VISIBLE_THRESHOLD = 6;
    /**
     * Set once a load has started, either because it was forced or because the fragment became
     * visible. It is never reset, so later visibility changes do not reload.
     */
    private boolean dataRequested;
    private boolean forceLoad;
    List<Integer> sections = new ArrayList<>();

    List<String> categories = new ArrayList<>();
    /**
     * A mixed list: one List<String> of categories followed by CategorySection objects. loadFeed
     * only appends to it, and the refresh listener clears it.
     */
    List<Object> items = new ArrayList<>();

    public MixedContentFragment() {
    }

    /**
     * The flag goes into the arguments Bundle under "forceload", where onCreate reads it back, so
     * it survives the system recreating the fragment.
     */
    public static MixedContentFragment newInstance(boolean forceLoad) {

        MixedContentFragment fragment = new MixedContentFragment();

        Bundle args = new Bundle();
        args.putBoolean("forceload", forceLoad);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixed_content, container, false);
        // Must run before swipeRefreshLayout is used below, since the binding sets that field.
        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        Log.e("Section Count", "" + MainApplication.sections.size());

        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500)
        );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes the new response replace the list instead of being appended
                // after the old items.
                items.clear();
                adapter.notifyDataSetChanged();

                loadFeed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PostAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PostListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // forceLoad was set in onCreate, which runs before this method; marking dataRequested
        // stops setUserVisibleHint from loading a second time.
        if (forceLoad) {
            dataRequested = true;
            loadFeed();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            forceLoad = getArguments().getBoolean("forceload");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isResumed keeps the load from running before the view and swipeRefreshLayout exist,
        // since loadFeed uses them straight away.
        if (isResumed() && isVisibleToUser) {
            if (!dataRequested) {

                loadFeed();
                dataRequested = true;
            }
        }
    }

    private void loadFeed() {
        swipeRefreshLayout.setRefreshing(true);

        WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);
        HomeFetcher homeFetcher = new HomeFetcher(wordpressApi, getContext());

        homeFetcher.setListener(new HomeFetcher.HomeListener() {
            @Override
            public void onSuccess(HomeResponse response) {
                // The spinner stops; swiping stays enabled, so a pull can refresh again.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // The category list goes in as one item, followed by the sections.
                items.add(response.getCategories());
                items.addAll(response.getSections());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // items is left as it is, so a failed pull-to-refresh leaves the list empty
                // because onRefresh already cleared it.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        homeFetcher.fetch();
    }
}
