package es.sytenex.emdt.dive.touchvie_front.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import es.sytenex.emdt.dive.touchvie_front.ui.listeners.ExpandableListener;

/**
 * Text view that shows its text trimmed to a few lines; when expandable, changeStatus (or a tap,
 * if clickable) switches to the full text and back. The text is given as simple HTML (line breaks
 * as &lt;br&gt;). The listener hears true when the whole text is visible and false while it is
 * trimmed.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int TRIM_LINES = 4;

    private boolean expandable = true;
    private boolean expanded = false;
    private boolean isClickable = true;
    private ExpandableListener listener;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // END ellipsis marks the cut on the last trimmed line, and hasHiddenText checks the
        // ellipsis count of the last line.
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps are gated here; a direct call to changeStatus still toggles.
                if (isClickable) {
                    changeStatus();
                }
            }
        });
    }

    public void setText(String text) {
        // Null clears the view. Html.fromHtml turns <br> into '\n', which the count in
        // hasHiddenText uses before layout.
        super.setText(text != null ? Html.fromHtml(text) : null);
        applyState();
        // The line count is known only once laid out: tell the listener again then.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionDone(!isTextTrimmed());
                }
            }
        });
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // Changing expandability always resets to the trimmed state.
        this.expanded = false;
        applyState();
    }

    public void setExpandableListener(ExpandableListener listener) {
        this.listener = listener;
    }

    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    /**
     * Switches between the trimmed and the full text.
     */
    public void changeStatus() {
        // A non-expandable view keeps its state and the listener is not told.
        if (!expandable) {
            return;
        }
        expanded = !expanded;
        applyState();
        if (listener != null) {
            listener.onActionDone(!isTextTrimmed());
        }
    }

    /**
     * @return true while part of the text is hidden.
     */
    public boolean isTextTrimmed() {
        return !expanded && hasHiddenText();
    }

    private void applyState() {
        // Integer.MAX_VALUE lifts the line limit when expanded.
        setMaxLines(expanded ? Integer.MAX_VALUE : TRIM_LINES);
    }

    /**
     * Whether the trimmed view leaves text out: from the layout once laid out, else from the
     * text's line breaks.
     */
    private boolean hasHiddenText() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            // Before layout, only explicit breaks count: "a\nb\nc\nd\ne" gives 5 lines, more than
            // 4, so it is trimmed. Long lines that would wrap are not counted here.
            int lines = 1;
            CharSequence text = getText();
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    lines++;
                }
            }
            return lines > TRIM_LINES;
        }
        int lines = layout.getLineCount();
        // Laid out: text is hidden if there are more lines than the limit, if the last shown line
        // ends before the text does, or if that line was ellipsized.
        return lines > TRIM_LINES || layout.getLineEnd(lines - 1) < getText().length()
                || layout.getEllipsisCount(lines - 1) > 0;
    }
}
