package admodel;

import java.io.Serializable;

/**
 * 一个广告位的广告配置
 */
public class AdGroup implements Serializable {
}
