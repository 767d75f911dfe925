package es.sytenex.emdt.dive.touchvie_front.eventbus;

/**
 * Event asking to open a web address, identified by id; openInChrome asks for the outside browser
 * instead of the app's own web view.
 */
public class OpenWeb {

    private final String id;
    private final String url;
    /**
     * Starts false, so a plain event opens in the app's own web view; only setOpenInChrome changes
     * that.
     */
    private boolean openInChrome = false;

    public OpenWeb(String id, String url) {

        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean openInChrome() {
        return openInChrome;
    }

    public void setOpenInChrome(boolean openInChrome) {
        this.openInChrome = openInChrome;
    }
}
