package es.sytenex.emdt.dive.network.datawrappers;

/**
 * One choice of the carousel feedback's first step: the key sent to the server as the feedback
 * subtype, the text shown in its row, and whether the row is the selected one.
 */
public class FeedbackStepOneData {

    private final String key;
    private final String text;
    /**
     * false at construction. Nothing here clears the other rows, so the caller must keep only one
     * activated.
     */
    private boolean activated;

    public FeedbackStepOneData(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
