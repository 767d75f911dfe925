/*
 * Shows one section of a card detail. newInstance puts the section config and its
 * CardDetailManager in plain fields. Each onCreateView inflates a fresh layout and calls back into
 * the manager to add that section's modules.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.builders.ConfigSection;
import es.sytenex.emdt.dive.touchvie_front.ui.managers.CardDetailManager;

/**
 * One section of a card detail: the section's modules one under the other, built by the
 * card's CardDetailManager each time the view is created.
 */
public class Section extends Fragment {

    private ConfigSection section;
    private CardDetailManager manager;

    /**
     * The fields are set directly, not through the arguments bundle, so they live only as long as
     * this instance. A fresh instance created without this method has both fields null.
     */
    public static Section newInstance(ConfigSection section, CardDetailManager manager) {
        final Section fragment = new Section();
        fragment.section = section;
        fragment.manager = manager;
        return fragment;
    }

    public ConfigSection getSection() {
        return section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.section, container, false);
        final LinearLayout modules = (LinearLayout) view.findViewById(R.id.section_modules);
        // With a null section or manager, the layout is returned with no modules. Modules are
        // added again on every view creation, for example on returning from the back stack, but
        // always into a newly inflated layout, so they are not duplicated.
        if (section != null && manager != null)
            manager.addModules(inflater, modules, section);
        return view;
    }
}
