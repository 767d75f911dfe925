/*
 * Backs a list of a person's films. Position 0 is a header row whose text depends on whether the
 * list is for directing or acting, and each later position shows one RectangularImageRowData, so a
 * list position is always one more than its data index. Each data row shows an image loaded
 * through Picasso and a title joined from its parts. In acting lists only, it also shows a
 * subtitle in which parts with a card id and content become tappable colored links. Tapping the
 * image or a link posts an OpenCard event, with a card id and type, to FrontEventBusManager.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenCard;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.CardTextData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.RectangularImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.List;

public class FilmographyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<RectangularImageRowData> elements;
    private Typeface latoRegular;
    private Typeface latoSemibold;
    /**
     * Set only by the constructor. True picks the directed header text and hides the subtitle on
     * every data row.
     */
    boolean isDirector = false;

    private Picasso mPicasso;

    /**
     * Stores the caller's list itself, so the adapter reads whatever that list holds when getView
     * runs. The two fonts and the Picasso instance are fetched once here and shared by every row.
     */
    public FilmographyAdapter(Context context, List<RectangularImageRowData> elems, boolean director) {
        this.context = context;
        elements = elems;
        mInflater = LayoutInflater.from(context);
        latoRegular = Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR);
        latoSemibold = Utils.getFont(context, Utils.TypeFaces.LATO_SEMIBOLD);
        isDirector = director;

        mPicasso = Picasso.with(context);
    }

    /**
     * Tag for the header row. getView sets it but never reads it back, because position 0 is
     * inflated anew on each call.
     */
    public static class TitleHolder {
        TextView title;
    }

    /**
     * Per-view cache for data rows. imageWidth and imageHeight keep the image size from the
     * inflated layout, so a row with an image can undo the shrink left by a placeholder row that
     * used the same view.
     */
    public static class FilmographyItemHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
        int imageWidth;
        int imageHeight;
    }

    @Override
    public int getCount() {
        // The extra slot is the header. For example, 3 films give 4 positions: 0 for the header
        // and 1 to 3 for elements 0 to 2.
        return elements.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not a data row, so the row data has to come from the list
        // given to the constructor.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any convertView is dropped for the header and a new view is inflated each time, so only
        // data rows are recycled.
        if (position == 0) {

            convertView = mInflater.inflate(R.layout.rectangular_list_title_row, null);
            final FilmographyAdapter.TitleHolder holder = new FilmographyAdapter.TitleHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtv_title);
            holder.title.setTypeface(latoRegular);
            convertView.setTag(holder);

            holder.title.setText(isDirector ? context.getResources().getString(R.string.LITERAL_DIRECTED) : context.getResources().getString(R.string.LITERAL_ACTS_IN));

        } else {

            final FilmographyAdapter.FilmographyItemHolder holder;

            // A recycled view is reused only if its tag is a FilmographyItemHolder. A header view
            // handed back for a data position fails the instanceof test, and a new row is inflated
            // instead.
            if (convertView == null || !(convertView.getTag() instanceof FilmographyAdapter.FilmographyItemHolder)) {

                convertView = mInflater.inflate(R.layout.rimage_text_list, null);
                holder = new FilmographyAdapter.FilmographyItemHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.imgv_rimagetextlist_image);
                holder.imageWidth = holder.image.getLayoutParams().width;
                holder.imageHeight = holder.image.getLayoutParams().height;
                holder.title = (TextView) convertView.findViewById(R.id.txtv_rimagetextlist_title);
                holder.title.setTypeface(latoSemibold);
                holder.subtitle = (TextView) convertView.findViewById(R.id.txtv_rimagetextlist_subtitle);
                holder.subtitle.setTypeface(latoRegular);

                convertView.setTag(holder);

            } else {
                holder = (FilmographyAdapter.FilmographyItemHolder) convertView.getTag();
            }

            // Removes the header offset, so position 1 reads elements.get(0).
            final RectangularImageRowData row = elements.get(position - 1);

            if (row.getImage() == null || row.getImage().isEmpty()) {
                // Rows with no image shrink the view to the placeholder size; rows with an
                // image restore the inflated size.
                holder.image.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                holder.image.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.simageitems_image_nophoto);
                // Posting defers the load to a later turn of the UI thread, after the size change
                // above has been requested.
                holder.image.post(new Runnable() {
                    @Override
                    public void run() {
                        mPicasso.load(R.drawable.ico_nophoto_medium)
                                .into(holder.image);
                    }
                });
            } else {
                holder.image.getLayoutParams().height = holder.imageHeight;
                holder.image.getLayoutParams().width = holder.imageWidth;
                holder.image.post(new Runnable() {
                    @Override
                    public void run() {
                        // fit() sizes the image to the view, which is why the load waits in the
                        // posted Runnable rather than running during the bind.
                        mPicasso.load(row.getImage())
                                .fit().centerCrop()
                                .into(holder.image);
                    }
                });
            }

            // The listener is replaced on every bind so that it captures this row. It posts only
            // when the first title part exists and is marked as having content; otherwise a tap
            // does nothing.
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (row.getTitle() != null && row.getTitle().size() > 0 && row.getTitle().get(0).isHasContent()) {

                        OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), row.getCardId(), row.getType());
                        FrontEventBusManager.getInstance().post(openCard);
                    }
                }
            });

            if (row.getTitle() != null) {

                // Each title part is followed by a space, so parts "A" and "B" show as "A B " with
                // a trailing space. An empty list still leaves the title visible, with no text.
                StringBuilder title = new StringBuilder();

                for (int t = 0; t < row.getTitle().size(); t++) {

                    title.append(row.getTitle().get(t).getText());
                    title.append(" ");
                }

                holder.title.setText(title.toString());
                holder.title.setVisibility(View.VISIBLE);
            } else {

                holder.title.setText("");
                holder.title.setVisibility(View.GONE);
            }

            // Director lists never show a subtitle. Acting lists show one only if it has at least
            // one part.
            if (!isDirector && row.getSubtitle() != null && row.getSubtitle().size() > 0) {

                StringBuilder stringRow = new StringBuilder();

                // Non-null parts are joined with a space after each, as in the title. For example,
                // "as" and "Name" give "as Name ".
                for (int i = 0; i < row.getSubtitle().size(); i++) {
                    if (row.getSubtitle().get(i) != null) {
                        stringRow.append(row.getSubtitle().get(i).getText());
                        stringRow.append(" ");
                    }
                }

                SpannableString span = new SpannableString(stringRow.toString());

                // The regular font covers the whole text first; the click and color spans added
                // over it below change only behavior and color.
                span.setSpan(new CustomTypefaceSpan(latoRegular), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int version = Build.VERSION.SDK_INT;

                for (int i = 0; i < row.getSubtitle().size(); i++) {
                    // Only parts with a card id and with content become links. The other parts
                    // stay plain text.
                    if (row.getSubtitle().get(i) != null && row.getSubtitle().get(i).getCardId() != null && row.getSubtitle().get(i).isHasContent()) {

                        ClickableCharacter clickableSpan = new ClickableCharacter(row.getSubtitle().get(i).getCardId(), row.getSubtitle().get(i).getCardType());

                        // Both ends come from searching the joined text for this part's text, so
                        // the span starts at the first place that text appears. For "Name" in "as
                        // Name ", indexOf gives 3 and the span runs from 3 to 7.
                        int inicio = span.toString().indexOf(row.getSubtitle().get(i).getText());
                        int finals = span.toString().indexOf(row.getSubtitle().get(i).getText());

                        span.setSpan(clickableSpan, inicio, finals + row.getSubtitle().get(i).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The color span gets the same range as the click span, so each link is
                        // drawn in the emdt_earth color.
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Utils.getColor(context, R.color.emdt_earth));
                        inicio = span.toString().indexOf(row.getSubtitle().get(i).getText());
                        finals = span.toString().indexOf(row.getSubtitle().get(i).getText());
                        span.setSpan(foregroundColorSpan, inicio, finals + row.getSubtitle().get(i).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // LinkMovementMethod is what passes taps on the TextView to its ClickableSpans;
                // without it the links would draw but not respond.
                holder.subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                holder.subtitle.setText(span);

                holder.subtitle.setVisibility(View.VISIBLE);
            } else {

                // Clears and hides the subtitle so that a recycled view does not keep an earlier
                // row's links.
                holder.subtitle.setText("");
                holder.subtitle.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Link span for one subtitle part. It keeps the card id and type captured at bind time and
     * posts them in an OpenCard event when tapped.
     */
    private class ClickableCharacter extends ClickableSpan {

        String cardId;
        String type;

        public ClickableCharacter(String id, String type) {
            this.cardId = id;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            OpenCard openCard = new OpenCard(FrontEventBusIds.OPEN_CARD.getName(), cardId, type);
            FrontEventBusManager.getInstance().post(openCard);
        }

        /**
         * super is not called, so the span applies neither the default link color nor an
         * underline; the link color comes from the separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
