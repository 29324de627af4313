/*
 * Supplies one PostFragment per id in pageIds, built with PostFragment.newInstance from the id at
 * that page's position. getItemPosition keeps the base class's result.
 */
package id.syvotro.app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import id.syvotro.app.fragments.PostFragment;

import java.util.List;

public class PostPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page count and page order come straight from this list.
     */
    private List<Integer> pageIds;

    public PostPagerAdapter(FragmentManager fm, List<Integer> pageIds) {
        super(fm);
        this.pageIds = pageIds;
    }

    @Override
    public Fragment getItem(int position) {
        return  PostFragment.newInstance(pageIds.get(position));
    }

    @Override
    public int getCount() {
        return pageIds.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }
}
