/*
 * Marker interface; QqLoginHelper casts its loginCallback to QqLoginResultHandler before use.
 */
package soldavio.qqlogin;

public interface QqLoginCallback {
}
