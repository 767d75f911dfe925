/*
 * Base for carousel entries: keeps the context and card given at construction, which subclasses
 * use to build a FrameLayout in createLayout.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import es.sytenex.emdt.dive.backend.MiniCard;

public abstract class CarouselView
{
    protected Context context;
    protected MiniCard card;


    public CarouselView(Context context, MiniCard card)
    {

        this.context = context;
        this.card = card;
    }

    public abstract FrameLayout createLayout();


}
