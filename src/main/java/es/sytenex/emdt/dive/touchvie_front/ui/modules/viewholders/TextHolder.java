/*
 * Base holder for text modules. It binds the shared layout views and renders a source footer under
 * the text. The constructor looks up each view once by id. Subclasses call manageSource with a
 * TextData to build the footer label as a styled SpannableString, in which the source name or URL
 * becomes a coloured, non-underlined link posting an OpenWeb event. The same call loads the source
 * image with Picasso and shows or hides the disclaimer. When the source has neither a name nor a
 * URL, the whole footer layout is hidden.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.containers.TextData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusIds;
import es.sytenex.emdt.dive.touchvie_front.eventbus.FrontEventBusManager;
import es.sytenex.emdt.dive.touchvie_front.eventbus.OpenWeb;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.other.CustomTypefaceSpan;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;
import es.sytenex.emdt.dive.touchvie_front.ui.views.ExpandableTextView;

public abstract class TextHolder extends ModuleHolder {

    protected TextView title;
    protected ExpandableTextView text;
    protected TextView link;
    protected ImageView more;
    protected TextView sourceLink;
    protected ImageView sourceImage;
    protected TextView disclaimer;
    protected RelativeLayout sourceLay;
    protected FrameLayout separator;
    protected LinearLayout container;
    protected CardView container2;

    /**
     * Views are found once here and kept in fields so manageSource and subclasses reuse them on
     * every bind; each cast expects the layout to use that widget type for the id.
     */
    public TextHolder(final View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.txtv_title);
        text = (ExpandableTextView)  itemView.findViewById(R.id.xtxtv_body);
        link = (TextView) itemView.findViewById(R.id.txtv_text_link);
        more = (ImageView) itemView.findViewById(R.id.imgv_text_more);
        sourceLink = (TextView) itemView.findViewById(R.id.txtv_footer_link);
        sourceImage = (ImageView) itemView.findViewById(R.id.imgv_footer_img);
        disclaimer = (TextView) itemView.findViewById(R.id.txtv_footer_disclaimer);
        sourceLay = (RelativeLayout) itemView.findViewById(R.id.rel_source_footer);
        separator = (FrameLayout) itemView.findViewById(R.id.flay_text_line);
        container = (LinearLayout) itemView.findViewById(R.id.llay_container);
        container2 = (CardView) itemView.findViewById(R.id.cview_container);
    }

    /**
     * Picks one of two footer forms: with a source name, the name is the link text; with only a
     * URL, the URL itself is shown and linked. context supplies strings, fonts and colours, and
     * pic loads the source image.
     */
    protected void manageSource(final TextData textData, final Context context, final Picasso pic, String source, final CardDetailListener cardDetailListener) {
        // The footer is filled only when a source exists with a name or a URL; otherwise the else
        // branch hides sourceLay.
        if (textData.getSource()!=null && (textData.getSource().getName()!=null || textData.getSource().getUrl()!=null)) {
            if (textData.getSource().getName()!=null) {
                // The label is the localized prefix, a space and the name; e.g. a 6-character
                // prefix and the name "Wiki" give an 11-character label.
                SpannableString span = new SpannableString(context.getResources().getString(R.string.CARD_MODULE_SOURCE) + " " + textData.getSource().getName());
                CustomTypefaceSpan fontS = new CustomTypefaceSpan(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
                // The regular font covers the whole label, from index 0 to its length.
                span.setSpan(fontS, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textData.getSource().getUrl()!=null) {
                    ClickableSpan clickableSpan = new ClickableSource(textData.getSource().getUrl());
                    // The link span starts at the first occurrence of the name in the label and
                    // ends after its length; in the example above it covers indices 7 to 11, so
                    // the prefix stays plain text.
                    span.setSpan(clickableSpan, span.toString().indexOf(textData.getSource().getName()), span.toString().indexOf(textData.getSource().getName()) + textData.getSource().getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Utils.getColor(context,R.color.emdt_earth));
                    span.setSpan(colorSpan, span.toString().indexOf(textData.getSource().getName()), span.toString().indexOf(textData.getSource().getName()) + textData.getSource().getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod makes the TextView deliver taps to the ClickableSpan;
                    // without it the span is drawn but does not react.
                    sourceLink.setMovementMethod(LinkMovementMethod.getInstance());
                    // The source image gets its own listener posting the same OpenWeb event, so
                    // tapping the image also opens the URL.
                    sourceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenWeb open = new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(),textData.getSource().getUrl());
                            FrontEventBusManager.getInstance().post(open);
                        }
                    });
                }
                sourceLink.setText(span);
                // A null or empty image string hides the image view.
                if (textData.getSource().getImage()!=null && !textData.getSource().getImage().isEmpty()) {
                    pic.load(textData.getSource().getImage()).into(sourceImage);
                    sourceImage.setVisibility(View.VISIBLE);
                    // Only this branch gives the loaded image a pale grey background.
                    sourceImage.setBackgroundColor(Utils.getColor(context,R.color.paleGrey2));
                }
                else
                    sourceImage.setVisibility(View.GONE);
                // The disclaimer is shown in italics only when present; otherwise its view is
                // hidden.
                if (textData.getSource().getDisclaimer()!=null) {
                    disclaimer.setText(textData.getSource().getDisclaimer());
                    disclaimer.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_ITALIC));
                    disclaimer.setVisibility(View.VISIBLE);
                }
                else
                    disclaimer.setVisibility(View.GONE);
            }
            else {
                // Here the name is null, so the outer check guarantees a non-null URL and the
                // inner test below always passes; the label is the prefix, a space and the URL.
                SpannableString span = new SpannableString(context.getResources().getString(R.string.CARD_MODULE_SOURCE) + " " + textData.getSource().getUrl());
                CustomTypefaceSpan fontS = new CustomTypefaceSpan(Utils.getFont(context, Utils.TypeFaces.LATO_REGULAR));
                span.setSpan(fontS, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textData.getSource().getUrl()!=null) {
                    // Span bounds come from the first occurrence of the URL in the label, so only
                    // the URL part is clickable and coloured.
                    span.setSpan(new ClickableSource(textData.getSource().getUrl()), span.toString().indexOf(textData.getSource().getUrl()), span.toString().indexOf(textData.getSource().getUrl()) + textData.getSource().getUrl().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Utils.getColor(context,R.color.emdt_earth));
                    span.setSpan(colorSpan, span.toString().indexOf(textData.getSource().getUrl()), span.toString().indexOf(textData.getSource().getUrl()) + textData.getSource().getUrl().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // In this branch the text is set inside the URL check, after the link spans
                    // have been added.
                    sourceLink.setText(span);
                    sourceLink.setMovementMethod(LinkMovementMethod.getInstance());
                    sourceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenWeb open = new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(),textData.getSource().getUrl());
                            FrontEventBusManager.getInstance().post(open);
                        }
                    });
                }
                if (textData.getSource().getImage()!=null && !textData.getSource().getImage().isEmpty()) {
                    pic.load(textData.getSource().getImage()).into(sourceImage);
                    sourceImage.setVisibility(View.VISIBLE);
                }
                else
                    sourceImage.setVisibility(View.GONE);
                if (textData.getSource().getDisclaimer()!=null) {
                    disclaimer.setText(textData.getSource().getDisclaimer());
                    disclaimer.setTypeface(Utils.getFont(context, Utils.TypeFaces.LATO_ITALIC));
                    disclaimer.setVisibility(View.VISIBLE);
                }
                else
                    disclaimer.setVisibility(View.GONE);
            }
        }
        else {
            sourceLay.setVisibility(View.GONE);
        }
    }

    /**
     * Span that posts an OpenWeb event with the URL it was built with when its text is tapped.
     */
    private class ClickableSource extends ClickableSpan {
        String url;

        ClickableSource(String url) {
            this.url=url;
        }

        @Override
        public void onClick(View widget) {
            OpenWeb open = new OpenWeb(FrontEventBusIds.OPEN_WEB.getName(),url);
            FrontEventBusManager.getInstance().post(open);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, neither the underline nor the default link colour is
            // applied; the colour comes from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }
}
