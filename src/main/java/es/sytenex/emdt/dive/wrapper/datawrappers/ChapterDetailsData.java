/*
 * Describes one chapter with its movie id, index, title, readiness, watched flag, conversation
 * counts and events. Only the watched flag has a setter; the other fields have getters alone.
 * getEvents returns the stored array itself.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

public class ChapterDetailsData implements Serializable {
    private String movie_id;
    private int chapter_index;
    private String title;
    private boolean touchvie_ready;
    private boolean is_watched;
    private int conversation_nr;
    private Event[] events;
    private int unread_conversation_nr;

    public String getMovie_id(){
        return this.movie_id;
    }

    /**
     * chapter_index is an int here, while SpecificInfo keeps its own chapter_index as a String.
     */
    public int getChapter_index(){
        return this.chapter_index;
    }

    public String getTitle(){
        return this.title;
    }

    public boolean isTouchvie_ready(){
        return this.touchvie_ready;
    }

    public boolean is_watched(){
        return this.is_watched;
    }

    public int getConversation_nr(){
        return this.conversation_nr;
    }

    public int getUnread_conversation_nr(){
        return this.unread_conversation_nr;
    }

    public void setIs_watched(boolean is_watched){
        this.is_watched=is_watched;
    }

    public Event[] getEvents() {
        return events;
    }
}
