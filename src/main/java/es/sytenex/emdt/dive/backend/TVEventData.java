/*
 * Holds one television event as a plain bean: its identifiers, channel name, start time, a card
 * and an optional alarm offset. Each getter and setter reads or writes one field unchanged.
 * Because it extends RestError, the same object can also carry whatever fields that type defines.
 */
package es.sytenex.emdt.dive.backend;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class TVEventData extends RestError {
    private String tv_event_id;
    private String channel_id;
    private String channel_name;
    /**
     * A primitive long, so an unset start date reads as 0 rather than null.
     */
    private long start_date;
    private MiniCard card;
    /**
     * A boxed Integer, so an absent alarm stays null, unlike start_date.
     */
    private Integer alarm_minutes_before;

    public String getTvEventId() {
        return tv_event_id;
    }

    public void setTvEventId(String tv_event_id) {
        this.tv_event_id = tv_event_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public MiniCard getCard() {
        return card;
    }

    public void setCard(MiniCard card) {
        this.card = card;
    }

    public Integer getAlarm_minutes_before() {
        return alarm_minutes_before;
    }

    public void setAlarm_minutes_before(Integer alarm_minutes_before) {
        this.alarm_minutes_before = alarm_minutes_before;
    }

}
