package es.sytenex.emdt.dive.restmanager.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

/**
 * One TV region of the region list. The app reads no field of it, only the HTTP code.
 */
public class RegionData extends RestError {
}
