/*
 * Callbacks for the TV event requests, each success paired with an error callback taking a
 * RestError: the movies grid, a movie id, channels, regions, alarm deletion and alarm setting.
 * Both alarm-setting callbacks carry the alarm id, so a caller with several pending alarm requests
 * can tell which one answered.
 */
package es.sytenex.emdt.dive.restmanager.listeners;

import es.sytenex.emdt.dive.backend.TVGridData;
import es.sytenex.emdt.dive.restmanager.datawrappers.ChannelData;
import es.sytenex.emdt.dive.restmanager.datawrappers.RegionData;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * Listen the TV event API responses
 */
public interface TvEventListener {
    void onMoviesReceived(TVGridData data);
    void onMoviesError(RestError error);
    void onResponseReceived(String movieId);
    void onResponseError(RestError error);
    void onChannelsReceived(ChannelData[] data);
    void onChannelsReceivedError(RestError error);
    void onRegionsReceived(RegionData[] data);
    void onRegionsReceivedError(RestError error);
    void onDeleteAlarm();
    void onDeleteAlarmError(RestError error);
    void onSetAlarm(String alarmId);
    void onSetAlarmError(String alarmId, RestError error);
}
