/*
 * Opens the CardDetail activity under Robolectric against the stub backend and checks what each
 * card screen shows and where its taps lead. setUp starts TestBackend and creates DiveService.
 * open builds the activity from the extras Dive passes, records its controller for teardown and
 * waits until the modules container has children. Assertions walk only the visible view tree with
 * texts and findText, and clickableAncestor climbs from a found text to the view that holds the
 * click listener. Started activities are read from the Robolectric shadow instead of running, so
 * open(next) is how a test follows a tap onto a second screen.
 */
package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.backend.carddetail.products.ProductData;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.CardDetailFullFashionShopView;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The card detail screen as Dive opens it (CARD_ID/CARD_TYPE extras, DiveService started),
 * against the stub backend's data set.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    /**
     * Created in setUp and destroyed last in tearDown, after every opened activity has been
     * destroyed.
     */
    private ServiceController<DiveService> service;
    /**
     * Holds every activity opened in a test, including ones opened from another screen's intent,
     * so tearDown can take each one through pause, stop and destroy.
     */
    private final List<ActivityController<CardDetail>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        for (ActivityController<CardDetail> controller : opened) {
            controller.pause().stop().destroy();
        }
        service.destroy();
    }

    private CardDetail open(Intent intent) {
        // setup() runs the activity through create, start and resume, so the layout exists before
        // the wait below.
        final ActivityController<CardDetail> controller = Robolectric.buildActivity(CardDetail.class, intent).setup();
        opened.add(controller);
        final CardDetail activity = controller.get();
        // Modules are filled only after the backend answers, so this waits up to 15 s until
        // section_modules exists and has at least one child; modules returns null while the
        // container is not inflated.
        TestBackend.await(() -> modules(activity) != null && modules(activity).getChildCount() > 0, 15000);
        return activity;
    }

    private CardDetail open(String cardId, String type) {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(context, CardDetail.class);
        intent.putExtra("CARD_ID", cardId);
        intent.putExtra("CARD_TYPE", type);
        // With relations, and not from the carousel, so the standalone card configs apply.
        intent.putExtra("CARD_WITH_RELATIONS", true);
        intent.putExtra("is_carousel", false);
        return open(intent);
    }

    private static LinearLayout modules(CardDetail activity) {
        final View container = activity.findViewById(R.id.carddetail_container);
        // The lookup stays inside carddetail_container, so section_modules is not matched in
        // another part of the screen.
        return container == null ? null : (LinearLayout) container.findViewById(R.id.section_modules);
    }

    /**
     * Depth-first collection; a view that is not VISIBLE is skipped together with all its
     * children, so text inside GONE or INVISIBLE parents never matches.
     */
    private static void texts(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static TextView findText(View root, String text) {
        final List<TextView> views = new ArrayList<>();
        texts(root, views);
        // The match is on a substring, so the first visible TextView in depth-first order that
        // contains the text wins, and null is returned when none does.
        for (TextView view : views)
            if (view.getText() != null && view.getText().toString().contains(text))
                return view;
        return null;
    }

    private static JSONArray cards() throws Exception {
        // The {BASE} placeholder is left as it is, since only ids, types, titles, texts and
        // relation titles are read from this copy.
        final String json = new String(Files.readAllBytes(new File("stubs/backend/data/cards.json").toPath()), StandardCharsets.UTF_8);
        return new JSONArray(json);
    }

    @Test
    public void opensEachCardTypeWithItsModulesFilled() throws Exception {
        final JSONArray cards = cards();
        final HashMap<String, JSONObject> oneOfEachType = new HashMap<>();
        for (int i = 0; i < cards.length(); i++) {
            final JSONObject card = cards.getJSONObject(i);
            // Keeps the first card of each type in file order, so one screen is opened per card
            // type.
            if (!oneOfEachType.containsKey(card.getString("type")))
                oneOfEachType.put(card.getString("type"), card);
        }
        // At least two types must exist for the loop to cover more than one card config.
        assertTrue(oneOfEachType.size() > 1);
        for (JSONObject card : oneOfEachType.values()) {
            final CardDetail activity = open(card.getString("card_id"), card.getString("type"));
            final LinearLayout modules = modules(activity);
            final String type = card.getString("type");
            assertNotNull(type + " shows its title", findText(modules, card.getString("title")));
            final JSONArray info = card.optJSONArray("info");
            // A card without info skips the loop through its condition instead of failing.
            for (int i = 0; info != null && i < info.length(); i++) {
                final JSONObject container = info.getJSONObject(i);
                // Only text containers are checked, each against the text of its first data entry.
                if ("text".equals(container.getString("type"))) {
                    final String text = container.getJSONArray("data").getJSONObject(0).getString("text");
                    assertNotNull(type + " shows its " + container.getString("content_type"), findText(modules, text));
                }
            }
            final JSONArray relations = card.optJSONArray("relations");
            for (int i = 0; relations != null && i < relations.length(); i++) {
                final JSONObject relation = relations.getJSONObject(i);
                // For each relation shown as a list, the first related card must appear: a single
                // relation holds its title on the entry itself, and any other relation holds it
                // under its from object.
                if (LISTED.contains(relation.getString("content_type"))) {
                    final JSONObject first = relation.getJSONArray("data").getJSONObject(0);
                    final String related = "single".equals(relation.getString("type"))
                            ? first.getString("title") : first.getJSONObject("from").getString("title");
                    assertNotNull(type + " lists its " + relation.getString("content_type"), findText(modules, related));
                }
            }
        }
    }

    /** Relations that the card-type configs show as lists of related cards. */
    private static final List<String> LISTED = java.util.Arrays.asList("movie_songs", "movie_vehicles", "trivias",
            "is_chapter_of", "appears_in", "wears", "sounds_in", "is_part_of", "look_fashion", "played_by");

    private static View clickableAncestor(View view) {
        // Returns null when no ancestor up to the root has a listener, and also when the starting
        // view is null.
        while (view != null && !view.hasOnClickListeners())
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        return view;
    }

    @Test
    public void theMovieShowsItsCastAndItsLooks() {
        final LinearLayout modules = modules(open("movie-night-harbour", "movie"));

        // The heading comes from the string resource, so the check follows the current locale's
        // text.
        assertNotNull(findText(modules, RuntimeEnvironment.getApplication().getString(R.string.CARD_MODULE_PLAYED_BY)));
        for (String shown : new String[] {"Leo Marin", "Marta Sol", "Pilot Irene", "Captain Vega's coat"})
            assertNotNull(shown, findText(modules, shown));
    }

    @Test
    public void likeAndUnlikeGoToTheBackendAndBackToTheCaller() {
        final String cardId = "vehicle-blue-ferry";
        // Like state stays in the stub backend across tests, so the test reads it first and
        // expects each click to flip it.
        final boolean likedBefore = TestBackend.inspect("likes").contains(cardId);
        final CardDetail activity = open(cardId, "vehicle");

        // The menu item is looked up once, and its icon is re-read on each poll below.
        final MenuItem like = ((Toolbar) activity.findViewById(R.id.carddetail_toolbar)).getMenu().findItem(R.id.appbar_carddetail_like);
        final int likedIcon = R.drawable.ic_favorite_white_24dp;
        final int unlikedIcon = R.drawable.ic_favorite_border_white_24dp;

        assertTrue(shadowOf(activity).clickMenuItem(R.id.appbar_carddetail_like));
        // Waits for both the backend and the icon to change: with likedBefore false, cardId joins
        // likes and the icon becomes ic_favorite_white_24dp.
        TestBackend.await(() -> TestBackend.inspect("likes").contains(cardId) != likedBefore
                && shadowOf(like.getIcon()).getCreatedFromResId() == (likedBefore ? unlikedIcon : likedIcon), 20000);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.appbar_carddetail_like));
        // The second click must bring both the backend and the icon back to their starting state.
        TestBackend.await(() -> TestBackend.inspect("likes").contains(cardId) == likedBefore
                && shadowOf(like.getIcon()).getCreatedFromResId() == (likedBefore ? likedIcon : unlikedIcon), 20000);

        // Back from the card's main section closes it with the last like state for the caller.
        activity.onBackPressed();
        TestBackend.await(activity::isFinishing, 5000);
        // The result carries code 117 and a LIKES_CARD_IDS map keyed by card id, the same pair
        // CarouselTest feeds back into Carousel.
        assertEquals(117, shadowOf(activity).getResultCode());
        final HashMap<String, Boolean> likes = (HashMap<String, Boolean>) shadowOf(activity).getResultIntent().getSerializableExtra("LIKES_CARD_IDS");
        // After two toggles the reported state equals the one read before the first click.
        assertEquals(likedBefore, likes.get(cardId));
    }

    @Test
    public void tappingARelatedCardOpensItsCardDetail() {
        final CardDetail activity = open("character-captain-vega", "character");

        clickableAncestor(findText(modules(activity), "Leo Marin")).performClick();
        // peek leaves the started intent in place, and the get call below takes it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000);

        final Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CardDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("person-leo-marin", next.getStringExtra("CARD_ID"));
        // Opening the captured intent loads the person's own screen, and a line of his biography
        // confirms the card is the one requested.
        assertNotNull(findText(modules(open(next)), "Leo Marin grew up in a port town"));
    }

    @Test
    public void aRowOfTheSeeAllCuriositiesListOpensItsCard() {
        final CardDetail activity = open("historic-great-storm", "historic");
        final Context context = RuntimeEnvironment.getApplication();

        // The see-all list opens in the upper container, not among the modules, so the next
        // lookups search carddetail_upper_container.
        findText(modules(activity), context.getString(R.string.SEE_ALL_CURIOSITIES)).performClick();
        final View upper = activity.findViewById(R.id.carddetail_upper_container);
        TestBackend.await(() -> findText(upper, "The storm was real") != null, 5000);

        // A row of that list starts a CardDetail for its own trivia card, again read from the
        // shadow.
        clickableAncestor(findText(upper, "The storm was real")).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000);
        final Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CardDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("trivia-real-storm", next.getStringExtra("CARD_ID"));
    }

    @Test
    public void theBackToHomeButtonReturnsToHome() {
        final CardDetail activity = open("vehicle-blue-ferry", "vehicle");
        final Context context = RuntimeEnvironment.getApplication();

        findText(modules(activity), context.getString(R.string.CARD_MODULE_BACK_TO_HOME)).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        final Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dive.class.getName(), home.getComponent().getClassName());
        // The flag is checked through the bitmask, so other flags on the intent do not affect the
        // assertion.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** The movie as the carousel's "about" opens it (compact config, carousel styles), its title menu open. */
    private CardDetail openTitleMenu() {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(context, CardDetail.class);
        intent.putExtra("CARD_ID", "movie-night-harbour");
        intent.putExtra("CARD_TYPE", "movie");
        // The config JSON and the card style come from UiUtils, as the carousel passes them, with
        // is_carousel true.
        intent.putExtra("CARD_DETAIL_JSON", UiUtils.getCardDetailJson(context));
        intent.putExtra("CARD_STYLE", UiUtils.getCardStyle(context).toString());
        intent.putExtra("CARD_WITH_RELATIONS", true);
        intent.putExtra("is_carousel", true);
        final CardDetail activity = open(intent);

        // The menu button sits among the modules, and the music category gets its click listener
        // only after the card's categories load, which can take up to 20 s.
        findText(modules(activity), context.getString(R.string.CARD_MODULE_MENU)).performClick();
        TestBackend.await(() -> {
            final View music = activity.findViewById(R.id.fragment_menu_carddetail_music);
            return music != null && music.hasOnClickListeners();
        }, 20000);
        return activity;
    }

    @Test
    public void theTitleMenuShowsTheCardsCategories() {
        final CardDetail activity = openTitleMenu();
        // Categories without cards stay disabled.
        assertFalse(activity.findViewById(R.id.fragment_menu_carddetail_other).hasOnClickListeners());

        // Opening music loads category_recyclerview, where the movie's song must appear.
        activity.findViewById(R.id.fragment_menu_carddetail_music).performClick();
        TestBackend.await(() -> {
            final View list = activity.findViewById(R.id.category_recyclerview);
            return list != null && findText(list, "Harbour Waltz") != null;
        }, 20000);
    }

    @Test
    public void theFashionCategorysSeeAllOpensTheWearShopWithItsLooks() {
        final CardDetail activity = openTitleMenu();
        activity.findViewById(R.id.fragment_menu_carddetail_fashion).performClick();
        final String seeAll = activity.getString(R.string.SEE_ALL_COMPLETE_THE_LOOK);
        TestBackend.await(() -> {
            final View list = activity.findViewById(R.id.category_recyclerview);
            return list != null && findText(list, seeAll) != null;
        }, 20000);
        findText(activity.findViewById(R.id.category_recyclerview), seeAll).performClick();
        // Waits for both the fragment tagged FULL_SHOP and its view, since the fragment can be
        // added before its view exists.
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("FULL_SHOP") != null
                && activity.getSupportFragmentManager().findFragmentByTag("FULL_SHOP").getView() != null, 5000);

        // One thumbnail per piece of the look, the first one's products listed.
        final View shop = activity.getSupportFragmentManager().findFragmentByTag("FULL_SHOP").getView();
        // One thumbnail for each of the four pieces of the look.
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.rlay_list_thumbnails)).getAdapter().getItemCount());
        TestBackend.await(() -> findText(shop, "Navy peacoat") != null, 5000);

        // A card with no looks, and none handed in, opens the wear shop with no thumbnails.
        final CardDetailFullFashionShopView empty = new CardDetailFullFashionShopView();
        // The fragment is built directly from an empty CardData2 and an empty ROW_DATA map.
        final Bundle args = new Bundle();
        args.putSerializable("CARD_DETAIL", new CardData2());
        args.putSerializable("ROW_DATA", new HashMap<String, ArrayList<ProductData>>());
        empty.setArguments(args);
        // commitNow creates the fragment's view at once, so its adapter can be read on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        assertEquals(0, ((RecyclerView) empty.getView().findViewById(R.id.rlay_list_thumbnails)).getAdapter().getItemCount());
    }

    @Test
    public void aSourceLinkOpensItsPageInTheWebView() {
        final CardDetail activity = open("location-old-port", "location");

        // The source line's link is a ClickableSpan, so its first span is invoked directly instead
        // of tapping at screen coordinates.
        final TextView source = findText(modules(activity), "Source: Dive Guide");
        ((Spanned) source.getText()).getSpans(0, source.length(), ClickableSpan.class)[0].onClick(source);
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);

        final Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is checked, since its base comes from the backend.
        assertTrue(web.getStringExtra("URL").endsWith("sources/dive-guide"));
    }
}
