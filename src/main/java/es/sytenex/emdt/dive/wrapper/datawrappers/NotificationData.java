/*
 * Holds one notification on top of RestError: its id, a long datetime, a type string, a single
 * target and a targets array, subject, info, a read flag, an attached OpinionData and a paginate
 * key. Most fields have setters, so client code can mark a notification read or replace its
 * subject and info in place. The targets array and the opinion have getters only, so they can be
 * filled only inside the class or by reflection.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class NotificationData extends RestError {

    private String notification_id;
    private long datetime;
    private String type;
    private Targets target;
    private SubjectData subject;
    private InfoData info;
    /**
     * target and targets are separate fields, and getTarget and getTargets never read each other,
     * so setting one leaves the other unchanged.
     */
    private Targets[] targets;
    private boolean is_read;
    private OpinionData opinion;
    private String paginate_key;

    public String getNotification_id() {
        return notification_id;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getPaginateKey() {
        return paginate_key;
    }

    public void setPaginateKey(String paginate_key) {
        this.paginate_key = paginate_key;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRead() {
        return is_read;
    }

    public SubjectData getSubject() {
        return subject;
    }

    public void setSubject(SubjectData subject) {
        this.subject = subject;
    }

    public Targets getTarget() {
        return target;
    }

    public void setTarget(Targets target) {
        this.target = target;
    }

    public InfoData getInfo() {
        return info;
    }

    public void setInfo(InfoData info) {
        this.info = info;
    }

    /**
     * Returns the stored array itself, null until filled, so edits to its elements change what
     * this notification holds.
     */
    public Targets[] getTargets() {
        return targets;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public void setRead(boolean is_read) {
        this.is_read = is_read;
    }

    public OpinionData getOpinion() {
        return opinion;
    }
}
