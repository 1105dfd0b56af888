package soldavio.ads;

/**
 * Receives the user once a login method has logged in.
 */
public interface LoginCallback<T> {
    void onSuccess(T user);
}
