/*
 * Built-in BT module contract: set a tracker URL, or shut the module down.
 */
package com.galvivo.plugin.provider;

/**
 * 内置BT模块
 */
public interface IP2pProvider {
    void setTrackerUrl(String trackerUrl);

    void shutdown();
}
