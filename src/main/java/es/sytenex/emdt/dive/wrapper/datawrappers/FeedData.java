/*
 * Carries one feed entry: its user id, event id, time, type, the subject, target, alluded subject
 * and opinion it refers to, and a key used to fetch the next page.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class FeedData extends RestError {

    private String user_id;
    private String event_id;
    private long datetime;
    private String type;
    private SubjectData subject;
    private Targets target;
    private SubjectData alluded;
    private Opinion opinion;
    private String paginate_key;

    public String getUserId() {
        return user_id;
    }

    /**
     * This is the only setter; the other private fields have no assignment in this class, so they
     * keep their Java defaults unless they are filled reflectively.
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getEventId() {
        return event_id;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getType() {
        return type;
    }

    public SubjectData getSubject() {
        return subject;
    }

    public Targets getTarget() {
        return target;
    }

    public SubjectData getAlluded() {
        return alluded;
    }

    public Opinion getOpinion() {
        return opinion;
    }

    public String getPaginate_key() {
        return paginate_key;
    }


}
