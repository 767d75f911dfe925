package es.sytenex.emdt.dive.touchvie_client.interfaces;

/**
 * Empty marker interface.
 */
public interface FrontMarker {
}
