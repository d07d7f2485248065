package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): sends java.util.logging records to android.util.Log. */
public class FixedAndroidLogHandler extends Handler {
    @Override
    public void publish(LogRecord record) {
        int level = record.getLevel().intValue();
        int priority = level >= Level.SEVERE.intValue() ? Log.ERROR : level >= Level.WARNING.intValue() ? Log.WARN
                : level >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        String tag = record.getLoggerName() == null ? "cling" : record.getLoggerName();
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        Log.println(priority, tag.length() > 23 ? tag.substring(0, 23) : tag, String.valueOf(record.getMessage()));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
