package es.sytenex.emdt.dive.common;

/**
 * Marker interface with no methods, used so listener types can be grouped.
 */
public interface Listener  {
	// Interfaz de marca para los listeners.
}
