/*
 * Single callback reporting a finished action and whether the end theater must be shown.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

public interface ExpandableListener {
	void onActionDone(boolean needShowEndTheater);
}
