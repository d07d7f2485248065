package network;

/** 线程切换：ProtoCall 的结果本来就在主线程回调 */
public class RxSchedulers {
    public static final Object IO_TO_MAIN = new Object();

    public static Object ioToMain() {
        return IO_TO_MAIN;
    }
}
