package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.connection.account.RestError;

public class StartData extends RestError {

    ProfileData profile;
    ConfigStartData config;

    public ProfileData getProfile() {
        return profile;
    }

    public ConfigStartData getConfig() {
        return config;
    }
}
