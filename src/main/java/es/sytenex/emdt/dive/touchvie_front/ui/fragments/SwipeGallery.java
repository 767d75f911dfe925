/*
 * Shows a card's images in a full-screen ViewPager that opens at the requested index, with an
 * optional rights notice. Each page is built lazily by the inner adapter from the image list in
 * the arguments. The list is read once per view creation and held by the adapter.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.carddetail.Image;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;

/**
 * Full-screen pager over a card's images ("IMAGES"), opened at "POSITION"; "DISCLAIMER" shows the
 * image rights notice under it.
 */
public class SwipeGallery extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.swipe_gallery, container, false);
        final Bundle args = getArguments();
        final ArrayList<Image> images = (ArrayList<Image>) args.getSerializable("IMAGES");

        final ViewPager pager = (ViewPager) view.findViewById(R.id.swipe_gallery_pager);
        // A missing image list becomes an empty one, so the adapter's getCount never sees null.
        pager.setAdapter(new ImagesAdapter(images != null ? images : new ArrayList<Image>()));
        // An absent POSITION reads as 0, which opens the first image.
        pager.setCurrentItem(args.getInt("POSITION"));

        final TextView disclaimer = (TextView) view.findViewById(R.id.swipe_gallery_disclaimer);
        disclaimer.setTypeface(Utils.getFont(getContext(), Utils.TypeFaces.LATO_ITALIC));
        // An absent DISCLAIMER key reads as false, and GONE also frees the notice's space.
        disclaimer.setVisibility(args.getBoolean("DISCLAIMER") ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Each page is a bare ImageView created on demand, and that view is also the page's key
     * object, so isViewFromObject is a plain identity check.
     */
    private class ImagesAdapter extends PagerAdapter {

        private final ArrayList<Image> images;

        ImagesAdapter(ArrayList<Image> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final Image image = images.get(position);
            // The full-size URL wins whenever it is non-null, and the thumbnail is used only when
            // it is null. If the chosen URL is null or empty, no load starts and the page stays
            // blank.
            final String url = image.getFull() != null ? image.getFull() : image.getThumb();
            if (url != null && !url.isEmpty())
                Picasso.with(container.getContext()).load(url).into(imageView);
            // The page must be attached to the container before it is returned, because the pager
            // only displays views the adapter adds.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed back is the ImageView returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }
    }
}
