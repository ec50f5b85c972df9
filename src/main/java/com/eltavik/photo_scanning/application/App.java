/*
 * Fills the library's shared ad and analytics configuration with unit IDs, test devices and
 * display flags when the application is created, then hands the application to Common.initialize.
 * A static reference to the instance gives global access. Screen density and size come from
 * display metrics that are cached on first use, and the dp/px helpers and directory paths build on
 * these.
 */
package com.eltavik.photo_scanning.application;

import android.app.Application;
import android.util.DisplayMetrics;

import com.lafonapps.common.Common;
import com.lafonapps.common.preferences.CommonConfig;

public class App extends Application {

    private static final String TAG = App.class.getCanonicalName();
    /**
     * Set both in the constructor and in onCreate, so it always refers to the most recently
     * constructed App.
     */
    protected  static App mInstance;
    /**
     * Stays null until the first screen query or setDisplayMetrics call; after that the getters
     * reuse whatever object is stored.
     */
    private DisplayMetrics displayMetrics = null;

    public App() {
        mInstance = this;
    }

    public static App getApp() {
        if (mInstance != null) {
            return mInstance;
        }
        // No instance yet: create one and initialize it by hand.
        mInstance = new App();
        mInstance.onCreate();

        return mInstance;
    }
    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        // Every configuration field is written before Common.initialize at the end of this method,
        // so the library has the full configuration when it is initialized.
        CommonConfig.sharedCommonConfig.appID4Admob = "ADMOB_APP_ID_PLACEHOLDER";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4Admob = "ADMOB_BANNER_AD_UNIT_ID_PLACEHOLDER";
        // Empty strings leave these ad kinds without a unit ID.
        CommonConfig.sharedCommonConfig.nativeAdUnitID4Admob = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4Admob = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4Admob = "";
        CommonConfig.sharedCommonConfig.splashAdUnitID4Admob = "";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4Admob = "ADMOB_INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER";

        CommonConfig.sharedCommonConfig.appID4XiaoMi = "XIAOMI_APP_ID_PLACEHOLDER";
        CommonConfig.sharedCommonConfig.bannerAdUnitID4XiaoMi = "XIAOMI_BANNER_AD_UNIT_ID_PLACEHOLDER";
        CommonConfig.sharedCommonConfig.nativeAdUnitID4XiaoMi = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID132H4XiaoMi = "";
        CommonConfig.sharedCommonConfig.nativeAdUnitID250H4XiaoMi = "";
        CommonConfig.sharedCommonConfig.splashAdUnitID4XiaoMi = "XIAOMI_SPLASH_AD_UNIT_ID_PLACEHOLDER";
        CommonConfig.sharedCommonConfig.interstitialAdUnitID4XiaoMi = "XIAOMI_INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER";

        // Set to the largest int value.
        CommonConfig.sharedCommonConfig.numberOfTimesToPresentInterstitial = Integer.MAX_VALUE;

        CommonConfig.sharedCommonConfig.testDevices = new String[]{

                "TEST_DEVICE_ID_PLACEHOLDER_1",
                "TEST_DEVICE_ID_PLACEHOLDER_2",
                "TEST_DEVICE_ID_PLACEHOLDER_3",
                "TEST_DEVICE_ID_PLACEHOLDER_4",
                "TEST_DEVICE_ID_PLACEHOLDER_5",
                "TEST_DEVICE_ID_PLACEHOLDER_6"
        };

        CommonConfig.sharedCommonConfig.shouldShowAdButton = false;
        CommonConfig.sharedCommonConfig.shouldShowBannerView = true;

        CommonConfig.sharedCommonConfig.shouldShowSplashAd = true;

        CommonConfig.sharedCommonConfig.umengAppKey = "UMENG_APP_KEY_PLACEHOLDER";

        Common.initialize(this);
    }
    public float getScreenDensity() {

        if (this.displayMetrics == null) {
            this.setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.displayMetrics.density;
    }

    public int getScreenHeight() {

        if (this.displayMetrics == null) {
            this.setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.displayMetrics.heightPixels;
    }

    public int getScreenWidth() {

        if (this.displayMetrics == null) {
            this.setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.displayMetrics.widthPixels;
    }

    /**
     * Replaces the cached metrics; passing null makes the next getter reload them from resources.
     */
    public void setDisplayMetrics(DisplayMetrics DisplayMetrics) {

        this.displayMetrics = DisplayMetrics;
    }

    public int dp2px(float dp) {

        final float scale = this.getScreenDensity();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, so 8. For negative inputs the cast truncates
        // toward zero.
        return (int) (dp * scale + 0.5f);
    }

    public int px2dp(float pxValue) {

        final float scale = this.getScreenDensity();
        // Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, so 33, and 101 px gives
        // 33.67 + 0.5, so 34.
        return (int) (pxValue / scale + 0.5f);
    }

    public String getFilesDirPath() {

        return this.getFilesDir().getAbsolutePath();
    }

    public String getCacheDirPath() {

        return this.getCacheDir().getAbsolutePath();
    }
}
