package com.lafonapps.common.preferences;

/**
 * Stand-in for the ad SDK's shared settings: the fields the app sets before Common.initialize.
 * Nothing reads them, since the stand-in shows no ad.
 */
public class CommonConfig {

    public static final CommonConfig sharedCommonConfig = new CommonConfig();

    public String appID4Admob;
    public String bannerAdUnitID4Admob;
    public String nativeAdUnitID4Admob;
    public String nativeAdUnitID132H4Admob;
    public String nativeAdUnitID250H4Admob;
    public String splashAdUnitID4Admob;
    public String interstitialAdUnitID4Admob;

    public String appID4XiaoMi;
    public String bannerAdUnitID4XiaoMi;
    public String nativeAdUnitID4XiaoMi;
    public String nativeAdUnitID132H4XiaoMi;
    public String nativeAdUnitID250H4XiaoMi;
    public String splashAdUnitID4XiaoMi;
    public String interstitialAdUnitID4XiaoMi;

    public int numberOfTimesToPresentInterstitial;
    public String[] testDevices;
    public boolean shouldShowAdButton;
    public boolean shouldShowBannerView;
    public boolean shouldShowSplashAd;
    public String umengAppKey;
}
