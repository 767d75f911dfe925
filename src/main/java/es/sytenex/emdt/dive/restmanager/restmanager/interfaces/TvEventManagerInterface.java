package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import es.sytenex.emdt.dive.restmanager.listeners.StartAlarmListener;
import es.sytenex.emdt.dive.restmanager.listeners.TvEventListener;

/**
 * The interface TvEventManagerInterface.
 */
public interface TvEventManagerInterface {

    /**
     * Update channels.
     *
     * @param region the region
     * @param tvig true if Tvig is true
     * @param tvEventListener the listener
     * @return true, if successful
     */
    boolean updateChannels(String region, boolean tvig, TvEventListener tvEventListener);

    /**
     * Update regions.
     *
     * @param zoom the zoom
     * @param tvEventListener the listener
     * @return true, if successful
     */
    boolean updateRegions(String zoom, TvEventListener tvEventListener);

    /**
     * Sets the alarm.
     *
     * @param alarm_id the alarm id
     * @param card_id the card id
     * @param tvEventListener the listener
     * @return true, if successful
     */
    boolean setAlarm(String alarm_id, String card_id, TvEventListener tvEventListener);

    /**
     * Delete the alarm.
     *
     * @param alarm_id the alarm id
     * @param tvEventListener the listener
     * @return true, if successful
     */
    boolean deleteAlarm(String alarm_id, TvEventListener tvEventListener);

    /**
     * Gets the TV grid.
     * @param date the date
     * @param channels the channels
     * @param listener the listener
     * @return true, if successful
     */
    boolean getTvGrid(String date, String channels, TvEventListener listener);

    /**
     * Get the available TV channels of the app.
     *
     * @param listener the listener
     * @return true, if successful
     */
    boolean getTvChannels(TvEventListener listener);

    /**
     * Get the available regions TVE of the app.
     *
     * @param listener the listener
     * @return true, if successful
     */
    boolean getTvRegions(TvEventListener listener);

    /**
     * Sets the start alarm for the synchronization.
     *
     * @param card_id  The card's identifier.
     * @param listener The listener
     * @return true, if successful
     */
    boolean setStartAlarm(long card_id, StartAlarmListener listener);

}
