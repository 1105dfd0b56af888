/*
 * Empty interface that declares no methods.
 */
package soldavio.taptap;

public interface LoginListener {
}
