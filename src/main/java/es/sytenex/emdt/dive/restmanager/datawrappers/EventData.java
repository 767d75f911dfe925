/*
 * Describes a scheduled event with start and end dates as longs, channel, card and TV event ids,
 * and a status string; it extends RestError, and its accessors store and return values unchanged.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class EventData extends RestError {
	/**
	 * No unit or ordering between start_date and end_date is enforced here; the setters accept any
	 * values.
	 */
	private long end_date;
	private long start_date;
	private String channel_id;
	private String card_id;
	private String status;
	private String tv_event_id;
	
	public String getTvEventId() {
		return this.tv_event_id;
	}

	public void setTvEventId(String tv_event_id) {
		this.tv_event_id = tv_event_id;
	}
	
	public long getEndDate() {
		return this.end_date;
	}

	public void setEndDate(long end_date) {
		this.end_date = end_date;
	}
	
	public long getStartDate() {
		return this.start_date;
	}

	public void setStartDate(long start_date) {
		this.start_date = start_date;
	}
	
	public String getChannelId() {
		return this.channel_id;
	}

	public void setChannelId(String channel_id) {
		this.channel_id = channel_id;
	}
	
	public String getCardId() {
		return this.card_id;
	}

	public void setCardId(String card_id) {
		this.card_id = card_id;
	}
	
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
