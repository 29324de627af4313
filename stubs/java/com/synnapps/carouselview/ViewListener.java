// Stand-in for CarouselView's ViewListener (library not served here): gives the view for each carousel page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {

    View setViewForPosition(int position);
}
