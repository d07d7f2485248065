/*
 * Gson fills words from the config; getWords is null when the key is missing.
 */
package com.galvivo.request.net.data;

import java.util.List;

/** 热搜词（远程配置 config.search.words） */
public class SearchWords {
    private List<String> words;

    public List<String> getWords() {
        return words;
    }
}
