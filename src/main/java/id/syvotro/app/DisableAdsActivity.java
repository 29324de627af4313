/*
 * Loads a rewarded video ad as soon as the screen opens and plays it once loading finishes. Toasts
 * report when the ad opens, when it fails to load and when it grants a reward. The listener is
 * registered before loadAd so no callback is missed, and the ad instance follows the activity's
 * pause, resume and destroy.
 */
package id.syvotro.app;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import id.rmolkalteng.app.R;

public class DisableAdsActivity extends AppCompatActivity {

    private RewardedVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_ads);

        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdClosed() {

            }
            @Override
            public void onRewardedVideoAdOpened() {
                Toast.makeText(getApplicationContext(), "Ad Opened",
                        Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Toast.makeText(getApplicationContext(), "Failed to load",
                        Toast.LENGTH_SHORT).show();

            }
            @Override
            public void onRewardedVideoAdLoaded() {
                // Showing from the loaded callback means show() is called only once an ad is
                // ready.
                rewardedAd.show();
            }
            @Override
            public void onRewardedVideoCompleted() {
            }
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward amount only appears in a toast; nothing else records it.
                Toast.makeText(getApplicationContext(), "Rewarded: " + rewardItem.getAmount(),
                        Toast.LENGTH_SHORT).show();
            }

        });
        loadRewardedAd();
    }

    private  void loadRewardedAd(){
        rewardedAd.loadAd("ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build());
    }


    @Override
    public void onDestroy() {
        // Releases the ad before the activity's own teardown runs.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }
}
