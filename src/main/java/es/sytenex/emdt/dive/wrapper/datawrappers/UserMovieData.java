/*
 * Holds one user's state for a movie as returned by the server: status, score, opinion, counters
 * for recommendations, conversations, unread conversations and cards, and arrays of conversations,
 * other opinions and liked cards. Only status, opinion, privacy, conversations, other opinions and
 * the liked cards and their count have setters; the rest are read-only here. Array getters and
 * setters pass the array reference itself, so changes to a returned array show up in this object.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * UserMovieData object returned by the server API.
 */
public class UserMovieData implements Serializable {
    ConversationData[] conversations;
    MovieCardUserInfo.FriendsOpinions[] other_opinions;
    CardData[] liked_cards;
    /**
     * Boxed Boolean, so it stays null when no value was set, unlike the primitive counters, which
     * default to 0.
     */
    Boolean is_private;
    int liked_cards_nr;
    private String user_movie_id;
    private long datetime;
    private String status;
    private float score;
    private OpinionData opinion;
    private int recommend_nr;
    private int conversation_nr;
    private int unread_conversation_nr;
    private int card_nr;

    public UserMovieData() {
    }

    public Boolean getIs_private() {
        return is_private;
    }

    public void setIs_private(Boolean is_private) {
        this.is_private = is_private;
    }

    public MovieCardUserInfo.FriendsOpinions[] getOther_opinions() {
        return other_opinions;
    }

    public void setOther_opinions(MovieCardUserInfo.FriendsOpinions[] other_opinions) {
        this.other_opinions = other_opinions;
    }

    public ConversationData[] getConversations() {
        return conversations;
    }

    public void setConversations(ConversationData[] conversations) {
        this.conversations = conversations;
    }

    public int getConversation_nr() {
        return conversation_nr;
    }

    public int getLiked_cards_nr() {
        return liked_cards_nr;
    }

    /**
     * Sets liked_cards_nr even though the method name drops the s; it leaves the liked_cards array
     * untouched, so the count and the array are updated independently.
     */
    public void setLiked_card_nr(int liked_cards_nr) {
        this.liked_cards_nr = liked_cards_nr;
    }

    public CardData[] getLiked_cards() {
        return liked_cards;
    }

    public void setLiked_cards(CardData[] liked_cards) {
        this.liked_cards = liked_cards;
    }

    public String getUserMovieId() {
        return user_movie_id;
    }

    /**
     * Raw long value as received; no unit conversion is done here.
     */
    public long getDatetime() {
        return datetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getScore() {
        return score;
    }

    public OpinionData getOpinion() {
        return opinion;
    }

    public void setOpinion(OpinionData opinion) {
        this.opinion = opinion;
    }

    public int getRecommendNr() {
        return recommend_nr;
    }

    /**
     * Returns conversation_nr, the same value as getConversation_nr.
     */
    public int getMessageNr() {
        return conversation_nr;
    }

    public int getUnreadConversationNr() {
        return unread_conversation_nr;
    }

    public int getCardNr() {
        return card_nr;
    }

}
