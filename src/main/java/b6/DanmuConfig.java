/*
 * Bullet-comment settings for one episode, which are pushed to the bullet-comment module when
 * applied.
 */
package b6;

import com.galvivo.plugin.provider.IDanmuManagerProvider;

import java.util.ArrayList;

import app.module.ServiceLocator;

/**
 * 弹幕配置
 */
public class DanmuConfig {
    public int speed;
    public int count;
    public int duration;
    public int dramaId;
    public String title;
    public String dramaName;
    public int episode;
    /** 这一集各个（有弹幕的）播放源的地址 */
    public ArrayList<String> sourceUrls;

    /** 换到这份配置：设给弹幕模块，已发的弹幕清掉 */
    public void apply() {
        // The module is looked up through ServiceLocator; if none is registered, apply does
        // nothing.
        IDanmuManagerProvider provider = (IDanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
        if (provider != null) {
            provider.setConfig(this);
            provider.clear();
        }
    }
}
