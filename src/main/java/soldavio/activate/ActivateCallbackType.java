/*
 * Interface with no members, so it adds no behaviour to any type that implements it.
 */
package soldavio.activate;

public interface ActivateCallbackType {
}
