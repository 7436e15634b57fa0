/*
 * Serializable holder for the style and navigation data a page sends as JSON: title text and
 * colours, status-bar text tone, fullscreen and gradient switches, page version, right-hand
 * buttons, jump and back addresses, the page's JavaScript instance name and reload-on-back. The
 * switch-like fields are Strings, whose noted on value is "1", not booleans.
 */
package com.main.JFAndroidClient.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * webview携带的风格和跳转数据（由页面JSON解析）
 */
public class TransmitDto implements Serializable {
    private String title;//标题
    private String titleBackground;//标题栏背景色
    private String titleFontColor;//标题字体颜色
    private String statusBarFontColor;//状态栏字体颜色 1 浅色
    private String fullscreen;//1 全屏
    private String gradual;//1 渐变标题栏
    private String jfVersion;//页面版本
    /**
     * Starts as an empty list so a freshly built object can be iterated without a null check;
     * setRightRegion can still replace it with null.
     */
    private List<RegionDetail> rightRegion = new ArrayList<>();//右侧按钮
    private String jumpUrl;//跳转地址
    private String backState;//1 默认返回按钮
    private String backUrl;//返回时执行的地址
    private String instance;//页面js实例名
    private String isReload;//1 返回时刷新

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public void setTitleBackground(String titleBackground) {
        this.titleBackground = titleBackground;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public void setTitleFontColor(String titleFontColor) {
        this.titleFontColor = titleFontColor;
    }

    public String getStatusBarFontColor() {
        return statusBarFontColor;
    }

    public void setStatusBarFontColor(String statusBarFontColor) {
        this.statusBarFontColor = statusBarFontColor;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getGradual() {
        return gradual;
    }

    public void setGradual(String gradual) {
        this.gradual = gradual;
    }

    public String getJfVersion() {
        return jfVersion;
    }

    public void setJfVersion(String jfVersion) {
        this.jfVersion = jfVersion;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<RegionDetail> getRightRegion() {
        return rightRegion;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show
     * through getRightRegion.
     */
    public void setRightRegion(List<RegionDetail> rightRegion) {
        this.rightRegion = rightRegion;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBackState() {
        return backState;
    }

    public void setBackState(String backState) {
        this.backState = backState;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getIsReload() {
        return isReload;
    }

    public void setIsReload(String isReload) {
        this.isReload = isReload;
    }
}
