package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ GroMore mediation manager, written from its callers: only a parameter type of the app's ad callbacks (no ad is ever loaded here). */
public interface MediationBaseManager {
}
