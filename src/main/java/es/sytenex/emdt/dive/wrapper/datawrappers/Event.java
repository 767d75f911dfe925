/*
 * Read-only record of one TV event: its id, channel id and name, card id, status, and start and
 * end dates.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class Event extends RestError {

    String tv_event_id;
    /**
     * Both dates are kept as raw Strings with no parsing here, so callers must parse them and
     * learn the format from whatever fills these fields.
     */
    String end_date;
    String start_date;
    String channel_id;
    String channel_name;
    String card_id;
    String status;


    public String getTv_event_id() {
        return tv_event_id;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getStatus() {
        return status;
    }

}
