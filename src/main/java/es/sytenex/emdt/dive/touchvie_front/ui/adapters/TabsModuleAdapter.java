/*
 * Supplies a fragment pager with prebuilt Section fragments and their tab titles, matched by
 * index. getCount reads only sections, so sectionNames needs an entry at every index that sections
 * has.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import es.sytenex.emdt.dive.touchvie_front.ui.fragments.Section;

import java.util.ArrayList;

public class TabsModuleAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Section> sections;
    private final ArrayList<String> sectionNames;

    public TabsModuleAdapter(FragmentManager fm, ArrayList<Section> sections, ArrayList<String> sectionNames) {
        super(fm);
        this.sections = sections;
        this.sectionNames = sectionNames;
    }

    @Override
    public int getCount() {
        return this.sections.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Hands back the existing fragment from the list instead of creating a new one.
        return sections.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.sectionNames.get(position);
    }

}
