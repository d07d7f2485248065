/*
 * Keeps the current danmu config and a list of danmu sent during playback, with the list guarded
 * by the object lock. send appends to the list and clear empties it. getSentDanmu returns a
 * snapshot copy, so readers never share the live list.
 */
package com.galvivo.danmu;

import com.galvivo.plugin.provider.IDanmuManagerProvider;

import java.util.ArrayList;
import java.util.List;

import b6.DanmuConfig;

/**
 * 弹幕模块（MaxApplication 按类名注册）：保存配置，记下发出的弹幕供播放器显示
 */
public class DanmuManagerProvider implements IDanmuManagerProvider {

    /**
     * An immutable record of one sent danmu: its text, time value and color string.
     */
    public static class SentDanmu {
        public final String content;
        public final long time;
        public final String color;

        SentDanmu(String content, long time, String color) {
            this.content = content;
            this.time = time;
            this.color = color;
        }
    }

    /**
     * Starts as a default DanmuConfig, so getConfig returns a usable object before setConfig is
     * called.
     */
    private DanmuConfig config = new DanmuConfig();
    private final List<SentDanmu> sent = new ArrayList<>();

    @Override
    public void setConfig(DanmuConfig config) {
        this.config = config;
    }

    @Override
    public DanmuConfig getConfig() {
        return config;
    }

    @Override
    public synchronized void clear() {
        sent.clear();
    }

    @Override
    public DanmuView getDanmuView() {
        return ms -> {
        };
    }

    @Override
    public synchronized void send(String content, long time, String color) {
        sent.add(new SentDanmu(content, time, color));
    }

    /**
     * The copy is made under the lock, so a caller can iterate it while other threads keep
     * sending.
     */
    public synchronized List<SentDanmu> getSentDanmu() {
        return new ArrayList<>(sent);
    }
}
