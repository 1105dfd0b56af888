/*
 * Generic result callback: one success value, or a failure code with a description.
 */
package soldavio.api;

public interface ValueCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String desc);
}
