/*
 * Image view whose height follows its width: the width spec is passed for both dimensions, so an
 * exact 200-pixel width also yields an exact 200-pixel height and grid cells stay square.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareGridViewItem extends AppCompatImageView
{
    public SquareGridViewItem(Context context)
    {
        super(context);
    }

    public SquareGridViewItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareGridViewItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }

}
