/*
 * Supplies a fixed list of five help rows to a RecyclerView, each row a title and a body string
 * from resources. createHelpViewHolder inflates the same row layout for every position, and
 * bindViewHolder picks the string pair by position.
 */
package es.sytenex.emdt.dive.ui.fragments.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.ui.utils.UiUtils;

public class SettingsHelpAdapter extends RecyclerView.Adapter {

    /**
     * Kept only to resolve the help strings in bindViewHolder.
     */
    private final Context context;
    private final Typeface titleTypeface;
    private final Typeface bodyTypeface;

    public SettingsHelpAdapter(Context ctx) {
        context = ctx;
        titleTypeface = UiUtils.getTypeface(ctx, UiUtils.FontType.LATO_BOLD);
        bodyTypeface = UiUtils.getTypeface(ctx, UiUtils.FontType.LATO_REGULAR);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
        bindViewHolder((SettingsHelpViewHolder) viewHolder, p);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHelpViewHolder(viewGroup, viewType);
    }

    /**
     * The viewType is ignored because every row uses the same layout.
     */
    public SettingsHelpViewHolder createHelpViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_settings_help_row, parent, false);
        return new SettingsHelpViewHolder(v);
    }

    /**
     * Fonts are reapplied on every bind, and the position selects the string pair: position 0
     * shows SETTINGS_HELP_TITLE_1 with SETTINGS_HELP_1, and position 4 shows the fifth pair. A
     * position outside 0 to 4 matches no case and leaves the row's texts unchanged.
     */
    public void bindViewHolder(SettingsHelpViewHolder viewHolder, int p) {
        viewHolder.title.setTypeface(titleTypeface);
        viewHolder.body.setTypeface(bodyTypeface);
        switch (p) {
            case 0:
                viewHolder.title.setText(context.getString(R.string.SETTINGS_HELP_TITLE_1));
                viewHolder.body.setText(context.getString(R.string.SETTINGS_HELP_1));
                break;
            case 1:
                viewHolder.title.setText(context.getString(R.string.SETTINGS_HELP_TITLE_2));
                viewHolder.body.setText(context.getString(R.string.SETTINGS_HELP_2));
                break;
            case 2:
                viewHolder.title.setText(context.getString(R.string.SETTINGS_HELP_TITLE_3));
                viewHolder.body.setText(context.getString(R.string.SETTINGS_HELP_3));
                break;
            case 3:
                viewHolder.title.setText(context.getString(R.string.SETTINGS_HELP_TITLE_4));
                viewHolder.body.setText(context.getString(R.string.SETTINGS_HELP_4));
                break;
            case 4:
                viewHolder.title.setText(context.getString(R.string.SETTINGS_HELP_TITLE_5));
                viewHolder.body.setText(context.getString(R.string.SETTINGS_HELP_5));
                break;
        }
    }

    /**
     * Must stay equal to the number of cases in bindViewHolder. A larger count would show rows
     * whose texts are never set by this adapter.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * Looks up the title and body views once, so binding does not search the row each time.
     */
    public static class SettingsHelpViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView body;

        SettingsHelpViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.fragment_settings_help_row_title);
            body = (TextView) itemView.findViewById(R.id.fragment_settings_help_row_body);
        }
    }
}
