/*
 * Immutable event carrying one playback speed as a float.
 */
package events;

public class SpeedChangeEvent {
    public final float speed;

    public SpeedChangeEvent(float speed) {
        this.speed = speed;
    }
}
