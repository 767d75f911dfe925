package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * One TV channel of the channel list. The app reads no field of it, only the HTTP code.
 */
public class ChannelData extends RestError {
}
