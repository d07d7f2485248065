/*
 * Holds one ad entry parsed from JSON by Gson. Fields marked with Expose and SerializedName map
 * onto the JSON keys of the same name. adPosition, adKey and parentData carry no Gson annotations,
 * so callers fill them in through their setters. The views read adSource to choose between a
 * third-party ad and a picture loaded from adPic, and AdvCardView reads adStyle to switch its
 * carousel style.
 */
package com.galvivo.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import admodel.AdGroup;

public class AdvItemModel implements Serializable {
    public int getAdDevice() {
        return adDevice;
    }

    public int getAdTypeStyle() {
        return adTypeStyle;
    }

    public String getAdUrl() {
        return adUrl;
    }

    @Expose
    @SerializedName("adDevice")
    private int adDevice;

    @Expose
    @SerializedName("adTypeStyle")
    private int adTypeStyle;

    /**
     * The views treat a value above zero as a third-party ad and zero as an own ad shown from
     * adPic. AdvCardView also requires zero on the first item before it sizes itself by the
     * group's aspect ratio.
     */
    @Expose
    @SerializedName("adSource")
    private int adSource;

    @Expose
    @SerializedName("adPic")
    private String adPic;

    @Expose
    @SerializedName("adTitle")
    private String adTitle;

    @Expose
    @SerializedName("adContent")
    private String adContent;

    @Expose
    @SerializedName("adType")
    private int adType;

    @Expose
    @SerializedName("adReward")
    private int adReward;

    @Expose
    @SerializedName("adUrl")
    private String adUrl;

    public int getAdStyle() {
        return adStyle;
    }

    /**
     * Stays 0 when the JSON key is absent; AdvCardView turns card style on only for the value 1.
     */
    @Expose
    @SerializedName("adStyle")
    private int adStyle = 0;

    @Expose
    @SerializedName("adOpen")
    private boolean adOpen;

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    /**
     * Set by callers after parsing; it has no JSON mapping.
     */
    private int adPosition;
    public String getAdTitle() {
        return adTitle;
    }

    public String getAdContent() {
        return adContent;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdReward() {
        return adReward;
    }


    public String getAdPic() {
        return adPic;
    }

    public int getAdSource() {
        return adSource;
    }



    public boolean isAdOpen() {
        return adOpen;
    }

    public String getAdKey() {
        return adKey;
    }

    /**
     * Not annotated, so only setAdKey fills it.
     */
    private String adKey;

    public AdGroup getParentData() {
        return parentData;
    }

    public void setParentData(AdGroup parentData) {
        this.parentData = parentData;
    }

    /**
     * Back-reference to the AdGroup holding this item. Because it is a field of a Serializable
     * class, serializing the model also requires AdGroup to be serializable.
     */
    private AdGroup parentData;


    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdDevice(int adDevice) {
        this.adDevice = adDevice;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdOpen(boolean adOpen) {
        this.adOpen = adOpen;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdReward(int adReward) {
        this.adReward = adReward;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdTypeStyle(int adTypeStyle) {
        this.adTypeStyle = adTypeStyle;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
