package org.seamless.util.logging;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/** Part of the plain Cling UPnP replacement (seamless, which ships with Cling; written from its callers): swaps the root logger's handlers. */
public class LoggingUtil {
    public static void resetRootHandler(Handler... handlers) {
        Logger root = LogManager.getLogManager().getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        for (Handler h : handlers) root.addHandler(h);
    }
}
