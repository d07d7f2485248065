package com.huijin.ads.enity;

/** Stand-in for the "huijin" ad wrapper's ad-source enum, written from its callers: only a parameter type of the app's ad callbacks (no ad source exists here). */
public enum AdsResourceEnum {
}
