/*
 * Hosts the tags list in a single fragment container. onCreate inflates the layout and has
 * ButterKnife fill the toolbar fields. It then sets up the action bar with a back chevron and a
 * fixed "Tags" title, and swaps a TagsFragment into the container.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.TagsFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContainerActivity extends AppCompatActivity {
    Toolbar toolbar;

    TextView toolbarTitle;

    /**
     * Replaces whatever fragment occupies the container with the given one under the tag, then
     * commits the transaction.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, String tag, String addToBackStackWithName) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        fragmentTransaction.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Must follow setContentView so the views exist; it fills toolbar and toolbarTitle, which
        // the next lines dereference.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The action bar title is blanked so only toolbarTitle's text is shown.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbarTitle.setText("Tags");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up chevron behaves like the system back button, closing this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        replaceFragment(R.id.containerFragment, TagsFragment.newInstance(), "tags", null);
    }
}
