package com.lafonapps.common;

import android.app.Application;

/**
 * Stand-in for the ad and analytics SDK's entry point. Ads are not rebuilt here: initializing
 * starts no ad or analytics service.
 */
public class Common {

    public static void initialize(Application application) {
    }
}
