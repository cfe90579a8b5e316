/*
 * A plain holder with a getter and setter per field and no checks; name, image, linkRedirect and
 * typeApp describe the listed app, the rest hold the update, alert and region values.
 */
package com.alrozo.itubemusic.dataapp.datamodel;

/**
 * One entry of the app's "other apps" server reply; the entry of this app itself carries its update and alert settings.
 */
public class MoreApp {
    private String name = "";
    private String image = "";
    private String linkRedirect = "";
    private int typeApp;
    /**
     * update and forceUpdate are two separate flags, both false by default; nothing here makes
     * forceUpdate imply update.
     */
    private boolean update;
    private boolean forceUpdate;
    /**
     * linkUpdate and messageUpdate go with the update flags; they start empty, so an entry that
     * sets a flag without them carries a blank link and message.
     */
    private String linkUpdate = "";
    private String messageUpdate = "";
    /**
     * alert pairs with linkAlert and alertMessage in the same way, and also starts false.
     */
    private boolean alert;
    private String linkAlert = "";
    private String alertMessage = "";
    /**
     * region is a plain string, kept apart from the Region class used for the top lists.
     */
    private String region = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLinkRedirect() {
        return linkRedirect;
    }

    public void setLinkRedirect(String linkRedirect) {
        this.linkRedirect = linkRedirect;
    }

    public int getTypeApp() {
        return typeApp;
    }

    public void setTypeApp(int typeApp) {
        this.typeApp = typeApp;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getLinkUpdate() {
        return linkUpdate;
    }

    public void setLinkUpdate(String linkUpdate) {
        this.linkUpdate = linkUpdate;
    }

    public String getMessageUpdate() {
        return messageUpdate;
    }

    public void setMessageUpdate(String messageUpdate) {
        this.messageUpdate = messageUpdate;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getLinkAlert() {
        return linkAlert;
    }

    public void setLinkAlert(String linkAlert) {
        this.linkAlert = linkAlert;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
