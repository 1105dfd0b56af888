/*
 * Generic callback that carries a typed value on success, or an int code and a message on failure.
 */
package soldavio.role;

public interface ResultCallback<T> {

    public void onSuccess(T data);

    public void onFail(int code, String msg);
}
