/*
 * One catalog search result: a MiniCard, whether it can be synchronized, its EventData entries, a
 * paginate key and a directors string. The accessors pass values through unchanged.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class SearchCatalogData extends RestError {
	private MiniCard card;
	private boolean is_synchronizable;
	/**
	 * Null until set; the setter keeps the caller's array reference, so later changes to that
	 * array show through getEvents.
	 */
	private EventData[] events;
	private String paginate_key;
	private String directors;
	
	public MiniCard getCard () {
		return card;
	}
	
	public void setCard (MiniCard card) {
		this.card = card;
	}
	
	public boolean isSynchronizable () {
		return is_synchronizable;
	}
	
	public void setIsSynchronizable (boolean value) {
		is_synchronizable = value;
	}
	
	public EventData[] getEvents() {
		return events;
	}

	public void setEvents(EventData[] events) {
		this.events = events;
	}
	
	public String getPaginateKey() {
		return paginate_key;
	}

	public void setPaginateKey(String paginate_key) {
		this.paginate_key = paginate_key;
	}
	
	public String getDirectors() {
		return directors;
	}
	
	public void setDirectors (String directors) {
		this.directors = directors;
	}

}
