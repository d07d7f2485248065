/*
 * Single-method callback that receives a visibility setting as an int.
 */
package app.floatview;

public interface ViewVisibility {
    void setVisible(int visible);
}
