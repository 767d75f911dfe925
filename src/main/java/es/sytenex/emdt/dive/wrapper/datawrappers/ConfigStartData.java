/*
 * Holds three base URL strings, for cards, profiles and chats, with getters only. Each is null
 * until filled.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class ConfigStartData {
    String card_base_url;
    String profile_base_url;
    String chat_base_url;

    public String getCard_base_url(){
        return card_base_url;
    }

    public String getProfile_base_url(){
        return profile_base_url;
    }

    public String getChat_base_url(){
        return chat_base_url;
    }
}
