package b6;

/**
 * 弹幕配置
 */
public class DanmuConfig {
    public int speed;
    public int count;
    public int duration;
    public int dramaId;
    public String title;
}
