/*
 * Pairs a ProfileData with a ConfigStartData on top of RestError. Both fields are package-private
 * with getters only, and both are null until filled.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;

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
