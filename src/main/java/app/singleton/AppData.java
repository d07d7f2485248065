package app.singleton;

/**
 * 全局应用数据
 */
public class AppData {
}
