/*
 * Callbacks signalling that generic card data arrived or failed.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

public interface GenericListener
{
    public void onGenericDataReceived();
    public void onGenericDataError();
}
