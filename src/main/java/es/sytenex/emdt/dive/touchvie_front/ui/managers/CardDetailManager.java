/*
 * Builds and navigates one card detail. The constructor at once commits the start section into the
 * main container. When that Section fragment creates its view, it calls addModules, which inflates
 * each module's holder, applies its style, adds it to the layout and fills it with the card.
 * Holders receive this manager as both listeners, so their taps come back to loadUpperFragment or
 * goToSection. Both stack fragments in the upper container on the same back stack.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.managers;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.builders.ConfigSection;
import es.sytenex.emdt.dive.touchvie_front.data.ModuleMainStyle;
import es.sytenex.emdt.dive.touchvie_front.data.ModuleStyle;
import es.sytenex.emdt.dive.touchvie_front.data.ModuleStyleProperty;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.Section;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders.ModuleHolder;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.ui.views.Module;

import java.util.HashMap;

/**
 * Lays out a card detail: the start section goes into the container as the first back-stack
 * entry (popping it closes the card), other sections and the modules' full views open in the
 * upper container above it. Modules are drawn by their holders with the card's data and the
 * module's style.
 */
public class CardDetailManager implements CardDetailListener, SectionListener {

    private final Context context;
    private final CardDetail card;
    /**
     * Section configs by id. The constructor's sectionKey and the ids given to goToSection are
     * both looked up here.
     */
    private final HashMap<String, ConfigSection> idSection;
    private final FragmentManager fragmentManager;
    private final LinearLayout container;
    private final LinearLayout upperContainer;
    private final Toolbar toolbar;
    /**
     * Module styles keyed by the module's simple class name, which is the key addModules looks up.
     */
    private final HashMap<String, ModuleStyle> idStyle;
    private final Activity activity;
    private final boolean isCarousel;
    /**
     * One Picasso instance shared by every module holder of this card.
     */
    private final Picasso picasso;

    public CardDetailManager(Context context, CardDetail card, HashMap<String, ConfigSection> idSection, String sectionKey,
                             FragmentManager fragmentManager, LinearLayout container, LinearLayout upperContainer, Toolbar toolbar,
                             HashMap<String, ModuleStyle> idStyle, Activity activity, boolean isCarousel) {
        this.context = context;
        this.card = card;
        this.idSection = idSection;
        this.fragmentManager = fragmentManager;
        this.container = container;
        this.upperContainer = upperContainer;
        this.toolbar = toolbar;
        this.idStyle = idStyle;
        this.activity = activity;
        this.isCarousel = isCarousel;
        this.picasso = Picasso.with(context);

        // This runs inside the constructor, so the start section appears as soon as the manager
        // exists. sectionKey is both the fragment tag and the back-stack name. An unknown key
        // hands the Section a null config, which then shows no modules.
        fragmentManager.beginTransaction()
                .replace(container.getId(), Section.newInstance(idSection.get(sectionKey), this), sectionKey)
                .addToBackStack(sectionKey)
                .commit();
    }

    /**
     * Inflates each validated module of the section into layout and fills it with the card.
     */
    public void addModules(LayoutInflater inflater, LinearLayout layout, ConfigSection section) {
        for (Module module : section.getModules()) {
            // Each module gets its own holder view added straight to the LinearLayout, with no
            // recycling between modules.
            final RecyclerView.ViewHolder holder = module.getViewHolder(inflater, layout);
            // The style key is the module's simple class name. For example, a BasicInfo module
            // uses the style stored under "BasicInfo", and a missing entry leaves the view
            // unstyled.
            applyStyle(holder.itemView, idStyle.get(module.getClass().getSimpleName()));
            layout.addView(holder.itemView);
            // Holders that are not ModuleHolder are still added but never receive the card data.
            if (holder instanceof ModuleHolder)
                ((ModuleHolder) holder).configure(card, picasso, activity, this, this);
        }
    }

    private void applyStyle(View view, ModuleStyle style) {
        // Only the DARK main style changes anything, painting the card-detail black. Any other
        // value, or no style at all, keeps the layout's own background.
        if (style != null && ModuleMainStyle.DARK.getName().equals(style.getProperty(ModuleStyleProperty.MAIN_STYLE)))
            view.setBackgroundColor(Utils.getColor(context, R.color.black_menu_carddetail));
    }

    @Override
    public void loadUpperFragment(Fragment fragment) {
        // The upper container is made visible before the transaction so the entering fragment can
        // be seen. This method never hides it again.
        upperContainer.setVisibility(View.VISIBLE);
        // The same animation pair is used for entering and for popping, so Back slides the view
        // out to the right. The unnamed back-stack entry lets Back pop this fragment alone.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right)
                .replace(upperContainer.getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void goToSection(String sectionId) {
        final ConfigSection section = idSection.get(sectionId);
        // An unknown section id is ignored, and the current screen stays as it is.
        if (section == null)
            return;
        loadUpperFragment(Section.newInstance(section, this));
        // The title changes only when the activity is an AppCompatActivity that has a support
        // action bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null)
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(section.getTitle());
    }

    @Override
    public FragmentActivity getParentactivity() {
        // The cast is not checked, so the activity given to the constructor must be a
        // FragmentActivity.
        return (FragmentActivity) activity;
    }

    @Override
    public boolean isCarousel() {
        return isCarousel;
    }
}
