/*
 * Marker interface with no methods; CustomerInfoCallback casts its instances to
 * CustomerInfoHandler.
 */
package soldavio.accountpage;

public interface CustomerInfoView {
}
