/*
 * Builds the settings screen: it shows the signed-in user's photo and name with a login or logout
 * button, persists notification and night-mode switches and a chosen language to the app's private
 * shared preferences, and offers share, rating, web-page and activity shortcuts. onCreateView
 * inflates the layout, then ButterKnife.bind attaches the generated binding that routes six more
 * taps to the public handler methods. Changes to night mode or language go through restartApp,
 * which clears MainApplication's static open-screen flags and relaunches SplashActivity so the new
 * setting is applied from a fresh start.
 */
package id.syvotro.app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;

import id.rmolkalteng.app.R;
import id.syvotro.app.Authentication;
import id.syvotro.app.AppConfig;
import id.syvotro.app.DisableAdsActivity;
import id.syvotro.app.MainApplication;
import id.syvotro.app.SplashActivity;
import id.syvotro.app.ThemeChangeActivity;
import id.syvotro.app.WebViewActivity;
import id.syvotro.app.others.LocaleHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public class SettingsFragment extends Fragment {

    /**
     * One editor, created in onCreateView, is shared by every listener; each put is followed by
     * apply so the write is queued before a possible restart.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private SwitchCompat notificationSwitch, nightModeSwitch;
    AlertDialog languageDialog;
    private FirebaseAuth auth;
    private ImageView profileImage;
    private TextView profileName;
    private Button loginButton;

    /**
     * Reads the profile only when auth.getCurrentUser() is non-null; otherwise the login listener
     * set in onCreateView stays in place.
     */
    private void loadProfile() {
        // The default Firebase app is initialized before FirebaseAuth.getInstance is called on it.
        FirebaseApp.initializeApp(requireActivity());
        auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            if (auth.getCurrentUser().getPhotoUrl() != null) {
                Glide.with(requireActivity()).load(auth.getCurrentUser().getPhotoUrl()).into(profileImage);
            }
            if (auth.getCurrentUser().getDisplayName() != null) {
                profileName.setText(auth.getCurrentUser().getDisplayName());
            }
            // A signed-in user gets a sign-out button, replacing the login listener installed in
            // onCreateView.
            loginButton.setText("Keluar");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    auth.signOut();
                    loginButton.setText("Masuk/Daftar");
                    // After sign-out the avatar is replaced with a plain color resource and the
                    // name with a signed-out message.
                    Glide.with(requireActivity()).load(R.color.md_green_300).into(profileImage);
                    profileName.setText("Anda Sudak Keluar");
                    Toast.makeText(requireActivity(), "Logged Out Successfully", Toast.LENGTH_SHORT).show();
                    // The button becomes a login button again, but unlike the first login listener
                    // this one also finishes the host activity.
                    loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(requireActivity(), Authentication.class));
                            requireActivity().finish();
                        }
                    });
                }
            });
        }
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come after inflation so the generated binding can find the tapped item
        // views in this layout.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        prefs = requireActivity().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        profileImage = view.findViewById(R.id.profileImg);
        profileName = view.findViewById(R.id.profileName);
        loginButton = view.findViewById(R.id.loginBtn);
        // Default login action; loadProfile below overrides it only when a user is already signed
        // in, so the views must be looked up before that call.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), Authentication.class));
            }
        });
        loadProfile();

        boolean isNotificationRec = prefs.getBoolean("rec_notification", true);
        notificationSwitch = view.findViewById(R.id.switch_receive_notification);
        // The saved value is applied before the listener is attached, so restoring it never fires
        // the listener.
        notificationSwitch.setChecked(isNotificationRec);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The push subscription and the stored flag change together; the flag defaults to
                // true when never saved.
                OneSignal.setSubscription(isChecked);
                prefsEditor.putBoolean("rec_notification", isChecked);
                prefsEditor.apply();
            }
        });

        boolean isNightModeEnabled = prefs.getBoolean("night_mode", false);
        nightModeSwitch = view.findViewById(R.id.switch_night_mode);
        nightModeSwitch.setChecked(isNightModeEnabled);
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Flipping the switch updates the static flag and the global night mode, saves it,
                // then restarts so every screen redraws in the new mode.
                AppConfig.nightMode = isChecked;
                AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                prefsEditor.putBoolean("night_mode", isChecked);
                prefsEditor.apply();
                restartApp();
            }
        });

        RelativeLayout shareapp = view.findViewById(R.id.share_app_item);
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The shared text is the share_text string followed by a store page address
                    // built from this app's package name; any exception while sharing is caught
                    // and ignored.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n\nhttps://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share app"));
                } catch (Exception ignored) {
                }
            }
        });
        return view;
    }

    /**
     * Opens WebViewActivity, which receives the address under the "URL" extra and the heading
     * under "title".
     */
    public void openWebPage(String url, String title) {
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void aboutUsClicked() {
        openWebPage(getResources().getString(R.string.about_page_url), getResources().getString(R.string.about_page_title));
    }

    private void showLanguageDialog(int selectedIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Choose Your Language");
        // The list shows language_names; the item at selectedIndex is checked, and -1 leaves none
        // checked.
        builder.setSingleChoiceItems(this.getResources().getStringArray(R.array.language_names), selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The tapped position i is stored and also used to index language_locale, so both
                // arrays must keep the same order and length; for example i = 1 takes the second
                // entry of each.
                prefsEditor.putInt("site_url_index", i);
                prefsEditor.apply();
                LocaleHelper.setLocale(requireActivity(), LocaleHelper.getLocale(SettingsFragment.this.getResources().getStringArray(R.array.language_locale)[i]));
                languageDialog.dismiss();
                restartApp();
            }
        });
        // The dialog is kept in a field so the item listener can dismiss it before the restart.
        languageDialog = builder.create();
        languageDialog.show();
    }

    public void changeLanguage() {
        // With no saved choice the default -1 opens the dialog with nothing selected.
        int selectedIndex = prefs.getInt("site_url_index", -1);
        showLanguageDialog(selectedIndex);
    }

    public void changeThemeClicked() {
        startActivity(new Intent(requireActivity(), ThemeChangeActivity.class));
    }

    public void disableAdsClicked() {
        startActivity(new Intent(requireActivity(), DisableAdsActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onViewClicked() {
        String packageName = requireActivity().getPackageName();
        try {
            // The store app's market link is tried first; if no activity handles it, the same
            // details page opens as a web address instead.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void openLicensePage() {
        openWebPage(getResources().getString(R.string.disclaimer_url), getResources().getString(R.string.disclaimer_title));
    }

    /**
     * The static flags are reset so the relaunched splash starts as if freshly opened; passing 0,
     * 0 to overridePendingTransition suppresses the exit and entry animations.
     */
    public void restartApp() {
        MainApplication.isOfflineMode = false;
        MainApplication.isListOpened = false;
        MainApplication.isNotificationOpened = false;
        MainApplication.isPostOpened = false;
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);
        startActivity(new Intent(requireActivity(), SplashActivity.class));
        requireActivity().overridePendingTransition(0, 0);
    }
}
