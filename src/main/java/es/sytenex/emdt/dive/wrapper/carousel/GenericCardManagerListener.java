/*
 * Callback reporting a tap on a carousel card by its key.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

public interface GenericCardManagerListener
{
    public void onTap(String cardKey);
}
