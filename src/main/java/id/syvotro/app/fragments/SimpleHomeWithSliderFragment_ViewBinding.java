/*
 * Finds the view with id carouselView inside the given root and assigns it to the fragment's
 * carouselView, failing if that view is missing or has another type; unbinding does nothing.
 */
package id.syvotro.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synnapps.carouselview.CarouselView;

import id.rmolkalteng.app.R;

public class SimpleHomeWithSliderFragment_ViewBinding implements Unbinder {


    public SimpleHomeWithSliderFragment_ViewBinding(SimpleHomeWithSliderFragment target, View source) {
      target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    }


    @Override
    public void unbind() {

    }
}
