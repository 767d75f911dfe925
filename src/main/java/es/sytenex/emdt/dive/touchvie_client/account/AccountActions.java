/*
 * Enumerates account operations, grouped as registration, login, password, profile and deletion
 * actions, plus friend search.
 */
package es.sytenex.emdt.dive.touchvie_client.account;

public class AccountActions {
    public enum AccountAction {

        REG_EMAIL,
        REG_FACEBOOK,
        REG_TWITTER,

        LOG_EMAIL,
        LOG_FACEBOOK,
        LOG_TWITTER,

        RESET_PASSWD,
        NEW_PASSWD,
        CHANGE_PASSWD,

        CHANGE_USERNAME,
        CHANGE_EMAIl,
        DELETE_ACCOUNT,

        SEARCH_FRIEND
    }
}
