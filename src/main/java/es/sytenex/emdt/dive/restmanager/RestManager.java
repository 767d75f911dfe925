/*
 * Builds one facade for the whole process. The constructor writes the base URL and user agent into
 * static fields of RestService, initialises VolleyProvider, then creates ten managers with the
 * same context. Every interface method is a one-line forward to the matching manager and returns
 * that manager's boolean unchanged, so this class adds no checks, retries or threading of its own.
 * Callers must run getOrCreateInstance first: getInstance, checkInstance and the Parcelable
 * creator only return whatever instance is stored, and that is null before then.
 */
package es.sytenex.emdt.dive.restmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.common.Listener;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.restmanager.datawrappers.NotifConfigData;
import es.sytenex.emdt.dive.restmanager.listeners.AudioRecorderListener;
import es.sytenex.emdt.dive.restmanager.listeners.AuthListener;
import es.sytenex.emdt.dive.restmanager.listeners.CatalogListener;
import es.sytenex.emdt.dive.restmanager.listeners.ChunkListener;
import es.sytenex.emdt.dive.restmanager.listeners.FeedbackListener;
import es.sytenex.emdt.dive.restmanager.listeners.LikesListener;
import es.sytenex.emdt.dive.restmanager.listeners.ListsHomeListener;
import es.sytenex.emdt.dive.restmanager.listeners.MiniCardListener;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;
import es.sytenex.emdt.dive.restmanager.listeners.StartAlarmListener;
import es.sytenex.emdt.dive.restmanager.listeners.TdtRESTListener;
import es.sytenex.emdt.dive.restmanager.listeners.TvEventListener;
import es.sytenex.emdt.dive.restmanager.restmanager.Auth;
import es.sytenex.emdt.dive.restmanager.restmanager.Cards;
import es.sytenex.emdt.dive.restmanager.restmanager.Chunk;
import es.sytenex.emdt.dive.restmanager.restmanager.Feedback;
import es.sytenex.emdt.dive.restmanager.restmanager.Likes;
import es.sytenex.emdt.dive.restmanager.restmanager.Lists;
import es.sytenex.emdt.dive.restmanager.restmanager.Profile;
import es.sytenex.emdt.dive.restmanager.restmanager.RestService;
import es.sytenex.emdt.dive.restmanager.restmanager.Search;
import es.sytenex.emdt.dive.restmanager.restmanager.Sync;
import es.sytenex.emdt.dive.restmanager.restmanager.TvEvent;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.AuthManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.CardManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.ChunkManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.FeedbackInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.LikesManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.ListsHomeManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.ProfileManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.SearchManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.SyncManagerInterface;
import es.sytenex.emdt.dive.restmanager.restmanager.interfaces.TvEventManagerInterface;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;
import es.sytenex.emdt.dive.touchvie_client.interfaces.FrontMarker;
import es.sytenex.emdt.dive.touchvie_client.interfaces.SdkFrontInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single entry point to the backend. It sets the base URL and user agent of every REST service,
 * owns one instance of each manager and hands every call to the manager that makes it. It is put
 * into Bundles as the front module's SdkFrontInterface; unparcelling gives the live instance.
 */
public class RestManager implements SdkFrontInterface, AuthManagerInterface, CardManagerInterface,
        ChunkManagerInterface, FeedbackInterface, LikesManagerInterface, ListsHomeManagerInterface,
        ProfileManagerInterface, SearchManagerInterface, SyncManagerInterface, TvEventManagerInterface {

    /**
     * The single stored instance. It is replaced whenever getOrCreateInstance sees a different
     * application context.
     */
    private static RestManager instance = null;

    /**
     * Holds the application context that getOrCreateInstance passes in, not an activity context.
     * The same object is used for identity checks and for system-service lookups.
     */
    private final Context context;
    private final Auth auth;
    private final Cards cards;
    private final Chunk chunk;
    private final Feedback feedback;
    private final Likes likes;
    private final Lists lists;
    private final Profile profile;
    private final Search search;
    private final Sync sync;
    private final TvEvent tvEvent;

    /**
     * Private, so instances come only from getOrCreateInstance.
     */
    private RestManager(Context context, String baseUrl, String userAgent) {
        this.context = context;
        // baseUrl and userAgent are static on RestService, so they apply to every manager and are
        // overwritten each time a new RestManager is built. They are set before any manager is
        // created, so anything a manager reads from RestService while being built already has the
        // new values.
        RestService.baseUrl = baseUrl;
        RestService.userAgent = userAgent;
        // Volley is initialised before the managers for the same reason: they are created only
        // after it is ready.
        VolleyProvider.init(context);
        // Every manager gets the same application context. The fields are final, so a RestManager
        // keeps the same managers for its whole life.
        auth = new Auth(context);
        cards = new Cards(context);
        chunk = new Chunk(context);
        feedback = new Feedback(context);
        likes = new Likes(context);
        lists = new Lists(context);
        profile = new Profile(context);
        search = new Search(context);
        sync = new Sync(context);
        tvEvent = new TvEvent(context);
    }

    /**
     * Returns the instance, creating it on the first call or when the application context changed.
     */
    public static synchronized RestManager getOrCreateInstance(Context context, String baseUrl, String userAgent) {
        // The caller's context is reduced to its application context, so calls from different
        // activities of one app share one instance.
        Context appContext = context.getApplicationContext();
        // The contexts are compared by identity. Example: a second call with a new baseUrl but the
        // same application context returns the old instance, and RestService keeps the first URL.
        // A different application context object rebuilds everything and overwrites both statics.
        if (instance == null || instance.context != appContext) {
            instance = new RestManager(appContext, baseUrl, userAgent);
        }
        return instance;
    }

    /**
     * Does not create an instance, so it returns null before the first getOrCreateInstance and
     * callers have to check for that.
     */
    public static RestManager getInstance() {
        return instance;
    }

    /**
     * Null until getOrCreateInstance has run.
     */
    public static RestManager checkInstance() {
        return instance;
    }

    /**
     * Queries the system on every call, so the answer reflects the network at that moment. When
     * there is no active network, info is null and the result is false.
     */
    public boolean isNetworkOnline() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True only when the active network is connected and is of Wi-Fi type. A connected mobile
     * network makes isNetworkOnline true but this method false.
     */
    public boolean isWifiOn() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Looked up from the stored context on each call instead of being cached in a field.
     */
    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // SdkFrontInterface

    @Override
    public boolean getFrontMiniCard(ArrayList<String> cardIds, String addProducts, ArrayList<String> containers, MiniCardCallback callback) {
        // Front calls go to manager methods with other names: getFrontMiniCard goes to
        // Cards.getMiniCard, and getFrontCard goes to Cards.getCard.
        return cards.getMiniCard(cardIds, addProducts, containers, callback);
    }

    @Override
    public boolean setFrontLike(String cardKey, ImageView likeImageView, LikeCallback callback) {
        // The ImageView and callback are passed to Likes untouched. Here the like calls keep their
        // names.
        return likes.setFrontLike(cardKey, likeImageView, callback);
    }

    @Override
    public boolean deleteFrontLike(String cardKey, ImageView likeImageView, LikeCallback callback) {
        return likes.deleteFrontLike(cardKey, likeImageView, callback);
    }

    @Override
    public boolean getFrontCard(String cardKey, CardCallback callback, boolean includeRelations) {
        // includeRelations is passed through unchanged, so Cards alone decides how it affects the
        // request.
        return cards.getCard(cardKey, callback, includeRelations);
    }

    // AuthManagerInterface

    @Override
    public boolean getDiveToken(String device, String uuid, String app_version, String refreshToken, String action,
                                boolean background, int currentTry, int maxTries, AuthListener restListener) {
        // All nine arguments are forwarded in order. currentTry and maxTries only pass through, so
        // any retry counting happens in Auth, not here.
        return auth.getDiveToken(device, uuid, app_version, refreshToken, action, background, currentTry, maxTries, restListener);
    }

    @Override
    public boolean registerFacebook(String facebook_token, AuthListener restListener) {
        // The registration and password calls that follow all return Auth's boolean as it is and
        // share the AuthListener type.
        return auth.registerFacebook(facebook_token, restListener);
    }

    @Override
    public boolean registerEmail(String mail, String password, AuthListener restListener) {
        return auth.registerEmail(mail, password, restListener);
    }

    @Override
    public boolean resetPassword(String mail, AuthListener restListener) {
        return auth.resetPassword(mail, restListener);
    }

    @Override
    public boolean changePassword(String newpassword, String password, AuthListener restListener) {
        return auth.changePassword(newpassword, password, restListener);
    }

    @Override
    public boolean setPassword(String password, AuthListener restListener) {
        return auth.setPassword(password, restListener);
    }

    @Override
    public boolean registerDevice(String token, AuthListener restListener) {
        return auth.registerDevice(token, restListener);
    }

    @Override
    public boolean checkDiveVersion(AuthListener restListener) {
        // checkDiveVersion and deleteAccount take only the listener, so any user or device data
        // they need must come from Auth itself.
        return auth.checkDiveVersion(restListener);
    }

    @Override
    public boolean deleteAccount(AuthListener restListener) {
        return auth.deleteAccount(restListener);
    }

    @Override
    public FrontMarker getAuthInterface() {
        // The only delegated call in this class that returns an object, a FrontMarker, instead of
        // a boolean.
        return auth.getAuthInterface();
    }

    // CardManagerInterface

    @Override
    public boolean getCardList(MiniCard[] miniCards, HashMap<String, Integer> map, String response, int start,
                               Utils.BuffersLevel level, Listener savedListener, MiniCardListener listener) {
        // Utils has no import, so it resolves to Utils in this same package. All seven arguments
        // go to Cards in order.
        return cards.getCardList(miniCards, map, response, start, level, savedListener, listener);
    }

    @Override
    public boolean getCardListFromMicroCardData(MicroCardData[] microCardData, MiniCard[] miniCards, HashMap<String, Integer> map,
                                                int start, Utils.BuffersLevel level, Listener listener, MiniCardListener miniCardListener) {
        // Like getCardList, this forwards the caller's miniCards array and map unchanged, so Cards
        // works on the caller's own objects.
        return cards.getCardListFromMicroCardData(microCardData, miniCards, map, start, level, listener, miniCardListener);
    }

    @Override
    public boolean getCardRelationsModule(String cardId, String module, CardCallback listener) {
        // The relation calls differ only in whether a module name is sent. Both hand a
        // CardCallback straight to Cards.
        return cards.getCardRelationsModule(cardId, module, listener);
    }

    @Override
    public boolean getCardRelationsSummary(String cardId, CardCallback listener) {
        return cards.getCardRelationsSummary(cardId, listener);
    }

    // ChunkManagerInterface

    @Override
    public boolean getMovieChunk(String movieId, boolean isTdt, int currentTry, int maxTries, ChunkListener restListener) {
        // isTdt and the try counters pass through to Chunk unchanged.
        return chunk.getMovieChunk(movieId, isTdt, currentTry, maxTries, restListener);
    }

    @Override
    public boolean getSyncServer(int currentTry, int maxTries, TdtRESTListener restListener) {
        // The sync server lookup sits on Chunk, not on Sync, so changes to how ServerData is
        // fetched belong in Chunk.
        return chunk.getSyncServer(currentTry, maxTries, restListener);
    }

    // FeedbackInterface

    @Override
    public boolean sendFeedback(int type, String subtype, String title, String text, ArrayList<String> urls,
                                String cardId, String email, String synchronizableCardId, double timestamp, FeedbackListener listener) {
        // Ten arguments are forwarded in order. urls is the caller's list, passed by reference.
        return feedback.sendFeedback(type, subtype, title, text, urls, cardId, email, synchronizableCardId, timestamp, listener);
    }

    @Override
    public boolean sendFeedbackImage(Bitmap bitmap, String feedbackId, int position, FeedbackListener listener) {
        // The bitmap goes to Feedback unchanged, together with the feedback id and position.
        return feedback.sendFeedbackImage(bitmap, feedbackId, position, listener);
    }

    // LikesManagerInterface

    @Override
    public boolean setLike(String cardId, LikesListener likesListener) {
        // setLike, deleteLike and getLikes use LikesListener. The front-module like calls above
        // use LikeCallback instead.
        return likes.setLike(cardId, likesListener);
    }

    @Override
    public boolean deleteLike(String cardId, LikesListener likesListener) {
        return likes.deleteLike(cardId, likesListener);
    }

    @Override
    public boolean getLikes(String addProducts, String paginateKey, LikesListener likesListener) {
        // addProducts and paginateKey are Strings that are passed through without checks.
        return likes.getLikes(addProducts, paginateKey, likesListener);
    }

    // ListsHomeManagerInterface

    @Override
    public boolean getListsHome(ListsHomeListener restListener) {
        // Both list calls go to the one Lists manager and share a ListsHomeListener.
        return lists.getListsHome(restListener);
    }

    @Override
    public boolean getChapterDatatime(ListsHomeListener restListener) {
        return lists.getChapterDatatime(restListener);
    }

    // ProfileManagerInterface

    @Override
    public boolean getProfile(ProfileListener profileListener) {
        // The four profile calls go to Profile and share a ProfileListener.
        return profile.getProfile(profileListener);
    }

    @Override
    public boolean addDevice(String pushToken, String environment, ProfileListener profileListener) {
        // pushToken and environment are forwarded as given, with no check for null.
        return profile.addDevice(pushToken, environment, profileListener);
    }

    @Override
    public boolean deleteDevice(String pushToken, ProfileListener profileListener) {
        return profile.deleteDevice(pushToken, profileListener);
    }

    @Override
    public boolean profileNotificationsSettings(NotifConfigData notifConfigData, ProfileListener profileListener) {
        // The NotifConfigData object is passed by reference, so Profile sees the caller's
        // instance.
        return profile.profileNotificationsSettings(notifConfigData, profileListener);
    }

    // SearchManagerInterface

    @Override
    public boolean getSearchCatalog(String query, String type, String genres, String isSynchronizable,
                                    String paginateKey, String size, CatalogListener listener) {
        // Every search filter, including isSynchronizable and size, is a String here and is passed
        // on as it is, so formatting numbers and booleans is the caller's job.
        return search.getSearchCatalog(query, type, genres, isSynchronizable, paginateKey, size, listener);
    }

    // SyncManagerInterface

    @Override
    public boolean synchroAudioWithHash(String hash, String offset, String movieId, AudioRecorderListener listener) {
        // hash and offset are Strings and go to Sync unchanged.
        return sync.synchroAudioWithHash(hash, offset, movieId, listener);
    }

    // TvEventManagerInterface

    @Override
    public boolean updateChannels(String channelId, boolean isActive, TvEventListener tvEventListener) {
        // The eight calls from here to the end of the interface section all go to the one TvEvent
        // manager.
        return tvEvent.updateChannels(channelId, isActive, tvEventListener);
    }

    @Override
    public boolean updateRegions(String tvRegion, TvEventListener tvEventListener) {
        return tvEvent.updateRegions(tvRegion, tvEventListener);
    }

    @Override
    public boolean setAlarm(String eventId, String minutesBefore, TvEventListener tvEventListener) {
        // minutesBefore is a String, so it is not checked as a number here.
        return tvEvent.setAlarm(eventId, minutesBefore, tvEventListener);
    }

    @Override
    public boolean deleteAlarm(String eventId, TvEventListener tvEventListener) {
        return tvEvent.deleteAlarm(eventId, tvEventListener);
    }

    @Override
    public boolean getTvGrid(String cardType, String genres, TvEventListener listener) {
        return tvEvent.getTvGrid(cardType, genres, listener);
    }

    @Override
    public boolean getTvChannels(TvEventListener listener) {
        return tvEvent.getTvChannels(listener);
    }

    @Override
    public boolean getTvRegions(TvEventListener listener) {
        return tvEvent.getTvRegions(listener);
    }

    @Override
    public boolean setStartAlarm(long alarmDate, StartAlarmListener listener) {
        // alarmDate is a long. This is the only TvEvent call that takes a StartAlarmListener
        // instead of a TvEventListener.
        return tvEvent.setStartAlarm(alarmDate, listener);
    }

    // Parcelable: nothing is written; the one instance of the process stands for itself.

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Leaves the parcel empty.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Parcelable.Creator<RestManager> CREATOR = new Parcelable.Creator<RestManager>() {
        @Override
        public RestManager createFromParcel(Parcel parcel) {
            // Ignores the parcel and returns whatever instance is stored when it is read. If
            // getOrCreateInstance replaced the instance after writing, the reader gets the newer
            // object, and in a process where it never ran the reader gets null.
            return instance;
        }

        @Override
        public RestManager[] newArray(int size) {
            // Allocates an array of the requested size with every slot null.
            return new RestManager[size];
        }
    };
}
