/*
 * An EmptyCallback implementation that declares no fields or methods of its own.
 */
package soldavio.antiaddiction;

import soldavio.listener.EmptyCallback;

public class NoopCallback implements EmptyCallback {
    public NoopCallback(PhoneLoginAction owner) {
    }
}
