package id.syvotro.app;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import id.rmolkalteng.app.R;

/**
 * Loads a rewarded ad when opened and reports the ad opening, a load failure and the reward
 * through toasts.
 */
public class DisableAdsActivity extends AppCompatActivity {

    private com.google.android.gms.ads.r.c_2 rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_ads);

        rewardedAd = MobileAds.a(this);
        rewardedAd.a(new com.google.android.gms.ads.r.d_2() {
            @Override
            public void P() {

            }
            @Override
            public void V() {
                Toast.makeText(getApplicationContext(), "Ad Opened",
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void U() {

            }

            @Override
            public void p() {
            }
            @Override
            public void c(int i) {
                Toast.makeText(getApplicationContext(), "Failed to load",
                        Toast.LENGTH_SHORT).show();

            }
            @Override
            public void Y() {
                rewardedAd.D();
            }
            @Override
            public void q() {
            }
            @Override
            public void a(com.google.android.gms.ads.r.b_2 rewardItem) {
                Toast.makeText(getApplicationContext(), "Rewarded: " + rewardItem.R(),
                        Toast.LENGTH_SHORT).show();
            }

        });
        // Loading starts only after the listener is attached, so no callback is missed.
        loadRewardedAd();
    }

    private  void loadRewardedAd(){
        rewardedAd.a("ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build());
    }


    /**
     * Passes this activity to the ad object before super.onDestroy, the same way onPause and
     * onResume do below.
     */
    @Override
    public void onDestroy() {
        rewardedAd.b(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.c(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.a(this);
        super.onResume();
    }
}
