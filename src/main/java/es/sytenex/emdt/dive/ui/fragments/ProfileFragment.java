/*
 * Shows the user's liked cards in a two-column staggered grid and loads them page by page through
 * RestManager.getLikes, with this fragment as the callback. onResume asks for the first page with
 * a null paginate key. Scrolling down near the end asks for the next page, keyed by the last
 * card's paginate key. The loading and endReached flags gate those requests, and onLikesReceived
 * and onLikesError clear them and switch between the grid and the empty-state text. The host, when
 * it is a Dive, gets card clicks through the adapter and drives the toolbar; the device, like and
 * profile callbacks do nothing.
 */
package es.sytenex.emdt.dive.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytenex.emdt.dive.R;
import es.sytenex.emdt.dive.analytics.AnalyticsKeys;
import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.callbacks.CardClickListener;
import es.sytenex.emdt.dive.network.eventsmanager.AnalyticsManager;
import es.sytenex.emdt.dive.restmanager.RestManager;
import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;
import es.sytenex.emdt.dive.restmanager.listeners.LikesListener;
import es.sytenex.emdt.dive.restmanager.listeners.ProfileListener;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;
import es.sytenex.emdt.dive.ui.activities.Dive;
import es.sytenex.emdt.dive.ui.fragments.adapters.MiniCardAdapter2;
import es.sytenex.emdt.dive.ui.utils.UiUtils;
import es.sytenex.emdt.dive.ui.utils.views.SpacingItemDecoration;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ProfileFragment extends Fragment
      implements LikesListener, ProfileListener
{
      /**
       * Created in onCreate and handed to the adapter in onCreateView; onLikesReceived clears it
       * for a first page, appends every page, then notifies the adapter.
       */
      private ArrayList<MiniCard>        cards;
      private MiniCardAdapter2           cardsAdapter;
      /**
       * Set in onAttach only when the context is a Dive, otherwise null; onResume checks for null
       * before touching the toolbar.
       */
      private CardClickListener          hostListener;
      /**
       * Set to this in onCreateView and passed as the callback to every getLikes call.
       */
      private ProfileFragment            likesListener = null;
      /**
       * Starts true so that no scroll-triggered page load runs before onResume's first request
       * answers. Set back to false when likes arrive or the request fails, so a request that never answers blocks
       * further paging.
       */
      private boolean                    loading       = true;
      /**
       * Stops scroll paging once true: set when a page is empty or when its first card carries
       * HTTP 200, and reset by onResume.
       */
      private boolean                    endReached    = false;
      private RecyclerView               cardsView;
      private TextView                   emptyView;
      /**
       * lastVisibleItem holds the laid-out child count and prefetchCount the first visible
       * position; their sum is compared with the item count, e.g. 8 children + position 12 >= 20
       * items starts a load.
       */
      private int                        lastVisibleItem, totalItemCount, prefetchCount;
      
      public static ProfileFragment newInstance()
      {
            ProfileFragment fragment = new ProfileFragment();
            
            return fragment;
      }
      
      @Override
      public void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            
            // Needed so onCreateOptionsMenu runs and can clear the menu.
            setHasOptionsMenu(true);
            
            // Built here, before onCreateView gives it to the adapter, so the adapter never gets
            // null.
            cards = new ArrayList<>();
      }
      
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
            likesListener = this;
            
            Typeface typeface         = UiUtils.getTypeface(getContext(), UiUtils.FontType.LATO_REGULAR);
            View     contentView      = inflater.inflate(R.layout.fragment_profile, container, false);
            emptyView = (TextView) contentView.findViewById(R.id.profile_no_cards);
            emptyView.setTypeface(typeface);
            
            cardsView = (RecyclerView) contentView.findViewById(R.id.profile_recyclerview);
            cardsView.setHasFixedSize(true);
            
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            cardsView.setLayoutManager(layoutManager);
            cardsView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.minicards_separation)));
            
            // onAttach runs before onCreateView, so hostListener is already set when the adapter
            // receives it.
            cardsAdapter = new MiniCardAdapter2(getContext(), cards, hostListener);
            cardsView.setAdapter(cardsAdapter);
            cardsView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                  @Override
                  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                  {
                        // Load the next page of likes when scrolling down near the end of the list
                        if (dy > 0 && !endReached)
                        {
                              lastVisibleItem = layoutManager.getChildCount();
                              totalItemCount = layoutManager.getItemCount();
                              // Returns one position per span; only the first span's is used.
                              int data[] = layoutManager.findFirstVisibleItemPositions((int[]) null);
                              if ((data != null) && (data.length > 0)) prefetchCount = data[0];
                              // The non-empty check is required because the request reads the last
                              // card's paginate key.
                              if (!loading && cards != null && cards.size() > 0 && lastVisibleItem + prefetchCount >= totalItemCount)
                              {
                                    loading = true;
                                    RestManager.getInstance().getLikes("false", cards.get(cards.size() - 1).getPaginate_key(), likesListener);
                              }
                        }
                  }
            });
            
            return contentView;
      }
      
      @Override
      public void onResume()
      {
            super.onResume();
            
            // Every resume reloads from the start; the null key below makes onLikesReceived
            // replace the list rather than append to it.
            loading = true;
            endReached = false;
            RestManager.getInstance().getLikes("false", null, likesListener);
            
            if (hostListener != null)
            {
                  hostListener.showToolbar();
                  hostListener.setToolbarTitle(getString(R.string.PROFILE_TITLE));
                  hostListener.showProfileToolbar();
            }
            
            // Analytics
            HashMap<String, Object> params = new HashMap<>();
            // The screen event records the current wall-clock time in milliseconds under the
            // time-spent key.
            params.put(AnalyticsKeys.NAME, "my_cards");
            params.put(AnalyticsKeys.FROM, AnalyticsKeys.NULL_FIELD);
            params.put(AnalyticsKeys.FROM_BUTTON, AnalyticsKeys.NULL_FIELD);
            params.put(AnalyticsKeys.TIME_SPENT_IN_FROM_SCREEN, System.currentTimeMillis());
            AnalyticsManager.getInstance().sendTrackEvent(AnalyticsKeys.SCREEN, params);
      }
      
      @Override
      public void onAttach(Context context)
      {
            super.onAttach(context);
            // The cast assumes Dive implements CardClickListener.
            if (context instanceof Dive) hostListener = (CardClickListener) context;
      }
      
      @Override
      public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
      {
            super.onCreateOptionsMenu(menu, inflater);
            // Clearing leaves the toolbar with no items from the host or other fragments.
            menu.clear();
      }
      
      @Override
      public boolean onOptionsItemSelected(MenuItem item)
      {
            switch (item.getItemId())
            {
                  case android.R.id.home:
                        getActivity().onBackPressed();
                        return true;
            }
            return super.onOptionsItemSelected(item);
      }
      
      @Override
      public void onLikesReceived(MiniCard[] result, String json_key)
      {
            // Responses arriving after the fragment has been detached are dropped.
            if (!isAdded()) return;
            
            if (result != null && result.length > 0)
            {
                  endReached = (result[0].getHttpCode() == HttpURLConnection.HTTP_OK);
                  // A null key marks a first page, matching onResume's request, so old cards are
                  // discarded before adding.
                  if (json_key == null) cards.clear();
                  Collections.addAll(cards, result);
                  
                  if (cards.size() > 0)
                  {
                        cardsView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                  }
                  else
                  {
                        cardsView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                  }
                  cardsAdapter.notifyDataSetChanged();
                  loading = false;
            }
            else
            {
                  // An empty page ends paging; the empty text replaces the grid only on a first
                  // page, so cards already shown stay visible.
                  loading = false;
                  endReached = true;
                  if (json_key == null)
                  {
                        cardsView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                  }
            }
      }
      
      @Override
      public void onLikesError(RestError e)
      {
            if (!isAdded()) return;
            
            loading = false;
            // Loaded cards stay on screen; endReached is left untouched, so a later scroll can
            // request the page again.
            if (cards.isEmpty())
            {
                  cardsView.setVisibility(View.GONE);
                  emptyView.setVisibility(View.VISIBLE);
            }
      }
      
      /**
       * Device, like and profile callbacks have no effect on this screen.
       */
      @Override
      public void onDeviceResponse()
      {
      }
      
      @Override
      public void onDeviceError(RestError e)
      {
      }
      
      @Override
      public void onsetLike(boolean like)
      {
      }
      
      @Override
      public void onSetLikeError(RestError e)
      {
      }
      
      @Override
      public void onProfileReceived(ProfileData response)
      {
            
      }
      
      @Override
      public void onProfileReceivedError(RestError code)
      {
            
      }
}
