/*
 * Holds only the empty-state layout, which MixedGridFragment_ViewBinding assigns.
 */
package id.syvotro.app.fragments;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class MixedGridFragment extends Fragment {

    public LinearLayout noPostsLayout;

    public MixedGridFragment() {

    }
}
