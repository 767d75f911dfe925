/*
 * Shows the page for one carousel option, named by the "OPTION_MENU" argument, which must hold the
 * name of a Carousel.OptionMenu constant. The hosting Carousel activity acts as navigator: the
 * back arrow asks it to return to the menu, and onActivityCreated asks it once per view to open
 * the option's content. onDestroyView removes that content again and resets the flag so the next
 * view asks anew. The navigator is set in onAttach only when the context is a Carousel and cleared
 * in onDetach.
 */
package es.sytenex.emdt.dive.ui.fragments.children;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.callbacks.CarouselActionListener;
import es.sytenex.emdt.dive.ui.activities.Carousel;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

/**
 * Page of one carousel menu option: a title, a back arrow to the menu, and the option's content
 * (cast, shop or the cards of a category), which the activity puts into option_menu_process.
 */
public class OptionCarouselFragment extends Fragment {

    /**
     * Null unless attached to a Carousel; the click handler and onActivityCreated call it
     * unchecked, so the fragment works only inside that activity.
     */
    private CarouselActionListener navigator = null;
    private Carousel.OptionMenu option;
    /**
     * Keeps the content from being requested twice for the same view; onDestroyView clears it.
     */
    private boolean contentRequested = false;

    public static OptionCarouselFragment newInstance() {
        return new OptionCarouselFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Carousel) {
            navigator = (CarouselActionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_option_carousel, container, false);
        // valueOf throws when the argument is missing or is not the exact name of a constant.
        option = Carousel.OptionMenu.valueOf(getArguments().getString("OPTION_MENU"));

        TextView title = (TextView) rootView.findViewById(R.id.option_carousel_title);
        title.setTypeface(UiUtils.getTypeface(getContext(), UiUtils.FontType.FRONTAGE_BOLD));
        // The title is picked by position, so carousel_options must list titles in the order of
        // the OptionMenu constants, e.g. the constant with ordinal 2 takes the third string.
        title.setText(getResources().getStringArray(R.array.carousel_options)[option.ordinal()]);

        ImageView back = (ImageView) rootView.findViewById(R.id.option_carousel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.popToCarouselMenu();
            }
        });
        return rootView;
    }

    /**
     * The content is asked for once per view of the page, when it is shown and its container exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (contentRequested) {
            return;
        }
        contentRequested = true;
        // Each named option asks for its own content; any other constant falls to default and
        // opens the about screen instead.
        switch (option) {
            case cast:
                navigator.openFullCast();
                break;
            case fashion:
                navigator.openFashionMenu();
                break;
            case music:
                navigator.openMusicMenu();
                break;
            case places:
                navigator.openPlacesMenu();
                break;
            case cars:
                navigator.openVehiclesMenu();
                break;
            case funfacts:
                navigator.openFunFactsMenu();
                break;
            case merchandise:
                navigator.openShop();
                break;
            case other:
                navigator.openOtherMenu();
                break;
            default:
                navigator.showAbout();
                break;
        }
    }

    /**
     * The content went into this page's container through the activity's fragment manager, so it
     * leaves with the page.
     */
    @Override
    public void onDestroyView() {
        // The content is looked up by the container id in the same fragment manager this page
        // belongs to.
        Fragment content = getFragmentManager().findFragmentById(R.id.option_menu_process);
        if (content != null) {
            // commitAllowingStateLoss lets the removal proceed even after state has been saved,
            // where commit would throw.
            getFragmentManager().beginTransaction().remove(content).commitAllowingStateLoss();
        }
        // Reset so a view created again for this instance requests its content once more.
        contentRequested = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after detach.
        navigator = null;
    }
}
