package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's base activity: an AppCompatActivity whose subclasses name the container
 * a banner would go in. The stand-in shows no ad, so the container stays empty.
 */
public class BaseActivity extends AppCompatActivity {

    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
