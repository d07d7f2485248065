/*
 * Callback with one method, called to ask the implementer to refresh.
 */
package app.helper;

public interface OnRefreshListener {
    void onRefresh();
}
