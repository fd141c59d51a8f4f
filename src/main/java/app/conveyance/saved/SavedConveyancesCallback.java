/*
 * Empty interface with no methods, implemented by InProgressFragment as a marker.
 */
package app.conveyance.saved;

public interface SavedConveyancesCallback {
}
