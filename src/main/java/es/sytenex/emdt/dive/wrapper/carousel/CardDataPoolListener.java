/*
 * Callback contract for card pool requests: onDataReceived reports the loaded buffer level,
 * onDataError reports failures.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.common.Listener;
import es.sytenex.emdt.dive.restmanager.Utils.BuffersLevel;

public interface CardDataPoolListener extends Listener 
{
	public void onDataReceived(BuffersLevel level);
	public void onDataError();
}
