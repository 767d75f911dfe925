/*
 * Holds a chapter date-time string and an enabled flag in a RestError subtype, with plain
 * accessors that store and return values unchanged.
 */
package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class ChapterDatatime extends RestError {
	private String chapter_datetime;
	private boolean enabled;
	
	public String getChapterDatetime () {
		return this.chapter_datetime;
	}
	
	public void setChapterDatetime(String chapter_datetime){
		this.chapter_datetime = chapter_datetime;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
}
