/*
 * Holds the recycler, empty-state layout, loading layout and pull-to-refresh container that
 * MediaGridFragment_ViewBinding assigns from an inflated view.
 */
package id.syvotro.app.fragments;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MediaGridFragment extends Fragment {

    RecyclerView recyclerView;

    public LinearLayout noPostsLayout;

    public LinearLayout loadingView;

    public SwipeRefreshLayout swipeRefreshLayout;
}
