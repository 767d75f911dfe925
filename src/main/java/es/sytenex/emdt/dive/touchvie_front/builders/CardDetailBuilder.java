package es.sytenex.emdt.dive.touchvie_front.builders;

import android.content.Context;

import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.interfaces.AnalyticsInterface;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.onBaseCardDetaiBuilderListener;

/**
 * Concrete builder. It makes addSection public so callers can chain section setup.
 */
public class CardDetailBuilder extends BaseCardDetailBuilder<CardDetailBuilder>{

    public CardDetailBuilder(Context context, SdkFrontInterface interfaceSdkFront,  AnalyticsInterface analyticsInterface, onBaseCardDetaiBuilderListener callback) {
        super(context, interfaceSdkFront, analyticsInterface, callback);
    }

    @Override
    public CardDetailBuilder addSection(String id, ConfigSection config){

        return super.addSection(id,config);

    }

    @Override
    protected CardDetailBuilder getThis() {
        return this;
    }

    /**
     * Relation callbacks are ignored here. Relations reach the screen only through the card data
     * and the list given to buildAll.
     */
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
