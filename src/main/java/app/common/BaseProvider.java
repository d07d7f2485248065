/*
 * Generic holder of one mutable value, read with get and replaced with set.
 */
package app.common;

/**
 * 数据提供者：持有一份数据，get() 取出
 */
public class BaseProvider<T, P, R> {
    protected T data;

    public T get() {
        return data;
    }

    public void set(T data) {
        this.data = data;
    }
}
