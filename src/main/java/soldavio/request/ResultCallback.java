/*
 * Receives a request's outcome: a typed result on success, or a numeric code and message on
 * failure.
 */
package soldavio.request;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError(int code, String msg);
}
