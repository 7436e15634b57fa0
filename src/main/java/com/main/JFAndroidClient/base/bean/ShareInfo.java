/*
 * Plain holder for one share request: link, title, description, the JavaScript callback name and
 * the SHARE_MEDIA targets to offer. Unlike the other beans here it is not Serializable, so it
 * cannot be put into a Bundle as one.
 */
package com.main.JFAndroidClient.base.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 分享信息
 */
public class ShareInfo {
    private String url;
    private String title;
    private String des;//描述
    private String callback;//回调js方法
    /**
     * Null until set; unlike TransmitDto.rightRegion, no empty default list is made.
     */
    private List<SHARE_MEDIA> platform;//分享平台

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public List<SHARE_MEDIA> getPlatform() {
        return platform;
    }

    public void setPlatform(List<SHARE_MEDIA> platform) {
        this.platform = platform;
    }
}
