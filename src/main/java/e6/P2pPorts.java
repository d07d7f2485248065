/*
 * Three mutable static short port fields, each zero until assigned.
 */
package e6;

/**
 * 内置BT服务端口
 */
public class P2pPorts {
    public static short p2pPortFirst;
    public static short p2pPortSecond;
    public static short p2pPortThird;
}
