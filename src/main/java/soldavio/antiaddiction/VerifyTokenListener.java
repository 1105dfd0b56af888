/*
 * Marker interface; VerifyCodeCallback casts its listener to HeartbeatPoller before use.
 */
package soldavio.antiaddiction;

public interface VerifyTokenListener {
}
