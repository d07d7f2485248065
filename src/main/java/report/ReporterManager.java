/*
 * Singleton whose report and release methods are empty, so calling them has no effect.
 */
package report;

/**
 * 统计上报（统计 SDK 不在此构建中：不上报）
 */
public class ReporterManager {
    private static final ReporterManager instance = new ReporterManager();

    public static ReporterManager getInstance() {
        return instance;
    }

    public void report() {
    }

    public void release() {
    }
}
