/*
 * Shows the comments of one post in a RecyclerView by fetching every page from the WordPress API
 * in turn. onCreate reads the post id, parent id and comment flag from the intent, sets up the
 * list and the add button, then starts loadComments at page 1. Each successful page appends its
 * items to the shared FastItemAdapter and requests the next. The add button opens
 * AddCommentActivity for a new top-level comment.
 */
package id.syvotro.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.CommentAdapter;
import id.syvotro.app.models.comments.Comment;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the comments of the post comment_post, or the replies of comment_parent when it is set.
 * Adding a comment to the post is offered only when allow_comments is set.
 */
public class CommentActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    View addCommentButton;
    FastItemAdapter<CommentAdapter> adapter;
    int postId, parentId;
    boolean allowComments;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        postId = getIntent().getIntExtra("comment_post", 0);
        parentId = getIntent().getIntExtra("comment_parent", 0);
        // Missing extras give post 0, parent 0 and comments disallowed.
        allowComments = getIntent().getBooleanExtra("allow_comments", false);

        toolbar = findViewById(R.id.commentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.comment));
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());

        recyclerView = findViewById(R.id.commentsRecyclerView);
        // A vertical, non-reversed list, so comments appear top to bottom in the order the API
        // returns them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        adapter = new FastItemAdapter<>();
        adapter.withEventHook(new CommentAdapter.CommentClickListener(allowComments));
        recyclerView.setAdapter(adapter);

        addCommentButton = findViewById(R.id.addCommentButton);
        if (allowComments) {
            addCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentActivity.this, AddCommentActivity.class);
                    intent.putExtra("comment_post", postId);
                    // Parent 0 makes the new comment top-level and makes AddCommentActivity hide
                    // its reply preview.
                    intent.putExtra("arg_parent", 0);
                    startActivity(intent);
                }
            });
        } else {
            addCommentButton.setVisibility(View.GONE);
        }

        loadComments(1);
    }

    /**
     * parent 0 gives the post's top-level comments. Further pages follow the x-wp-totalpages
     * header.
     */
    private void loadComments(final int page) {
        WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);
        // Each page is requested with this screen's parentId, so a screen opened for replies pages
        // through that comment's replies.
        Call<List<Comment>> call = wordpressApi.getComments(postId, parentId, page, null, null);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Items are appended, never replaced, so pages build up in the order they
                    // arrive.
                    for (Comment comment : response.body()) {
                        adapter.add(new CommentAdapter(getApplicationContext(), comment));
                    }
                    String totalPages = response.headers().get("x-wp-totalpages");
                    // The next page is fetched only after this one succeeds: with a total of 3,
                    // pages 1, 2 and 3 load one after another, and the chain ends when page equals
                    // the total. A missing header stops after the first page, and a failure at any
                    // page keeps the comments already added.
                    if (totalPages != null && page < Integer.parseInt(totalPages)) {
                        loadComments(page + 1);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to load comments", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failed to load comments", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
