package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullTravelShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.TravelShopView;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselCategoryFragment2;
import es.sytenex.emdt.dive.ui.fragments.children.CarouselMovieEndFragment;
import es.sytenex.emdt.dive.wrapper.carousel.CardDataPool;
import es.sytenex.emdt.dive.wrapper.carousel.MovieData;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The carousel of the data set's movie (stubs/backend/data/chunks/movie-night-harbour.json) after
 * an audio sync: its cards per second, a card's detail, a card's travel shop, the menu's looks, a
 * scene's relations both ways, the card scores and the end of the movie.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {

    private static final String MOVIE = "movie-night-harbour";

    private ServiceController<DiveService> service;
    private ActivityController<Carousel> controller;

    @Before
    public void setUp() {
        TestBackend.start();
        service = Robolectric.buildService(DiveService.class).create();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.destroy();
        AppHost.joinCarouselThreads();
    }

    /** The Carousel as the audio sync opens it, at movie second {@code second}. */
    private Carousel open(float second) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Carousel.class)
                .putExtra("movie_id", MOVIE).putExtra("movie_name", "Night Harbour")
                .putExtra("is_movie", true).putExtra("is_tdt", false)
                .putExtra("carousel_time", second).putExtra("carousel_timeratio", 1f);
        controller = Robolectric.buildActivity(Carousel.class, intent).setup();
        return controller.get();
    }

    /**
     * Lets the movie play for up to {@code maxSeconds} (the movie clock is the wall clock), running
     * the app's 200 ms ticks, until cond holds.
     */
    static void play(BooleanSupplier cond, int maxSeconds) {
        long end = System.currentTimeMillis() + maxSeconds * 1000L;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within " + maxSeconds + " s of movie; cards: " + seen);
            }
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sleep(50);
        }
    }

    /** Taps the carousel's bottom button until its menu is open. */
    static void openMenu(final Carousel carousel) {
        final FragmentManager fragments = carousel.getSupportFragmentManager();
        play(() -> {
            if (fragments.findFragmentByTag("CAROUSEL_MENU") == null) {
                carousel.findViewById(R.id.carousel_bottom_btn).performClick();
            }
            return fragments.findFragmentByTag("CAROUSEL_MENU") != null;
        }, 10);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    private static List<String> seen;

    /** The texts of every row of a list, each bound the way the list binds it. */
    @SuppressWarnings("unchecked")
    static List<String> bound(RecyclerView list) {
        List<String> result = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            result.addAll(texts(holder.itemView));
        }
        return result;
    }

    /** The texts of every cell the carousel list holds. */
    static List<String> cards(Carousel carousel) {
        seen = bound((RecyclerView) carousel.findViewById(R.id.carousel_view));
        return seen;
    }

    /** The first list in a view. */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fragment of that type in the activity or in a fragment it shows. */
    private static <T extends Fragment> T fragment(Carousel carousel, Class<T> type) {
        for (Fragment fragment : carousel.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** The shown text view with that text. */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheCardsOfTheCurrentSecondAndMovesOn() {
        // Second 60 is in the scene 30-65: its character, actor (at 31) and look (at 40) show, the
        // scene before (the ferry at 12) and the next one (the port at 66, the song at 70) do not.
        final Carousel carousel = open(60);
        play(() -> cards(carousel).contains("Captain Vega's coat"), 10);
        assertTrue(seen.contains("Captain Vega"));
        assertTrue(seen.contains("Leo Marin"));
        assertFalse(seen.contains("Blue Ferry"));
        assertFalse(seen.contains("Harbour Waltz"));

        // Past 70 the next scene (65-100) has begun: its port and song replace the scene before.
        play(() -> cards(carousel).contains("Harbour Waltz"), 20);
        assertTrue(seen.contains("Old Port"));
        assertFalse(seen.contains("Captain Vega"));
    }

    @Test
    public void cardOpensItsDetailAndItsLikeComesBack() {
        final Carousel carousel = open(104);
        play(() -> cards(carousel).contains("Blue Ferry"), 10);

        View title = withText(carousel.findViewById(R.id.carousel_view), "Blue Ferry");
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        Intent detail = shadowOf(carousel).getNextStartedActivity();
        assertEquals(CardDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("vehicle-blue-ferry", detail.getStringExtra("CARD_ID"));
        assertTrue(detail.getBooleanExtra("is_carousel", false));

        // The card detail's likes come back with its result.
        MiniCard ferry = CardDataPool.cardsDictionary.get(CardDataPool.keyId.get("vehicle-blue-ferry"));
        assertFalse(ferry.getUser().isLiked());
        HashMap<String, Boolean> likes = new HashMap<>();
        likes.put("vehicle-blue-ferry", true);
        shadowOf(carousel).receiveResult(detail, 117, new Intent().putExtra("LIKES_CARD_IDS", likes));
        assertTrue(ferry.getUser().isLiked());
    }

    @Test
    public void theMenusLooksListWhatTheCharacterWears() {
        // Captain Vega, played by Leo Marin, wears his coat from second 40.
        final Carousel carousel = open(60);
        play(() -> cards(carousel).contains("Captain Vega's coat"), 10);
        final FragmentManager fragments = carousel.getSupportFragmentManager();
        openMenu(carousel);
        final View looks = fragments.findFragmentByTag("CAROUSEL_MENU").getView().findViewById(R.id.fragment_menu_carousel_fashion);
        play(() -> Boolean.TRUE.equals(looks.getTag(R.id.AVAILABLE)), 10);
        looks.performClick();
        play(() -> fragments.findFragmentById(R.id.option_menu_process) instanceof CarouselCategoryFragment2
                && texts(fragments.findFragmentById(R.id.option_menu_process).getView()).contains("Captain Vega's coat"), 10);
    }

    @Test
    public void cardsRelatedBothWaysInASceneKeepTheirOwnRelations() {
        // In the scene 30-65 (index 1) Captain Vega (2) is played by Leo Marin (1), who plays him.
        final Carousel carousel = open(60);
        play(() -> cards(carousel).contains("Captain Vega"), 10);
        assertEquals("[played_by 1, wears 4, plays 1]", relations(2, 1));
        assertEquals("[played_by 2, plays 2]", relations(1, 1));
    }

    @Test
    public void theMoviesCardScoresSerializeWithTheirCards() throws Exception {
        // The movie has a context card (the port) and a generic one (the trivia) to score.
        final Carousel carousel = open(60);
        play(() -> cards(carousel).contains("Captain Vega"), 10);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(
                es.sytenex.emdt.dive.wrapper.carousel.Carousel.getInstance().getMovieData().getGenericManager());
    }

    private static String relations(int card, int scene) {
        List<String> result = new ArrayList<>();
        for (RelationsData relation : MovieData.subsceneRelationsDict.get(card).get(scene)) {
            result.add(relation.getRel_type() + " " + relation.getId());
        }
        return result.toString();
    }

    @Test
    public void endOfTheMovieShowsItsScreen() {
        final Carousel carousel = open(716);
        play(() -> carousel.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof CarouselMovieEndFragment, 10);
        carousel.findViewById(R.id.fragment_carousel_end_movie_ok).performClick();
        assertTrue(carousel.isFinishing());
    }

    @Test
    public void aPlacesReservationButtonOpensItsTravelShop() {
        // Second 66 shows the Old Port, whose first product is the Harbour View Hotel (travel).
        final Carousel carousel = open(66);
        final String reservation = carousel.getString(R.string.MAKE_RESERVATION);
        play(() -> withText(carousel.findViewById(R.id.carousel_view), reservation) != null, 15);

        withText(carousel.findViewById(R.id.carousel_view), reservation).performClick();
        play(() -> fragment(carousel, FullTravelShopView.class) != null
                && fragment(carousel, TravelShopView.class) != null, 5);
        final List<String> rows = bound(list(fragment(carousel, TravelShopView.class).getView()));
        assertTrue(rows.toString(), rows.contains("Harbour View Hotel"));
        assertTrue(rows.toString(), rows.contains("Moll de la Duana 1, Valencia"));

        // Back leaves the shop with its hotel list, and the carousel goes on.
        carousel.onBackPressed();
        play(() -> fragment(carousel, TravelShopView.class) == null, 5);
        play(() -> withText(carousel.findViewById(R.id.carousel_view), reservation) != null, 5);
    }
}
