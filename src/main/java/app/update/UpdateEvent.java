/*
 * EventBus message pairing an int status code with an untyped payload.
 */
package app.update;

public class UpdateEvent {
    public int what;
    public Object obj;

    public UpdateEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public UpdateEvent() {
    }
}
