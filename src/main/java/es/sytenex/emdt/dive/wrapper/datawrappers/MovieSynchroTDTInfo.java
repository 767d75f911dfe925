package es.sytenex.emdt.dive.wrapper.datawrappers;

/**
 * The synchro navigation payload for a TV channel: the movie data plus the channel to tune.
 */
public class MovieSynchroTDTInfo extends MovieSynchroInfo
{
    /**
     * Both channel fields stay null until set.
     */
    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
