/*
 * Declares an empty generic interface that has no methods to implement.
 */
package soldavio.callback;

public interface Callback2<T> {
}
