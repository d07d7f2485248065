/*
 * Plain holder for one media resource found in a web page: its URL, its title and an int type.
 */
package com.galvivo.module.web;

/**
 * 网页中嗅探到的媒体资源
 */
public class VideoResource {
    public String url;
    public String title;
    public int type;

    public VideoResource(String url, String title, int type) {
        this.url = url;
        this.title = title;
        this.type = type;
    }
}
