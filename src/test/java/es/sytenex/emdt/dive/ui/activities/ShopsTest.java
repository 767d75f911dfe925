package es.sytenex.emdt.dive.ui.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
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

import es.sytenex.emdt.dive.AppHost;
import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.TestBackend;
import es.sytenex.emdt.dive.core.DiveService;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.FullTravelShopView;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.TravelShopView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the carousel of the data set's movie opens past its cards: a card's shop button (the
 * OpenTravelShop event), which leaves with Back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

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
                .putExtra("movie_id", "movie-night-harbour").putExtra("movie_name", "Night Harbour")
                .putExtra("is_movie", true).putExtra("is_tdt", false)
                .putExtra("carousel_time", second).putExtra("carousel_timeratio", 1f);
        controller = Robolectric.buildActivity(Carousel.class, intent).setup();
        return controller.get();
    }

    private static View withText(View view, String text) {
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

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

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

    /** The texts of every row of the fragment's list, each bound the way the list binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Fragment fragment) {
        List<String> result = new ArrayList<>();
        RecyclerView list = fragment.getView() == null ? null : list(fragment.getView());
        if (list == null || list.getAdapter() == null) {
            return result;
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts(holder.itemView, result);
        }
        return result;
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

    @Test
    public void aPlacesReservationButtonOpensItsTravelShop() {
        // Second 66 shows the Old Port, whose first product is the Harbour View Hotel (travel).
        final Carousel carousel = open(66);
        final String reservation = carousel.getString(R.string.MAKE_RESERVATION);
        CarouselTest.play(() -> withText(carousel.findViewById(R.id.carousel_view), reservation) != null, 15);

        withText(carousel.findViewById(R.id.carousel_view), reservation).performClick();
        CarouselTest.play(() -> fragment(carousel, FullTravelShopView.class) != null
                && fragment(carousel, TravelShopView.class) != null, 5);
        final List<String> rows = rows(fragment(carousel, TravelShopView.class));
        assertTrue(rows.toString(), rows.contains("Harbour View Hotel"));
        assertTrue(rows.toString(), rows.contains("Moll de la Duana 1, Valencia"));

        // Back leaves the shop with its hotel list, and the carousel goes on.
        carousel.onBackPressed();
        CarouselTest.play(() -> fragment(carousel, TravelShopView.class) == null, 5);
        CarouselTest.play(() -> withText(carousel.findViewById(R.id.carousel_view), reservation) != null, 5);
    }
}
