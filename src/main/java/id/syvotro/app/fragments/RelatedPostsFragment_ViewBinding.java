/*
 * Looks up three views in the related-posts layout and assigns them to RelatedPostsFragment's
 * recyclerView, progressBar and reloadBtn fields, so those fields must exist with matching types.
 */
package id.syvotro.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class RelatedPostsFragment_ViewBinding implements Unbinder {
    public RelatedPostsFragment_ViewBinding(RelatedPostsFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.relatedPostFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.relatedProgressBar, "field 'progressBar'", ProgressBar.class);
        target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.reloadBtn, "field 'reloadBtn'", Button.class);
    }

    /**
     * Nothing is cleared here, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
