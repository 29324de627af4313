package id.syvotro.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import id.rmolkalteng.app.R;

public class RelatedPostsFragment_ViewBinding implements Unbinder {
    public RelatedPostsFragment_ViewBinding(RelatedPostsFragment target, View source) {
        // Fills the target's recyclerView, progressBar and reloadBtn from these ids in source. The
        // fields are package-visible so they can be assigned here.
        target.recyclerView = butterknife.b.c_2.b(source, R.id.relatedPostFragmentRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = butterknife.b.c_2.b(source, R.id.relatedProgressBar, "field 'progressBar'", ProgressBar.class);
        target.reloadBtn = butterknife.b.c_2.b(source, R.id.reloadBtn, "field 'reloadBtn'", Button.class);
    }
}
