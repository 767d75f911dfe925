package headerfooter;

import android.support.annotation.LayoutRes;

/**
 * Stand-in for the footer item of a RecyclerView header/footer wrapper library whose artifact
 * could not be identified (the app calls it under shrunk names only): a footer made from a layout
 * resource, shown by WrapperRecyclerAdapter after the wrapped adapter's items.
 */
public class FooterItem {

    private final int layoutRes;

    private FooterItem(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static FooterItem fromLayout(@LayoutRes int layoutRes) {
        return new FooterItem(layoutRes);
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
