/*
 * Holds the URL of one call made by a web page's script.
 */
package com.galvivo.module.web;

/** 网页脚本的一次调用 */
public class JsCall {
    public String url;
}
