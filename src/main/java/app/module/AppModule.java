/*
 * Contract for modules that need the application context to initialise.
 */
package app.module;

import android.content.Context;

/**
 * 模块标志
 */
public interface AppModule {
    void init(Context context);
}
