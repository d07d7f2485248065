/*
 * Event with no fields, so posting an instance is the whole signal.
 */
package events;

public class ProgressSeekEvent {
}
