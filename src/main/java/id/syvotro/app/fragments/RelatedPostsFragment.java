/*
 * Shows a short list of posts loaded from the WordPress API for given categories. newInstance
 * packs the count, categories and excluded ids into the arguments, and onCreate reads them back.
 * onCreateView builds the list and starts loadPosts, which the reload button also calls. The
 * loaded posts are trimmed to count and copied into the items list that the MainFeedAdapter shares
 * by reference.
 */
package id.syvotro.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.MainFeedAdapter;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.PostListRequest;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists up to count posts of the given categories ("3, 17"), leaving out the excluded post ids.
 * A failed load shows the reload button.
 */
public class RelatedPostsFragment extends Fragment {
    private static final String ARG_COUNT = "count";
    private static final String ARG_CATEGORIES = "categories";
    private static final String ARG_EXCLUDE = "exclude";

    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button reloadBtn;

    private int count;
    private String categories;
    private String exclude;

    /**
     * Shared with postAdapter, so it is changed in place and the adapter notified, never replaced.
     */
    private List<Object> items = new ArrayList<>();
    private MainFeedAdapter postAdapter;

    public static RelatedPostsFragment newInstance(int count, String categories, String exclude) {
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, count);
        args.putString(ARG_CATEGORIES, categories);
        args.putString(ARG_EXCLUDE, exclude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments count stays 0, which makes every load show an empty list.
            count = getArguments().getInt(ARG_COUNT);
            categories = getArguments().getString(ARG_CATEGORIES);
            exclude = getArguments().getString(ARG_EXCLUDE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_related_posts, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        postAdapter = new MainFeedAdapter(items);
        recyclerView.setAdapter(postAdapter);

        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPosts();
            }
        });

        loadPosts();
        return view;
    }

    private void loadPosts() {
        // The progress bar shows and the reload button hides for each attempt, including a retry.
        progressBar.setVisibility(View.VISIBLE);
        reloadBtn.setVisibility(View.GONE);

        WordpressApi api = RetrofitClient.getRetrofit().create(WordpressApi.class);
        PostListRequest request = new PostListRequest(api, getContext());
        request.setCategory(categories);
        request.setExclude(exclude);
        request.setListener(new PostListRequest.OnPostsLoadedListener() {
            @Override
            public void onPostsLoaded(List<Post> posts, int total, int pages) {
                progressBar.setVisibility(View.GONE);
                items.clear();
                // With count 3 and 10 posts returned, subList(0, 3) keeps the first three; with 2
                // returned, all are kept. clear() first means a reload replaces the list rather
                // than adding to it.
                items.addAll(posts.size() > count ? posts.subList(0, count) : posts);
                postAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPostsLoadFailed(String error) {
                progressBar.setVisibility(View.GONE);
                // The list keeps whatever it last showed, and the button lets the user start
                // loadPosts again.
                reloadBtn.setVisibility(View.VISIBLE);
            }
        });
        request.load();
    }
}
