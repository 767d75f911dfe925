package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * Data wrapper class containing the URL of a new context.
 */
public class ContextRESTData extends RestError implements Serializable {

    /**
     * Extends RestError, so a failed request can deserialize into this same type; check the error
     * state before trusting context_id or url.
     */
    String context_id;
    String url;

    /**
     * Get the context's id.
     *
     * @return Context's id.
     */
    public String getContext_id() {
        return context_id;
    }

    /**
     * Set the context's id.
     *
     * @param context_id Context's id.
     */
    public void setContext_id(String context_id) {
        this.context_id = context_id;
    }

    /**
     * Get the context's URL.
     *
     * @return Context's URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set the context's URL.
     *
     * @param url Context's URL.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
