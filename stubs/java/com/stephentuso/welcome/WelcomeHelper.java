// Stand-in for the welcome-screen library's WelcomeHelper: this app shows no welcome screens, so there is no state to save.
package com.stephentuso.welcome;

import android.os.Bundle;

public class WelcomeHelper {

    public void onSaveInstanceState(Bundle outState) {
    }
}
