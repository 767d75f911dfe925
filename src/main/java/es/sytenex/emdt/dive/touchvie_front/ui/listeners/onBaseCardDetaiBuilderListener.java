/*
 * Single callback that sets card parameters, told whether the data was decoded.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.listeners;

public interface onBaseCardDetaiBuilderListener {
    void setCardParams(boolean dataDecoded);
}
