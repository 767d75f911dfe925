package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * Data wrapper class for the user's information about a movie.
 */
public class MovieCardUserInfo implements Serializable, Cloneable {

    String status;
    int conversation_nr;
    /**
     * Unlike the int counters, the recommendation count is a String.
     */
    String recommend_nr;
    OpinionData opinion;
    FriendsOpinions[] other_opinions;
    MovieData[] related_movies;
    int unread_conversation_nr;
    boolean is_liked;
    int total_opinion_nr;
    TVShowFollowerData[] followers;
    int follower_nr;
    int collection_nr;

    /**
     * Get the status of the movie.
     *
     * @return Status of the movie.
     */
    public String getMovieStatus() {
        return status;
    }

    /**
     * Set the status of the movie.
     *
     * @param status Status of the movie.
     */
    public void setMovieStatus(String status) {
        this.status = status;
    }

    /**
     * Get the number of conversations for this movie.
     *
     * @return Number of conversations.
     */
    public int getConversationNr() {
        return conversation_nr;
    }

    /**
     * Set the number of conversations for this movie.
     *
     * @param conversation Number of conversations.
     */
    public void setConversationNr(int conversation) {
        // Same effect as setConversation_nr; the two setters write the same field.
        this.conversation_nr = conversation;
    }


    /**
     * Get the number of recommendations for this movie.
     *
     * @return Number of recommendations.
     */
    public String getRecommendationNr() {
        return recommend_nr;
    }

    /**
     * Set the number of recommendations for this movie.
     *
     * @param recommend_nr Number of recommendations.
     */
    public void setRecommendationNr(String recommend_nr) {
        this.recommend_nr = recommend_nr;
    }


    public int getUnread_conversation_nr() {
        return unread_conversation_nr;
    }

    public void setUnread_conversation_nr(int unread_conversation_nr) {
        this.unread_conversation_nr = unread_conversation_nr;
    }


    public int getTotal_opinion_nr() {
        return total_opinion_nr;
    }

    public void setTotal_opinion_nr(int total_opinion_nr) {
        this.total_opinion_nr = total_opinion_nr;
    }


    public FriendsOpinions[] getOther_opinions() {
        return other_opinions;
    }

    public void setOther_opinions(FriendsOpinions[] other_opinions) {
        this.other_opinions = other_opinions;
    }


    /**
     * Get the opinion of this movie.
     *
     * @return Opinion of this movie.
     */
    public OpinionData getOpinion() {
        return opinion;
    }

    /**
     * Get the number of collections this movie is in.
     *
     * @return Number of collections.
     */
    public int getCollection_nr() {
        return collection_nr;
    }


    /**
     * Get whether the movie is liked
     *
     * @return Whether the movie is liked
     */
    public boolean getIs_liked() {
        return is_liked;
    }

    /**
     * Set whether the movie is liked
     *
     * @param is_liked Whether the movie is liked
     */
    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * Set the status of the movie.
     *
     * @param status Status of the movie.
     */
    public void setStatus(String status) {
        // Duplicate of setMovieStatus; both write status.
        this.status = status;
    }

    /**
     * Set the number of conversations for this movie.
     *
     * @param conversation_nr Number of conversations.
     */
    public void setConversation_nr(int conversation_nr) {
        this.conversation_nr = conversation_nr;
    }


    /**
     * Duplicate of setRecommendationNr; both write recommend_nr.
     */
    public void setRecommendation_nr(String recommend_nr) {
        this.recommend_nr = recommend_nr;
    }

    /**
     * Set the opinion of this movie.
     *
     * @param opinion Opinion of this movie.
     */
    public void setOpinion(OpinionData opinion) {
        this.opinion = opinion;
    }

    /**
     * Get the related movies of this movie.
     *
     * @return The related movies of this movie.
     */
    public MovieData[] getRelated_movies() {
        return related_movies;
    }

    /**
     * Get the number of followers (associated TV Shows) for this movie
     *
     * @return The number of followers (associated TV Shows).
     */
    public int getFollower_nr() {
        return follower_nr;
    }

    public void setFollower_nr(int follower_nr) {
        this.follower_nr = follower_nr;
    }

    public TVShowFollowerData[] getFollowers() {
        return followers;
    }

    public void setFollowers(TVShowFollowerData[] followers) {
        this.followers = followers;
    }

    /**
     * Clone the object.
     *
     * @return Cloned object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, so the setter calls below reassign the same
        // values and deep-copy nothing; opinion, arrays and followers stay shared with the
        // original.
        MovieCardUserInfo clonedMovieUserInfo = (MovieCardUserInfo) super.clone();

        clonedMovieUserInfo.setStatus(this.status);
        clonedMovieUserInfo.setConversation_nr(this.conversation_nr);
        clonedMovieUserInfo.setUnread_conversation_nr(this.unread_conversation_nr);
        clonedMovieUserInfo.setRecommendation_nr(this.recommend_nr);
        // Skipping null leaves the copied null in place, so the result matches either way.
        if(this.opinion!=null){
            clonedMovieUserInfo.setOpinion(this.opinion);
        }
        if(this.other_opinions!=null){
            clonedMovieUserInfo.setOther_opinions(this.other_opinions);
        }
        clonedMovieUserInfo.setIs_liked(this.is_liked);
        return clonedMovieUserInfo;
    }

    /**
     * Inner (non-static) class: every instance holds a reference to an enclosing
     * MovieCardUserInfo, so it cannot be created without one and some mappers cannot instantiate
     * it directly.
     */
    public class FriendsOpinions implements Serializable{
        String text;
        String opinion_date;
        String like_nr;
        String comment_nr;
        boolean is_spoiler;
        boolean is_inapropiate;
        String opinion_id;
        int score;
        String paginate_key;

        User user;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Despite the name, this returns the opinion_date field.
         */
        public String getOpinionData() {
            return opinion_date;
        }

        public void setOpinionData(String opinionData) {
            this.opinion_date = opinionData;
        }

        public String getLikeNr() {
            return like_nr;
        }

        public void setLikeNr(String likeNr) {
            this.like_nr = likeNr;
        }

        public String getCommentNr() {
            return comment_nr;
        }

        public void setCommentNr(String commentNr) {
            this.comment_nr = commentNr;
        }

        public boolean getIsSpoiler() {
            return is_spoiler;
        }

        public void setIsSpoiler(boolean isSpoiler) {
            this.is_spoiler = isSpoiler;
        }

        public boolean getIsInapropiate() {
            return is_inapropiate;
        }

        public void setIsInapropiate(boolean isInapropiate) {
            this.is_inapropiate = isInapropiate;
        }

        public String getOpinionId() {
            return opinion_id;
        }

        public void setOpinionId(String opinionId) {
            this.opinion_id = opinionId;
        }

        public User getUser() {
            return user;
        }

        public String getPaginationKey() {
            return paginate_key;
        }

        public void setPaginationKey(String paginate_key) {
            this.paginate_key = paginate_key;
        }

        /**
         * Nested inner class; an instance needs an enclosing FriendsOpinions.
         */
        public class User implements Serializable{
            String user_id;
            String username;
            String image;
            String screen_name;
            boolean is_private;
            boolean is_messageable;
            /**
             * follower and following are strings, not booleans.
             */
            String follower;
            String following;

            public String getUserId() {
                return user_id;
            }

            public void setUserId(String user_id) {
                this.user_id = user_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Thumbnail accessors read and write the image field.
             */
            public String getThumbnail() {
                return image;
            }

            public void setThumbnail(String thumbnail) {
                this.image = thumbnail;
            }

            public String getScreenName() {
                return screen_name;
            }
            public void setScreenName(String screen_name) {
                this.screen_name = screen_name;
            }

            public boolean isPrivate() {
                return is_private;
            }

            public void setIsPrivate(boolean isPrivate) {
                this.is_private = isPrivate;
            }

            public boolean isMessageable() {
                return is_messageable;
            }

            public void setIs_messageable(boolean is_messageable) {
                this.is_messageable = is_messageable;
            }

            public String getFollower() {
                return follower;
            }

            public void setFollower(String follower) {
                this.follower = follower;
            }

            public String getFollowing() {
                return following;
            }

            public void setFollowing(String following) {
                this.following = following;
            }
        }
    }

    /**
     * Inner class like FriendsOpinions, with the same enclosing-instance requirement.
     */
    public class UserOpinion implements Serializable {
        String text;
        /**
         * The field is named opinion_data here, whereas FriendsOpinions uses opinion_date, so each
         * maps a different payload key.
         */
        String opinion_data;
        String like_nr;
        String comment_nr;
        boolean is_spoiler;
        boolean is_inapropiate;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getOpinionData() {
            return opinion_data;
        }

        public void setOpinionData(String opinionData) {
            this.opinion_data = opinionData;
        }

        public String getLikeNr() {
            return like_nr;
        }

        public void setLikeNr(String likeNr) {
            this.like_nr = likeNr;
        }

        public String getCommentNr() {
            return comment_nr;
        }

        public void setCommentNr(String commentNr) {
            this.comment_nr = commentNr;
        }

        public boolean getIsSpoiler() {
            return is_spoiler;
        }

        public void setIsSpoiler(boolean isSpoiler) {
            this.is_spoiler = isSpoiler;
        }

        public boolean getIsInapropiate() {
            return is_inapropiate;
        }

        public void setIsInapropiate(boolean isInapropiate) {
            this.is_inapropiate = isInapropiate;
        }
    }
}
