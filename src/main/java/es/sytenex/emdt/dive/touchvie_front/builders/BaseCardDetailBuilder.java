/*
 * Builds a card detail screen from sections and module styles that a subclass registers fluently.
 * `build` or `buildAll` stores the target layouts and asks the SDK front interface to fetch the
 * card, passing this object as the callback. When the card arrives, `onCardDataReceived` merges
 * any preset relations, reports the like state to the listener, and `composeCardDetail` validates
 * the card and hands everything to a `CardDetailManager`. Styles live in `idStyle`, keyed by
 * module name. Sections live in `idSection`, keyed by id, and the "main" section is required.
 */
package es.sytenex.emdt.dive.touchvie_front.builders;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.LinearLayout;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.relations.Relation;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_client.interfaces.AnalyticsInterface;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;
import es.sytenex.emdt.dive.touchvie_client.interfaces.FrontMarker;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.data.ModuleStyle;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.onBaseCardDetaiBuilderListener;
import es.sytenex.emdt.dive.touchvie_front.ui.managers.CardDetailManager;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.FrontBlackboard;
import es.sytenex.emdt.dive.touchvie_front.validators.ModuleValidator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The self-referencing type parameter lets `loadStyleConfig` and `addSection` return the concrete
 * subclass through `getThis`, so calls can be chained.
 */
public abstract class BaseCardDetailBuilder <T extends BaseCardDetailBuilder<T>>  implements CardCallback {

    /**
     * Holds the card last delivered by `onCardDataReceived`; it is null until then.
     */
    protected CardDetail card;

    private FragmentManager mManager;
    private LinearLayout mLayout;
    private LinearLayout mUpperLayout;
    private Toolbar mToolBar;
    private boolean cardWithRels = false;
    private boolean isCarousel = false;
    /**
     * Never created in this class, so a subclass must assign it before `addSection` or
     * `composeCardDetail` run.
     */
    protected HashMap<String, ConfigSection> idSection;
    protected HashMap<String, ModuleStyle> idStyle;
    protected JSONObject styleConfig;
    private FrontMarker auth;
    private Activity cardDetailActivity;

    /**
     * Names the section that `composeCardDetail` requires before it builds anything.
     */
    protected String mainSectionKey = "main";

    /**
     * True after `buildAll` and false after `build`.
     */
    protected boolean buildDefault = false;
    protected ModuleValidator validator = null;
    protected Context context = null;
    private ArrayList<Relation> relations;
    private final onBaseCardDetaiBuilderListener cardDetailBuilderListener;

    /**
     * Sets up the shared `FrontBlackboard` with both interfaces first, because `build` and
     * `buildAll` reach the SDK only through it.
     */
    public BaseCardDetailBuilder(Context context, SdkFrontInterface interfaceSdkFront, AnalyticsInterface analyticsInterface, onBaseCardDetaiBuilderListener listener) {
        FrontBlackboard.init();
        FrontBlackboard.getInstance();
        FrontBlackboard.setInterfaces(interfaceSdkFront,analyticsInterface);
        this.context = context;
        this.validator = new ModuleValidator();
        this.cardDetailBuilderListener = listener;
        idStyle = new HashMap<String, ModuleStyle>();
    }

    /**
     * Unlike `buildAll`, this neither sets the toolbar nor replaces the stored relations, so both
     * keep their earlier values.
     */
    public void build(String cardId, FragmentManager manager, LinearLayout layoutActivity, LinearLayout upperLayout,  boolean cardWithRel, boolean isCar, Activity activity) {
        buildDefault=false;
        mManager = manager;
        mLayout = layoutActivity;
        mUpperLayout = upperLayout;
        cardWithRels = cardWithRel;
        isCarousel = isCar;
        cardDetailActivity = activity;
        FrontBlackboard.getInstance();
        // The answer comes back through `onCardDataReceived` or `onCardDataError` on this object.
        FrontBlackboard.getSdkFrontInterface().getFrontCard(cardId, this, cardWithRel);
    }

    /**
     * The given relations list is later extended in place with the card's own relations.
     */
    public void buildAll(String cardId, ArrayList<Relation> relations, FragmentManager manager, LinearLayout layoutActivity, LinearLayout upperLayout, Toolbar toolBar, boolean cardWithRel, boolean isCar, Activity activity) {
        buildDefault=true;
        mManager = manager;
        mLayout = layoutActivity;
        mUpperLayout = upperLayout;
        mToolBar= toolBar;
        cardWithRels = cardWithRel;
        this.relations = relations;
        isCarousel = isCar;
        cardDetailActivity = activity;
        FrontBlackboard.getInstance();
        FrontBlackboard.getSdkFrontInterface().getFrontCard(cardId, this, cardWithRel);
    }

    protected CardDetail getCardData(String cardId){
        return null;
    }

    /**
     * A null array, or one that parses to null, loads the bundled defaults instead; an empty array
     * adds nothing. Entries are keyed by module name, so a repeated name keeps the last entry.
     */
    public T loadStyleConfig(JSONArray json) {

        if(json == null) {
            requestDataStyle();
        }else{
            Gson gson = new GsonBuilder().create();
            ModuleStyle[] es;
            es = gson.fromJson(json.toString(), ModuleStyle[].class);

            if (es == null) {
                requestDataStyle();

            } else if (es != null && es.length > 0) {
                for(int i=0;i<es.length;i++){
                    idStyle.put(es[i].getModuleName(), es[i]);
                }
            }

        }
        return getThis();
    }


        /**
         * Loads the default styles from a raw resource; if reading or parsing fails, it returns
         * quietly and `idStyle` stays unchanged.
         */
        private void requestDataStyle(){
        String data;
        try{
            InputStream file = context.getResources().openRawResource(R.raw.module_styles_default);
            // The buffer is sized from `available()` and filled by a single `read`.
            byte[] buf = new byte[file.available()];
            file.read(buf);
            data = new String(buf);
        }catch (Exception e){
            return;
        }
        final ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON keys are ignored, and fields are read directly whatever their visibility.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        ModuleStyle[] es;
        try{
            es = mapper.readValue(data,ModuleStyle[].class);
        }catch (IOException m){
            m.printStackTrace();
            return;

        }

        if (es != null && es.length > 0) {

            for(int i=0;i<es.length;i++){

                idStyle.put(es[i].getModuleName(), es[i]);
            }


        }
    }


    /**
     * If the main section is missing, only an error is logged and no screen is composed.
     */
    protected void composeCardDetail() {
        ConfigSection mainSection =  idSection.get(mainSectionKey);

        if( mainSection == null)
            Log.e(getClass().getName(),Utils.getError(Utils.ErrorCode.no_main_error));
        else{

            validator.validate(card, idSection, isCarousel);
            // The manager does its work from its constructor; the instance is not kept.
            new CardDetailManager(context, card, idSection, "main", mManager, mLayout, mUpperLayout, mToolBar,idStyle, cardDetailActivity, isCarousel);
        }
    }

    /**
     * Adding an id that already exists replaces the earlier section.
     */
    protected T addSection( String id, ConfigSection config) {

        idSection.put(id, config);

        return getThis();
    }

    protected abstract T getThis();

    @Override
    public void onCardDataReceived(CardDetail cardDetail) {
        this.card = cardDetail;

        // Preset relations come first and the card's own are appended after them. For example, 2
        // preset and 3 from the card give the card 5 relations. With no preset relations, the
        // card's own relations are left as they are.
        if(this.relations!=null && this.relations.size()>0){
            if( cardDetail.getRelations() != null && cardDetail.getRelations().length>0 ) {
                Collections.addAll(this.relations, cardDetail.getRelations());
            }
            cardDetail.setRelations(this.relations.toArray(new Relation[relations.size()]));
        }

        if(card!=null) {
            // The listener only hears the like state when the card carries user data.
            if(card.getUser()!=null)
                this.cardDetailBuilderListener.setCardParams(card.getUser().isLiked());
        }
        this.composeCardDetail();
    }

    @Override
    public void onCardDataError(RestError error) {

    }

    /**
     * This has an effect only once a card with user data has been received.
     */
    public void setIsCardLiked(boolean b) {

        if(this.card!=null) {
            if (this.card.getUser() != null)
                this.card.getUser().setIsLiked(b);
        }

    }
}
