package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;

/**
 * Data wrapper class for group conversations.
 */
public class GroupData extends RestError {

    /**
     * The user list is a raw array that is returned directly, so callers can modify the shared
     * contents.
     */
    String group_id;
    String name;
    ProfileData[] user_list;

    /**
     * Get the group's id.
     *
     * @return Group's id.
     */
    public String getGroupId() {
        return group_id;
    }

    /**
     * Get the group's name.
     *
     * @return Group's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the group's users.
     *
     * @return Group's users.
     */
    public ProfileData[] getUserList() {
        return user_list;
    }
}
