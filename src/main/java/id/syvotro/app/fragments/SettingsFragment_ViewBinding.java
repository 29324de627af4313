/*
 * Connects six tappable items of the settings layout to SettingsFragment's public handlers;
 * ButterKnife creates it when the fragment calls ButterKnife.bind.
 */
package id.syvotro.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.rmolkalteng.app.R;

public class SettingsFragment_ViewBinding implements Unbinder {

    public SettingsFragment_ViewBinding(final SettingsFragment fragment, View view) {
        // Each item is looked up with findRequiredView, which throws naming the handler in its
        // message if the id is absent from the layout, and each listener is debounced so a rapid
        // second tap is dropped before it reaches the fragment.
        Utils.findRequiredView(view, R.id.about_us_item, "method 'aboutUsClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.aboutUsClicked();
            }

        });
        Utils.findRequiredView(view, R.id.license_item, "method 'openLicensePage'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.openLicensePage();
            }

        });
        Utils.findRequiredView(view, R.id.disable_ads_item, "method 'disableAdsClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.disableAdsClicked();
            }

        });
        Utils.findRequiredView(view, R.id.changeAppLanguage, "method 'changeLanguage'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.changeLanguage();
            }

        });
        Utils.findRequiredView(view, R.id.chnageThemeItem, "method 'changeThemeClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.changeThemeClicked();
            }

        });
        // The update item opens the app's store page through onViewClicked.
        Utils.findRequiredView(view, R.id.check_for_update, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked();
            }

        });
    }

    /**
     * Unbind does nothing: the listeners stay on the views and no references are released.
     */
    @Override
    public void unbind() {
    }
}
