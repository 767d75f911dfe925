/*
 * Builds a card-detail section config from a JSON object whose keys are section ids, turning each
 * object value into a ConfigSection that is registered through addSection. getThis returns this
 * typed as CardDetailJson, so the inherited fluent methods and loadDataConfig can be chained on
 * this builder.
 */
package es.sytenex.emdt.dive.touchvie_front.builders;

import android.content.Context;

import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.interfaces.AnalyticsInterface;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.onBaseCardDetaiBuilderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardDetailJson extends BaseCardDetailBuilder<CardDetailJson>{

    public CardDetailJson(Context context, SdkFrontInterface interfaceSdkFront,  AnalyticsInterface analyticsInterface, onBaseCardDetaiBuilderListener callback) {
        super(context, interfaceSdkFront, analyticsInterface, callback);
    }

    @Override
    public CardDetailJson addSection(String id, ConfigSection config){

        return super.addSection(id,config);

    }

    /**
     * Reads a card-type config: {"main": {"title": "", "modules": ["MovieHeader", ...]}, "biography": {...}}.
     * Each key is a section id; a section without a modules array has no modules.
     */
    public CardDetailJson loadDataConfig(JSONObject config) {
        // The map is replaced, not cleared, so each call to loadDataConfig starts from an empty
        // idSection.
        idSection = new HashMap<String, ConfigSection>();
        final Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            final String id = keys.next();
            // A key whose value is not a JSON object, such as a string or number, is skipped
            // without error.
            final JSONObject section = config.optJSONObject(id);
            if (section == null)
                continue;
            final ArrayList<String> moduleNames = new ArrayList<>();
            final JSONArray modules = section.optJSONArray("modules");
            // The null check sits in the loop condition, so a section without a modules array
            // yields an empty name list instead of failing.
            for (int i = 0; modules != null && i < modules.length(); i++) {
                moduleNames.add(modules.optString(i));
            }
            // Names stay as plain strings here; turning them into Module instances is left to
            // validation.
            addSection(id, new ConfigSection(id, section.optString("title", ""), moduleNames));
        }
        return getThis();
    }

    @Override
    protected CardDetailJson getThis() {
        return this;
    }

    @Override
    public void onCardRelationsSummaryReceived(Relation[] array) {

    }

    @Override
    public void onCardRelationsModuleReceived(Relation r) {

    }

    @Override
    public void onCardRelationError(RestError e) {

    }
}
