/*
 * Read-only summary on top of RestError: counts of saved cards, sent cards, conversations and read
 * conversations, saved and chapter flags, and a nested NextChapterData. No setters exist, so the
 * package-private fields can be set only from this package or reflectively.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class SummaryData extends RestError {

    int saved_cards_nr;
    int sent_cards_nr;
    int conversation_nr;
    int read_conversation_nr;
    boolean is_saved;
    boolean is_chapter;
    boolean is_discarded;
    NextChapterData next_chapter;

    public int getSaved_cards_nr() {
        return saved_cards_nr;
    }

    public int getSent_cards_nr() {
        return sent_cards_nr;
    }

    public int getConversation_nr() {
        return conversation_nr;
    }

    public int getRead_conversation_nr() {
        return read_conversation_nr;
    }

    public boolean isSaved() {
        return is_saved;
    }

    public boolean isChapter() {
        return is_chapter;
    }

    /**
     * Returns null until a next chapter has been set.
     */
    public NextChapterData getNextChapter() {
        return next_chapter;
    }
}
