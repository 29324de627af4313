/*
 * This screen lists posts saved in the local posts database. On create, a background task loads
 * every stored post and appends it both to posts and, as a PostCell row, to itemAdapter. Tapping a
 * row opens DetailActivity in offline mode with a shared-image transition. Dragging moves rows in
 * itemAdapter, and a swipe removes a row from both lists and deletes that post from the database.
 * The views are assigned by OfflinePosts_ViewBinding through ButterKnife.
 */
package id.syvotro.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;
import com.mikepenz.iconics.IconicsDrawable;

import id.rmolkalteng.app.R;
import id.syvotro.app.database.PostsDatabase;
import id.syvotro.app.models.PostCell;
import id.syvotro.app.models.posts.Post;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the drag and swipe callbacks that the ItemTouchHelper set up in onCreate calls back
 * into.
 */
public class OfflinePosts extends AppCompatActivity implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {

    public RecyclerView recyclerView;

    /**
     * Wraps itemAdapter; it is the adapter actually set on the RecyclerView.
     */
    FastAdapter adapter;


    LinearLayoutManager layoutManager;

    Toolbar toolbar;

    /**
     * Holds the same callback that is passed to itemTouchHelper.
     */
    private SimpleDragCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;

    public SwipeRefreshLayout swipeRefreshLayout;
    ItemAdapter itemAdapter = new ItemAdapter<>();
    /**
     * Rows in itemAdapter and entries in posts are matched by index. The click and swipe callbacks
     * both look up posts by the row position.
     */
    private List<Post> posts = new ArrayList<>();

    /**
     * A finished drag does nothing further; the row move happens in itemTouchOnMove.
     */
    @Override
    public void itemTouchDropped(int oldPosition, int newPosition) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Moves the row inside itemAdapter; returning true tells ItemTouchHelper the move was
     * accepted.
     */
    @Override
    public boolean itemTouchOnMove(int fromPosition, int toPosition) {
        DragDropUtil.onMove(itemAdapter, fromPosition, toPosition);
        return true;
    }

    /**
     * Removes the row and then the post at the same index, and passes that post to DeletePostTask.
     * Removing from both lists keeps the rows after it matched by index.
     */
    @Override
    public void itemSwiped(int position, int direction) {
        itemAdapter.remove(position);
        new DeletePostTask().execute(posts.remove(position));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppConfig is set up before super.onCreate and before any view is built.
        AppConfig.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_posts);

        // Fills recyclerView, swipeRefreshLayout and toolbar, so it must come before the toolbar
        // is used below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // These are the colours of the pull-to-refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.md_green_500),
                getResources().getColor(R.color.md_deep_purple_500),
                getResources().getColor(R.color.md_deep_orange_500),
                getResources().getColor(R.color.md_yellow_500));

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_from_bottom);

        // Both swipe icons are drawn from text at 24dp: red for delete, green for save.
        final IconicsDrawable deleteIcon = new IconicsDrawable(this);
        deleteIcon.iconText("Delete");
        deleteIcon.color(Color.RED);
        deleteIcon.sizeDp(24);
        final IconicsDrawable saveIcon = new IconicsDrawable(this);
        saveIcon.iconText("Save");
        saveIcon.color(Color.GREEN);
        saveIcon.sizeDp(24);

        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutAnimation(controller);

        adapter = FastAdapter.with(itemAdapter);
        // Marks rows as selectable in the adapter.
        adapter.withSelectable(true);

        adapter.withOnClickListener(new OnClickListener() {

            @Override
            public boolean onClick(View v, IAdapter adapter, IItem item, int position) {

                Intent detailsIntent = new Intent(getApplicationContext(), DetailActivity.class);
                detailsIntent.putExtra("ARG_POSTID", posts.get(position).getId());
                if (posts.get(position).getFeaturedImage() != null)
                    detailsIntent.putExtra("ARG_IMAGE", posts.get(position).getFeaturedImage().getUrl());
                detailsIntent.putExtra("ARG_TITLE", posts.get(position).getTitle().getRendered());
                detailsIntent.putExtra("ARG_AUTHOR", posts.get(position).getAuthor());
                detailsIntent.putExtra("ARG_DATESTRING", posts.get(position).getDate());
                detailsIntent.putExtra("ARG_OFFLINE", true);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(OfflinePosts.this, v.findViewById(R.id.featImg), "featImg");
                startActivity(detailsIntent, options.toBundle());

                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        // Schedules the bottom-up layout animation set on the list above.
        recyclerView.scheduleLayoutAnimation();

        // Left swipes show the delete icon on red. The next two lines give right swipes the same
        // red background with the save icon.
        SimpleSwipeDragCallback callback = new SimpleSwipeDragCallback(this, this, deleteIcon, ItemTouchHelper.LEFT, ContextCompat.getColor(this, R.color.md_red_600));
        callback.withBackgroundSwipeRight(ContextCompat.getColor(this, R.color.md_red_600));
        callback.withLeaveBehindSwipeRight(saveIcon);
        swipeCallback = callback;
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Loading starts after the adapter is attached, so rows appear as soon as they are added.
        new LoadPostsTask().execute();


    }

    /**
     * Reads all stored posts on a background thread and adds them to the screen in onPostExecute
     * on the main thread.
     */
    public class LoadPostsTask extends AsyncTask<Void, Integer, List<Post>> {


        @Override
        protected List<Post> doInBackground(Void... params) {
            PostsDatabase db = PostsDatabase.getPostsDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return db.getPostDao().getAll();
        }

        @Override
        protected void onPostExecute(List<Post> postList) {
            super.onPostExecute(postList);
            // Stops the refresh spinner only if it is showing.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // posts and itemAdapter are appended in the same order, which keeps their indices
            // matched.
            posts.addAll(postList);
            for (Post post : postList) {
                itemAdapter.add(new PostCell(post, getApplicationContext(), 2));
            }
            Log.e("PostsDao", "Fetched posts " + postList.size());
        }
    }

    /**
     * Deletes one post from the database on a background thread.
     */
    public class DeletePostTask extends AsyncTask<Post, Void, Void> {


        @Override
        protected Void doInBackground(Post... params) {
            PostsDatabase db = PostsDatabase.getPostsDatabase(getApplicationContext());
            db.getPostDao().delete(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing follows a completed delete; the row was already removed when it was swiped.
            super.onPostExecute(aVoid);
        }
    }
}
