/*
 * Relative endpoint paths kept as string constants; the points paths share one prefix, and the VIP
 * product and order paths share another.
 */
package config;

/**
 * 后台接口的相对地址
 */
public class ApiUrls {
    public static final String URL_INTEGRAL_INFO = "/api/ex/v3/integral/info";
    public static final String URL_INTEGRAL_SKU_LIST = "/api/ex/v3/integral/skuList";
    public static final String URL_INTEGRAL_DETAILS_LIST = "/api/ex/v3/integral/detailsList";
    public static final String URL_INTEGRAL_EXCHANGE = "/api/ex/v3/integral/exchange";
    public static final String URL_INTEGRAL_QUERY_TASK = "/api/ex/v3/integral/queryTask";
    public static final String URL_POWER_LIST = "/api/ex/v3/user/powerList";
    public static final String URL_VIP_PRODUCTS = "/api/v3/vip/products";
    public static final String URL_VIP_CREATE_ORDER = "/api/v3/vip/createOrder";
}
