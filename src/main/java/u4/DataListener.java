package u4;

/** 登记在 DataObserver 的列表页 */
public interface DataListener {
}
