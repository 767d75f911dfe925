/*
 * Lays out every item of an Adapter as direct children of a LinearLayout, with no scrolling or
 * view recycling. setList stores the adapter and builds the children, and notifyDataSetChanged
 * rebuilds them from the stored adapter. Between items it inserts either the given separator or,
 * when none is given, a black line of stroke thickness. When separators are off, items sit back to
 * back.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

public class LinearListLayout extends LinearLayout
{

    private Adapter list;
    private int separatorColor=-1;
    private OnClickListener listener;

    public LinearListLayout(Context context)
    {
        super(context);
    }

    public LinearListLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LinearListLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Clears all children first, so calling it again replaces the previous items, and a null
     * adapter leaves the layout empty. With three items and separators on, the layout ends with
     * five children: item, separator, item, separator, item.
     */
    public void setList(Adapter list, boolean hasSeparator, View separator)
    {
        this.list = list;
        this.removeAllViews();
        if (this.list != null)
        {
            if(hasSeparator)
            {
                if (separator != null)
                {
                    for (int i = 0; i < this.list.getCount(); i++)
                    {
                        // No convertView and no parent are passed, so the adapter builds a fresh
                        // view for each item on every rebuild.
                        View view = list.getView(i, null, null);
                        this.addView(view);
                        // A separator follows every item except the last, so separators only fall
                        // between items.
                        if (i < this.list.getCount() - 1)
                            this.addView(separatorFor(separator));
                    }

                }
                else
                    for (int i = 0; i < this.list.getCount(); i++)
                    {
                        View view = list.getView(i, null, null);
                        this.addView(view);
                        if (i < this.list.getCount() - 1)
                        {
                            FrameLayout line = new FrameLayout(getContext());
                            line.setBackgroundColor(Utils.getColor(getContext(), R.color.emdt_black));

                            FrameLayout.LayoutParams p;
                            // The line spans the layout's cross axis and is one stroke dimension
                            // thick along its main axis, so vertical lists get horizontal rules
                            // and horizontal lists get vertical ones.
                            if (this.getOrientation() == VERTICAL)
                                p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.stroke));
                            else
                                p = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.stroke), FrameLayout.LayoutParams.MATCH_PARENT);

                            line.setLayoutParams(p);

                            this.addView(line);
                        }

                    }
            }
            else
            {
                for (int i = 0; i < this.list.getCount(); i++)
                {
                    View view = list.getView(i, null, null);
                    this.addView(view);
                }
            }
        }
    }

    /**
     * Relies on an adapter already set through setList; without one it only clears the children.
     * The separator choice is passed in again on each call rather than remembered from setList.
     */
    public void notifyDataSetChanged(boolean addSeparator, View separator, Context context)
    {

        this.removeAllViews();
        if (list != null)
        {

            if (addSeparator)
            {
                if (separator != null)
                {
                    for (int i = 0; i < list.getCount(); i++)
                    {
                        View view = list.getView(i, null, null);
                        this.addView(view);
                        if (i < list.getCount() - 1)
                            this.addView(separatorFor(separator));
                    }
                }
                else
                {
                    for (int i = 0; i < list.getCount(); i++)
                    {

                        View view = list.getView(i, null, null);
                        this.addView(view);
                        if (i < list.getCount() - 1)
                        {
                            FrameLayout line = new FrameLayout(getContext());

                            FrameLayout.LayoutParams p;
                            if (this.getOrientation() == VERTICAL)
                                p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.stroke));
                            else
                                p = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.stroke), FrameLayout.LayoutParams.MATCH_PARENT);
                            line.setLayoutParams(p);

                            line.setBackgroundColor(Utils.getColor(getContext(), R.color.emdt_black));
                            this.addView(line);


                        }
                    }
                }
            }
            else
            {
                // Without separators, each item's child index equals its adapter position, so
                // inserting at i appends the items in order.
                for (int i = 0; i < list.getCount(); i++)
                    this.addView(list.getView(i, null, null), i);
            }
        }
    }

    /**
     * The given separator for the first gap; a View has only one parent, so each later gap gets a
     * plain view with the separator's size and background.
     */
    private View separatorFor(View separator)
    {
        if (separator.getParent() == null)
            return separator;
        View copy = new View(getContext());
        // generateLayoutParams turns the separator's params into LinearLayout params and keeps
        // their width and height.
        copy.setLayoutParams(generateLayoutParams(separator.getLayoutParams()));
        if (separator.getBackground() != null)
            copy.setBackground(separator.getBackground().getConstantState().newDrawable());
        return copy;
    }

    public void setStyle(int resourceId)
    {

        this.separatorColor = resourceId;
    }

    public void setlistener(OnClickListener listener)
    {

        this.listener = listener;
    }


}
