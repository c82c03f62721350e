/*
 * Plain mutable holder for a set of string values, one long and five nested objects, each reached
 * through a matching getter and setter pair with no checks, copying or derived values.
 * ConfigResult names it as the type argument of BaseBodyDataModel, and NavigationBarBean is one of
 * its nested parts, so renaming a field or accessor changes what those users can read.
 */
package com.evterio.fanchang.model;

/**
 * Every field starts as null, except order, which starts as 0. No constructor fills anything in,
 * so each value is whatever a setter last stored.
 */
public class ConfigModel {
    private String _id;
    private String serviceCode;
    private String companyId;
    private String productId;
    private String browserTitle;
    private String appCode;
    private String loadingGif;
    private String componentAppId;
    /**
     * Held as text rather than a boolean, so any test of it compares strings, and an unset value
     * is null rather than false.
     */
    private String isDel;
    private String baseMap;

    private String uuserId;
    private String utime;
    private String cuserId;
    private String ctime;
    /**
     * A primitive long, so a value that was never set reads back as 0 and cannot be told apart
     * from an explicit 0.
     */
    private long order;
    private String color;

    /**
     * The five nested objects stay null until set, so a chained call such as
     * getNavigationBar().getShow() needs a null check on the outer object first.
     */
    private LogoBean logo;
    private AppDownloadMapBean appDownloadMap;
    private WelcomeModel welcomePage;
    private NavigationBarBean navigationBar;
    private CommentBean comment;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    /**
     * The accessor names keep the field's leading underscore, so bean-style tools that derive
     * property names from getter and setter pairs see the property as _id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getComponentAppId() {
        return componentAppId;
    }

    public void setComponentAppId(String componentAppId) {
        this.componentAppId = componentAppId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public AppDownloadMapBean getAppDownloadMap() {
        return appDownloadMap;
    }

    public void setAppDownloadMap(AppDownloadMapBean appDownloadMap) {
        this.appDownloadMap = appDownloadMap;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
}
