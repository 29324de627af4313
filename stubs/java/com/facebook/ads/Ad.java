// Stand-in for Audience Network's Ad: no ad server here, so an ad never loads.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
