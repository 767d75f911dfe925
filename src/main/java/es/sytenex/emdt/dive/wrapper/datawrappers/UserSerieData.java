/*
 * Holds one user's state for a series as returned by the server: status, integer score, opinion,
 * progress (watched chapters, current season and chapter), counters, and the follower and
 * per-season arrays. Status, opinion and the opinion count are the only values with setters. Array
 * getters return the stored reference, not a copy.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * UserSerieData object returned by the server API.
 */
public class UserSerieData implements Serializable {
    private int watched_chapters, opinion_nr, conversation_nr, unread_conversation_nr, current_season, current_chapter;
    private boolean is_private;
    private String user_serie_id;
    private String status;
    /**
     * Integer here, whereas UserMovieData keeps its score as a float.
     */
    private int score;
    private OpinionData opinion;
    private int recommend_nr;
    private int follower_nr;
    private SerieFollowerData[] followers;
    private UserSeasonData[] seasons;

    public UserSerieData() {
    }

    public String getUserSerieId() {
        return user_serie_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public int getConversation_nr() {
        return conversation_nr;
    }

    public int getRecommendNr() {
        return recommend_nr;
    }

    public OpinionData getOpinion() {
        return opinion;
    }

    public void setOpinion(OpinionData opinion) {
        this.opinion = opinion;
    }

    public int getWatchedChapters() {
        return watched_chapters;
    }

    public int getUnread_conversation_nr() {
        return unread_conversation_nr;
    }


    public UserSeasonData[] getSeasons() {
        return seasons;
    }

    public SerieFollowerData[] getFollowers() {
        return followers;
    }

    /**
     * Primitive boolean, so an unset value reads as false.
     */
    public boolean is_private() {
        return is_private;
    }

    public int getFollower_nr() {
        return follower_nr;
    }

    public int getCurrent_season() {
        return current_season;
    }

    public int getCurrent_chapter() {
        return current_chapter;
    }

    public int getOpinionNr() {
        return opinion_nr;
    }
    /**
     * Changes only the counter; no opinion object is added or removed.
     */
    public void setOpinionNr(int opinion_nr) {
        this.opinion_nr = opinion_nr;
    }

    /**
     * Inner (non-static) class, so each follower instance is tied to an enclosing UserSerieData,
     * and serializing a follower also serializes that enclosing object. It holds a follower's
     * pagination key, progress and user info, all read-only.
     */
    public class SerieFollowerData implements Serializable {
        private String paginate_key;
        private int current_chapter;
        private int current_season;
        private MovieCardUserInfo.FriendsOpinions.User user;

        public int getCurrent_season(){
            return current_season;
        }

        public int getCurrent_chapter(){
            return current_chapter;
        }

        public String getPaginate_key(){
            return paginate_key;
        }

        public MovieCardUserInfo.FriendsOpinions.User getUser(){
            return user;
        }
    }
}
