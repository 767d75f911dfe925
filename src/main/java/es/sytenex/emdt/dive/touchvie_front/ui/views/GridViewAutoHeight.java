/*
 * Grid that measures tall enough to show every row instead of limiting itself to the height
 * offered. The size is Integer.MAX_VALUE shifted right by two because a MeasureSpec keeps its mode
 * in the top two bits, which leaves 30 bits for the size.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewAutoHeight extends GridView
{

    public GridViewAutoHeight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GridViewAutoHeight(Context context)
    {
        super(context);
    }

    public GridViewAutoHeight(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Measure with a very large AT_MOST height so the grid shows all of its rows
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
