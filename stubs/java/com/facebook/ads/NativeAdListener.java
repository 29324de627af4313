// Stand-in for Audience Network's NativeAdListener: no ad server here, so only onError is ever called.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
