// Stand-in for Umeng Share's SHARE_MEDIA (not served by any registry): the platforms the app
// names.
package com.umeng.socialize.bean;

/**
 * Only three values here, while Umeng's SHARE_MEDIA has many more, such as WEIXIN_CIRCLE and
 * QZONE.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
