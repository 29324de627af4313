package id.syvotro.app.fragments;

import android.view.View;

import butterknife.Unbinder;

import id.rmolkalteng.app.R;

/**
 * Wires the clickable rows in fragment_settings to the fragment's handler methods.
 */
public class SettingsFragment_ViewBinding implements Unbinder {

    /**
     * Each id passed here must exist in the inflated layout. The quoted text names the target
     * method for that row.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment fragment, View view) {
        butterknife.b.c_2.a(view, R.id.about_us_item, "method 'aboutUsClicked'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View v) {
                fragment.aboutUsClicked();
            }

        });
        butterknife.b.c_2.a(view, R.id.license_item, "method 'openLicensePage'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View v) {
                fragment.openLicensePage();
            }

        });
        butterknife.b.c_2.a(view, R.id.disable_ads_item, "method 'disableAdsClicked'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View v) {
                fragment.disableAdsClicked();
            }

        });
        butterknife.b.c_2.a(view, R.id.changeAppLanguage, "method 'changeLanguage'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View v) {
                fragment.changeLanguage();
            }

        });
        butterknife.b.c_2.a(view, R.id.chnageThemeItem, "method 'changeThemeClicked'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View v) {
                fragment.changeThemeClicked();
            }

        });
        // The "check for update" row routes to onViewClicked, which opens the store listing.
        butterknife.b.c_2.a(view, R.id.check_for_update, "method 'onViewClicked'").setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View v) {
                fragment.onViewClicked();
            }

        });
    }

}
