/*
 * Stand-in for the share service's platforms (SHARE_MEDIA).
 */
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    /**
     * Only two platforms, unlike the library's enum, which also lists QQ, SINA and others.
     */
    WEIXIN, WEIXIN_CIRCLE;

    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
