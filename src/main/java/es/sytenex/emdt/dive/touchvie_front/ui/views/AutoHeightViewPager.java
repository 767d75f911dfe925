/*
 * Sizes the pager to the measured height of one child rather than the height it is offered.
 * reMeasureCurrentPage stores a child index and requests layout, and onMeasure then measures that
 * child and passes its height on as an exact spec. With no child at that index, or if measuring
 * throws, the incoming spec is kept.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightViewPager extends ViewPager
{

    private int mCurrentPagePosition = 0;

    public AutoHeightViewPager(Context context)
    {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try
        {
            View child = getChildAt(mCurrentPagePosition);
            if (child != null)
            {
                // UNSPECIFIED lets the child report its full content height instead of one clipped
                // to the pager's bounds.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int h = child.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void reMeasureCurrentPage(int position)
    {
        mCurrentPagePosition = position;
        requestLayout();
    }
}
