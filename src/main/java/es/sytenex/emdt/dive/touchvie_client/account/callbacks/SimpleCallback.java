/*
 * Signals only success or failure of an operation, carrying no data.
 */
package es.sytenex.emdt.dive.touchvie_client.account.callbacks;

public interface SimpleCallback {

    void onSuccess();

    void onFailure();
}
