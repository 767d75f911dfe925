/*
 * Secondary carousel menu with entries for about, cast, merchandising and six content categories.
 * onCreateView reads the is_movie and has_merchan arguments, then styles and wires each entry. It
 * then asks the host navigator to check availability for every CarouselMenuCategory, passing this
 * fragment as the listener. A category entry opens its option only after onAvailabilityChecked has
 * tagged its view with AVAILABLE = true. About and cast always open, and merchandising opens only
 * when has_merchan is set. Both host references come from onAttach, which must receive a Carousel
 * host before onCreateView runs.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.callbacks.CarouselActionListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.touchvie_client.model.CardData2;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselFragmentListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CarouselMenuListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CarouselMenuCategory;
import es.sytenex.emdt.dive.ui.activities.Carousel;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Carousel secondary menu (About, Cast, Fashion&Beauty, Merchandising...)
 */
public class CarouselMenuFragment extends Fragment implements CarouselMenuListener {

    private CarouselMenuFragment self = null;

    //VARIABLES
    private CarouselActionListener navigator = null;
    /**
     * Same host object as navigator. It sets the bottom button state when the view is created and
     * restores it on detach.
     */
    private CarouselFragmentListener fragmentListener = null;

    /**
     * Both flags default to false and keep that value when no arguments bundle is supplied.
     */
    private boolean isMovie;
    private boolean hasMerchan;

    /**
     * Kept as fields because onAvailabilityChecked updates their colour, tag and click listener
     * after the view is created.
     */
    private TextView fashionView, musicView, carsView, placesView, funFactsView, merchandisingView, otherView;


    //CONSTRUCTORS
    public static CarouselMenuFragment newInstance(){
        // Takes no arguments. The is_movie and has_merchan arguments must be set on the returned
        // fragment separately for them to take effect.
        return new CarouselMenuFragment();
    }


    //LIFE CYCLE
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        self = this;

        // The typeface is loaded once and shared by all nine menu entries.
        Typeface latoSemibold = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_SEMIBOLD);

        // Called before the layout is inflated, so it relies on onAttach having already set
        // fragmentListener. onDetach later calls setCarouselBtnWithCurrentState on the same
        // listener.
        fragmentListener.setBottomBtnState(true, false, null);

        //Get the arguments
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys read as false, so a bundle without has_merchan leaves merchandising
            // without a click action.
            isMovie = args.getBoolean("is_movie");
            hasMerchan = args.getBoolean("has_merchan");
        }

        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_menu_carousel, container, false);


        //1- Find and setup the GUI
        TextView aboutTV = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_about);
        aboutTV.setTypeface(latoSemibold);

        TextView castTV = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_cast);
        castTV.setTypeface(latoSemibold);

        fashionView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_fashion);
        fashionView.setTypeface(latoSemibold);

        musicView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_music);
        musicView.setTypeface(latoSemibold);

        placesView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_places);
        placesView.setTypeface(latoSemibold);

        carsView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_cars);
        carsView.setTypeface(latoSemibold);

        funFactsView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_funfacts);
        funFactsView.setTypeface(latoSemibold);

        merchandisingView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_merchandising);
        merchandisingView.setTypeface(latoSemibold);

        otherView = (TextView) rootView.findViewById(R.id.fragment_menu_carousel_other);
        otherView.setTypeface(latoSemibold);


        //2- Setup the actions
        aboutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About opens without any availability check.
                navigator.showAbout();
            }
        });

        castTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cast is always reachable, like about, regardless of any availability result.
                navigator.showOption(Carousel.OptionMenu.cast);
            }
        });

        fashionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AVAILABLE tag is absent until onAvailabilityChecked reports this category
                // available, so earlier taps do nothing. setTag(R.id.AVAILABLE, true) autoboxes
                // through Boolean.valueOf, which returns the shared Boolean.TRUE instance, so the
                // identity comparison with == matches it.
                if(fashionView.getTag(R.id.AVAILABLE) != null && fashionView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                    navigator.showOption(Carousel.OptionMenu.fashion);
            }
        });

        // The same tag gate applies to the music, fun facts, cars, places and other entries below.
        musicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(musicView.getTag(R.id.AVAILABLE) != null && musicView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                    navigator.showOption(Carousel.OptionMenu.music);
            }
        });

        funFactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(funFactsView.getTag(R.id.AVAILABLE) != null && funFactsView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                    navigator.showOption(Carousel.OptionMenu.funfacts);
            }
        });

        carsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(carsView.getTag(R.id.AVAILABLE) != null && carsView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                    navigator.showOption(Carousel.OptionMenu.cars);
            }
        });

        placesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(placesView.getTag(R.id.AVAILABLE) != null && placesView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                    navigator.showOption(Carousel.OptionMenu.places);
            }
        });

        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otherView.getTag(R.id.AVAILABLE) != null && otherView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                    navigator.showOption(Carousel.OptionMenu.other);
            }
        });

        //3- Set the compulsory fields
        if(isMovie)
            aboutTV.setText(getResources().getString(R.string.CAROUSEL_MENU_ABOUT_MOVIE));
        else
            aboutTV.setText(getResources().getString(R.string.CAROUSEL_MENU_ABOUT_CHAPTER));

        //MERCHANDISING
        if(hasMerchan) {
            // With has_merchan set, merchandising gets the emdt_beige text colour and a click
            // listener. Otherwise it only gets the emdt_beige_30 colour and no listener, so
            // tapping it does nothing.
            merchandisingView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
            merchandisingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.showOption(Carousel.OptionMenu.merchandise);
                }
            });
        }
        else
            merchandisingView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));

        //4- Check the availability of the "tags"
        ArrayList<CarouselMenuCategory> list = new ArrayList<>();
        // Every constant of CarouselMenuCategory is requested, including any that the switch in
        // onAvailabilityChecked does not handle.
        Collections.addAll(list, CarouselMenuCategory.values());
        // Issued after all views are found and wired. This way availability results can update
        // them even if the navigator answers before this call returns.
        navigator.checkAvailability(list, this);

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Carousel){
            // Both references are cast from the same context, which must implement both
            // CarouselActionListener and CarouselFragmentListener. Neither reference is set for
            // any other kind of host.
            this.navigator = (CarouselActionListener) context;
            fragmentListener = (CarouselFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //ANALYTICS
        HashMap<String, Object> mapScreenAnalytics = new HashMap<>();
        // The screen name is the same whether or not is_movie was set.
        mapScreenAnalytics.put(AnalyticsKeys.NAME, "carousel_movie_about");
        mapScreenAnalytics.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
        mapScreenAnalytics.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
        AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, mapScreenAnalytics);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets the host restore its carousel button, undoing the setBottomBtnState call made in
        // onCreateView.
        fragmentListener.setCarouselBtnWithCurrentState();
        // Only navigator is cleared here; fragmentListener keeps its reference after detach.
        navigator = null;
    }


    //CARDS PROCESSED
    @Override
    public void onCardsProcessed(ArrayList<CardData2> cards, CarouselMenuCategory category) {
        //nothing
    }

    //AVAILABILITY
    @Override
    public void onAvailabilityChecked(boolean available, CarouselMenuCategory category) {

        // Each handled category maps to one entry: MUSIC to music, TRIVIA to fun facts,
        // FASHION_BEAUTY to fashion, VEHICLES_AND_MORE to cars, LOCATIONS_AND_TRAVEL to places,
        // and OTHER to other.
        switch (category) {

            //MUSIC WAS CHECKED
            case MUSIC:
                // When available, the entry gets the emdt_beige colour, the AVAILABLE tag and a
                // new click listener with the same gated navigation as the one from onCreateView.
                // When unavailable, only the text colour changes to emdt_beige_30 and the tag is
                // left as it was.
                if (available) {
                    musicView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                    // Setting the tag is what unlocks both the listener from onCreateView and the
                    // replacement installed next; the text colour alone does not.
                    musicView.setTag(R.id.AVAILABLE, true);
                    musicView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (musicView.getTag(R.id.AVAILABLE) != null && musicView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                                navigator.showOption(Carousel.OptionMenu.music);
                        }
                    });
                } else
                    musicView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                break;


            //TRIVIA WAS CHECKED
            case TRIVIA:
                if (available) {
                    funFactsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                    funFactsView.setTag(R.id.AVAILABLE, true);
                    funFactsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (funFactsView.getTag(R.id.AVAILABLE) != null && funFactsView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                                navigator.showOption(Carousel.OptionMenu.funfacts);
                        }
                    });
                } else
                    funFactsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                break;


            //FASHION WAS CHECKED
            case FASHION_BEAUTY:
                if (available) {
                    fashionView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                    fashionView.setTag(R.id.AVAILABLE, true);
                    fashionView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (fashionView.getTag(R.id.AVAILABLE) != null && fashionView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                                navigator.showOption(Carousel.OptionMenu.fashion);
                        }
                    });
                } else
                    fashionView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                break;


            //CARS AND MORE WAS CHECKED
            case VEHICLES_AND_MORE:
                if (available) {
                    carsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                    carsView.setTag(R.id.AVAILABLE, true);
                    carsView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (carsView.getTag(R.id.AVAILABLE) != null && carsView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                                navigator.showOption(Carousel.OptionMenu.cars);
                        }
                    });
                } else
                    carsView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                break;


            //LOCATIONS AND TRAVEL WAS CHECKED
            case LOCATIONS_AND_TRAVEL:
                if (available) {
                    placesView.setTag(R.id.AVAILABLE, true);
                    placesView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                    placesView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (placesView.getTag(R.id.AVAILABLE) != null && placesView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                                navigator.showOption(Carousel.OptionMenu.places);
                        }
                    });
                } else
                    placesView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                break;


            //OTHER WAS CHECKED
            case OTHER:
                if (available) {
                    otherView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige));
                    otherView.setTag(R.id.AVAILABLE, true);
                    otherView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (otherView.getTag(R.id.AVAILABLE) != null && otherView.getTag(R.id.AVAILABLE) == Boolean.TRUE)
                                navigator.showOption(Carousel.OptionMenu.other);
                        }
                    });
                } else
                    otherView.setTextColor(UiUtils.getColor(getContext(), R.color.emdt_beige_30));
                break;



            // Categories not listed above change nothing on screen.
            default:
                break;
        }

    }
}
