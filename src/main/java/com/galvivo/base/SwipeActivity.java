package com.galvivo.base;

/**
 * 可侧滑返回的 Activity（这里同 BaseActivity）
 */
public abstract class SwipeActivity extends BaseActivity {
}
