/*
 * Plain holder for one title-bar button: label, icon address, address opened on tap and the name
 * of a JavaScript function to call back. It is Serializable because TransmitDto, itself
 * Serializable, keeps a list of these, and Java serialization fails on any element that is not.
 */
package com.main.JFAndroidClient.base.bean;

import java.io.Serializable;

/**
 * 标题栏按钮
 */
public class RegionDetail implements Serializable {
    private String text;//文字
    private String icon;//图标地址
    private String url;//点击执行的地址
    private String callFunc;//回调js方法

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallFunc() {
        return callFunc;
    }

    public void setCallFunc(String callFunc) {
        this.callFunc = callFunc;
    }
}
