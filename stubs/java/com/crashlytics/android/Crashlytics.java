// Stand-in for Crashlytics: no crash-report service here, so the kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
