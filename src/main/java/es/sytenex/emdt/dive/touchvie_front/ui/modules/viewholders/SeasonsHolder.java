/*
 * Builds the horizontal seasons module from the card's seasons container. configure turns each
 * SeasonsData into a SeasonRowData and installs a SeasonsAdapter with this holder as its listener.
 * When the adapter calls openChapters, the episodes are numbered and a SeasonList fragment is
 * opened through the stored CardDetailListener.
 */
package es.sytenex.emdt.dive.touchvie_front.ui.modules.viewholders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfContainer;
import es.sytenex.emdt.dive.backend.carddetail.CardDetail;
import es.sytenex.emdt.dive.backend.carddetail.Container;
import es.sytenex.emdt.dive.backend.carddetail.containers.Seasons;
import es.sytenex.emdt.dive.backend.carddetail.containers.SeasonsData;
import es.sytenex.emdt.dive.touchvie_front.R;
import es.sytenex.emdt.dive.touchvie_front.ui.fragments.SeasonList;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.CardDetailListener;
import es.sytenex.emdt.dive.touchvie_front.ui.listeners.SectionListener;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.adapters.SeasonsAdapter;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.ImageRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.SeasonRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.modules.data.TextRowData;
import es.sytenex.emdt.dive.touchvie_front.ui.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SeasonsHolder extends HorizontalListHolder implements SeasonsAdapter.SeasonsListener{

	protected ArrayList<ImageRowData> data;
    protected SeasonsAdapter adapter;
	/**
	 * Stored during configure so openChapters can open the fragment later; openChapters relies on
	 * configure having run first.
	 */
	protected CardDetailListener cardDetailListener;
    /**
     * Keeps the raw season list from the latest configure that found seasons.
     */
    protected ArrayList<SeasonsData> seasons;

	public SeasonsHolder(View itemView, String moduleName) {
		super(itemView);

		this.moduleName = moduleName;
	}

	@Override
	public void configure(CardDetail cardDetail, Picasso picasso, final Context context, final CardDetailListener cardDetailListener, SectionListener sectionListener) {
		super.configure(cardDetail, picasso, context, cardDetailListener, sectionListener);
		
		mContainer.setBackgroundColor(Utils.getColor(context, R.color.darkGrey));
        mTitle.setText(context.getResources().getString(R.string.CARD_MODULE_SEASONS));

		this.cardDetailListener = cardDetailListener;

        // "See all" is always hidden for seasons, whatever the number of seasons.
        mSeeAll.setVisibility(View.GONE);
		
		Container c = cardDetail.getContainer(TypeOfContainer.SEASONS.getName());
		if (c != null){
			Seasons seasons = (Seasons)c;
			// A missing or empty season list leaves the module without a new adapter.
			if (seasons.getData() !=null && seasons.getData().size() != 0){
				ArrayList<SeasonRowData> data = new ArrayList<>();
				int size = seasons.getData().size();
                this.seasons = seasons.getData();
				LinkedHashMap<Integer, ArrayList<MiniCard>> seasonsMap = new LinkedHashMap<>();

				for (int i = 0; i < size; i++) {
					SeasonsData ssd = (SeasonsData) seasons.getData().get(i);
					SeasonRowData s = new SeasonRowData();
					
					// Only the thumbnail is kept for the row image.
					s.setImage(ssd.getImage().getThumb());
					s.setYear(ssd.getYear());
					// The season index is passed as a string to the localized season_number
					// format, e.g. index 2 is passed as "2"; the bare number is also stored for
					// the listener.
					s.setSeason(context.getString(R.string.season_number, String.valueOf(ssd.getSeasonIndex())));
					s.setSeasonNr(String.valueOf(ssd.getSeasonIndex()));
                    s.setChapters(ssd.getChapters());

					data.add(s);
				}

                // This holder is passed as the SeasonsListener, so taps on a season lead back to
                // openChapters.
                super.setAdapter(new SeasonsAdapter(context, data, this));
			}
		}
		
		
	}

	@Override
	public void openChapters(ArrayList<MiniCard> episodes, String seasonNumber) {
		ArrayList<TextRowData> trd = new ArrayList<>();
        for (int i = 0; i < episodes.size(); i++) {
            TextRowData t = new TextRowData();
            t.setText(String.valueOf(i + 1) + " . " + episodes.get(i).getTitle());
            t.setCardId(episodes.get(i).getCardId());
            t.setCardType(episodes.get(i).getType());
            trd.add(t);
        }

		SeasonList f = new SeasonList();
        Bundle b = new Bundle();
        // The fragment gets the numbered rows and the season number; unlike the other list
        // fragments, it is given no carousel flag.
        b.putSerializable("ROW_DATA", trd);
        b.putString("SEASON", seasonNumber);
        f.setArguments(b);
        cardDetailListener.loadUpperFragment(f);
	}
}
