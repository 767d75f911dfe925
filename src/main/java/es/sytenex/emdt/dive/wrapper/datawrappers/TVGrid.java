/*
 * Holds one grid entry, made of day, start and end dates, channel id and name, card id, a card
 * object and a completeness flag, plus an array of inner TVEvents entries. Every field except
 * tv_events starts as an empty string or false, so these getters return "" rather than null unless
 * the value is overwritten. TVEvents is a non-static inner class extending RestError, so creating
 * one needs an enclosing TVGrid instance.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class TVGrid {

    /**
     * Typed Object and set to the empty string at first, so callers must check its runtime type
     * before casting; TVEvents.card, by contrast, is declared as HomeCards.
     */
    Object card = "";
    String day = "";
    String end_date = "";
    String start_date = "";
    String channel_id = "";
    String channel_name = "";
    String card_id = "";
    boolean complete = false;
    TVEvents[] tv_events;

    //getter methods
    public Object getCard() {
        return card;
    }

    public String getDay() {
        return day;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getChannelId() {
        return channel_id;
    }

    public String getChannelName() {
        return channel_name;
    }

    public String getCardId() {
        return card_id;
    }

    public boolean isComplete() {
        return complete;
    }

    public TVEvents[] getTVEvents() {
        return tv_events;
    }

    public class TVEvents extends RestError {

        HomeCards card = null;
        String day;
        String end_date;
        /**
         * A long here but a String in TVGrid, so the outer and inner start dates cannot be
         * compared without converting one of them.
         */
        long start_date;
        String channel_name;
        String channel_id;
        String card_id;
        String tv_event_id;
        String weight;
        /**
         * Kept as a String and exposed through getAlarmMinutes and setAlarmMinutes, so a caller
         * needing a number must parse it first.
         */
        String alarm_minutes_before;
        String paginate_key;
        String date_separator;
        String status;
        /**
         * Starts false. TVEvents has setters only for this flag, date_separator, status and
         * alarm_minutes_before; its other fields are read-only.
         */
        boolean is_date_separator=false;

        public HomeCards getCard() {
            return card;
        }

        public String getDay() {
            return day;
        }

        public String getEndDate() {
            return end_date;
        }

        public long getStartDate() {
            return start_date;
        }

        public String getChannelId() {
            return channel_id;
        }

        public String getCardId() {
            return card_id;
        }

        public String getChannelName() {
            return channel_name;
        }

        public String getTVEventId() {
            return tv_event_id;
        }

        public String getWeight() {
            return weight;
        }

        public String getAlarmMinutes() {
            return alarm_minutes_before;
        }

        public void setAlarmMinutes(String alarm_minutes_before) {
            this.alarm_minutes_before = alarm_minutes_before;
        }

        public String getPaginate_key() {
            return paginate_key;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        public String getDate_separator() {
            return date_separator;
        }

        public void setDate_separator(String date_separator) {
            this.date_separator = date_separator;
        }

        public boolean is_date_separator() {
            return is_date_separator;
        }

        public void setIs_date_separator(boolean is_date_separator) {
            this.is_date_separator = is_date_separator;
        }
    }
}
