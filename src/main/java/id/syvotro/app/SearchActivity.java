/*
 * Hosts the search screen: onCreate sets the layout and places a new SearchFragment into the
 * mainSearchLayout container through replaceFragment, while attachBaseContext wraps the context
 * with Calligraphy so inflated text views get its font handling.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import id.rmolkalteng.app.R;
import id.syvotro.app.fragments.SearchFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchActivity extends AppCompatActivity {

    /**
     * Swaps whatever fragment sits in the container rId for the given one under the tag and
     * commits at once; no back stack entry is added, so Back leaves the activity rather than the
     * fragment.
     */
    protected void replaceFragment(int rId, Fragment fragment, String tag, String fragmentStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(rId, fragment, tag);
        ft.commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        replaceFragment(R.id.mainSearchLayout, new SearchFragment(), "searchFragment", null);

    }
}
