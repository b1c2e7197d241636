// Stand-in for the social_sdk_library's ShareConfig (not served by any registry): holds the
// platform ids, secrets and URLs and the share-panel switches that the app sets at start-up.
package com.voc.xhn.social_sdk_library;

public class ShareConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String sinaId;
    private static String sinaSecret;
    private static String sinaRedirectUrl;
    private static String qqId;
    private static String qqSecret;
    private static String downloadUrl;

    private static boolean showSina;
    private static boolean showWeixin;
    private static boolean showQQ;
    private static boolean showCopy;
    private static boolean showLongPic;

    public static void init(String weixinId, String weixinSecret, String sinaId, String sinaSecret,
                            String sinaRedirectUrl, String qqId, String qqSecret, String downloadUrl) {
        ShareConfig.weixinId = weixinId;
        ShareConfig.weixinSecret = weixinSecret;
        ShareConfig.sinaId = sinaId;
        ShareConfig.sinaSecret = sinaSecret;
        ShareConfig.sinaRedirectUrl = sinaRedirectUrl;
        ShareConfig.qqId = qqId;
        ShareConfig.qqSecret = qqSecret;
        ShareConfig.downloadUrl = downloadUrl;
    }

    public static void setShareVisibility(boolean showSina, boolean showWeixin, boolean showQQ,
                                          boolean showCopy, boolean showLongPic) {
        ShareConfig.showSina = showSina;
        ShareConfig.showWeixin = showWeixin;
        ShareConfig.showQQ = showQQ;
        ShareConfig.showCopy = showCopy;
        ShareConfig.showLongPic = showLongPic;
    }
}
