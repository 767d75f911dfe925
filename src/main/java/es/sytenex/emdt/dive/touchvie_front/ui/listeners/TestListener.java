/*
 * Empty interface that declares no methods.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

public interface TestListener {
}
