package callback;

/** 回调的返回值（回调不需要返回什么时为 null） */
public class CallbackResult {
}
