/*
 * Lets the user pick an app colour from a four-column grid of twenty swatches. The tapped grid
 * position is written straight to the arg_theme_color preference, which this and SplashActivity
 * use as the index into AppConfig.themes, and the toolbar and status bar recolour at once as a
 * preview. themeChanged records whether the pick differs from the index saved when the screen
 * opened; while it is set, leaving by Back or the toolbar arrow shows a dialog that either
 * restarts the app through SplashActivity or clears the flag and leaves.
 */
package id.syvotro.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import id.rmolkalteng.app.R;
import id.syvotro.app.adapters.ColorChangerAdapter;
import id.syvotro.app.others.LocaleHelper;

public class ThemeChangeActivity extends AppCompatActivity {

    @BindView(R.id.colorRecycler)
    RecyclerView recyclerView;
    @BindView(R.id.colorChangerToolbar)
    Toolbar toolbar;

    SharedPreferences.Editor prefsEditor;

    private FastItemAdapter<ColorChangerAdapter> themeAdapter;
    /**
     * The tapped position indexes this array for the preview colour and is also saved as the theme
     * index, so entry N previews theme N only while both lists keep one order; entry 0 matches the
     * default index 0.
     */
    private int colorResIds[] = {R.color.colorPrimary, R.color.md_red_500, R.color.md_pink_500, R.color.md_purple_500, R.color.md_deep_purple_500, R.color.md_indigo_500, R.color.md_blue_500, R.color.md_light_blue_500, R.color.md_cyan_500, R.color.md_teal_500, R.color.md_green_500, R.color.md_light_green_500, R.color.md_lime_500, R.color.md_yellow_500, R.color.md_amber_500, R.color.md_orange_500, R.color.md_deep_orange_500, R.color.md_brown_500, R.color.md_grey_500, R.color.md_blue_grey_500};
    /**
     * True when the last tap chose a position other than savedThemeIndex; read by onBackPressed
     * and the toolbar arrow.
     */
    boolean themeChanged;
    /**
     * Theme index stored when the screen opened; the preference is overwritten on every tap, so
     * this copy is the baseline for themeChanged.
     */
    private int savedThemeIndex;

    SharedPreferences prefs;

    /**
     * Yes finishes this screen, starts SplashActivity with transition animations off, then ends
     * the process with System.exit so the whole app comes back up under the new theme. No clears
     * themeChanged so the following onBackPressed goes to the superclass instead of reopening this
     * dialog; the new colour stays saved either way.
     */
    private void showRestartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("You need to restart the app to apply theme changes");
        alertDialogBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                        overridePendingTransition(0,0);
                        System.exit(0);
                    }
                });

        alertDialogBuilder.setNegativeButton(android.R.string.no, new

                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        themeChanged = false;
                        onBackPressed();
                    }
                });

        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.show();
    }


    @Override
    public void onBackPressed() {
        // Back leaves directly only when no different colour was picked.
        if (themeChanged) {
            showRestartDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);

        int theme_index = prefs.getInt("arg_theme_color", 0);
        this.setTheme(AppConfig.themes[theme_index]);


        // The locale comes from the language_locale array, using entry 0 when
        // AppConfig.languageIndex is -1.
        LocaleHelper.setLocale(this,
                LocaleHelper.getLocale(AppConfig.languageIndex == -1 ? getResources().getStringArray(R.array.language_locale)[0] : getResources().getStringArray(R.array.language_locale)[AppConfig.languageIndex]));

        AppConfig.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_change);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeChanged) {
                    showRestartDialog();
                } else {
                    onBackPressed();
                }
            }
        });

        // Read once here; later taps compare against this value, not against the one each tap
        // saves.
        savedThemeIndex = prefs.getInt(("arg_theme_color"), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        themeAdapter = new FastItemAdapter<>();
        themeAdapter.withSelectable(true);

        recyclerView.addItemDecoration(new SpacingItemDecoration(getApplicationContext(), R.dimen.category_margin));
        recyclerView.setAdapter(themeAdapter);

        for (int i = 0; i < colorResIds.length; i++) {
            themeAdapter.add(new ColorChangerAdapter(getApplicationContext(), colorResIds[i]));
        }

        themeAdapter.withOnClickListener(new OnClickListener<ColorChangerAdapter>() {
            @Override
            public boolean onClick(View v, IAdapter<ColorChangerAdapter> adapter, ColorChangerAdapter item, int position) {

                // Tapping the original colour again clears the flag, so Back then exits without
                // the restart prompt.
                if (position == savedThemeIndex) {
                    themeChanged = false;
                } else {
                    themeChanged = true;
                }

                int color = colorResIds[position];

                ImageView image = v.findViewById(R.id.colorCheckImage);
                image.setVisibility(View.VISIBLE);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
                // Colouring the status bar needs API 21 and the flag that lets the window draw
                // system bar backgrounds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(color));

                }

                // The choice is saved right away, before any restart, so the next launch applies
                // it even if the dialog is answered No.
                prefsEditor = prefs.edit();
                prefsEditor.putInt(("arg_theme_color"), position);
                prefsEditor.apply();


                return false;
            }
        });


    }
}
