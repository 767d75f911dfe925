/*
 * Abstracts the requests the front makes: mini cards for a scene's cast names and interactions,
 * liking or unliking a card, and fetching a card's detail. Each method returns a boolean and
 * delivers its data through the given callback; CarouselThread keeps the instance in a static
 * field set by init.
 */
package es.sytenex.emdt.dive.touchvie_client.interfaces;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import es.sytenex.emdt.dive.touchvie_client.account.callbacks.CardCallback;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.LikeCallback;
import es.sytenex.emdt.dive.touchvie_client.account.callbacks.MiniCardCallback;

import java.util.ArrayList;

public interface SdkFrontInterface extends Parcelable {

    public boolean getFrontMiniCard(ArrayList<String> castNames, String idx_scene, ArrayList<String> interactions, MiniCardCallback callback);

    /**
     * The ImageView travels with the request, and LikeCallback.onsetLike also receives an
     * ImageView.
     */
    public boolean setFrontLike(String cardKey, ImageView likeImageView, LikeCallback callback);

    public boolean deleteFrontLike(String cardKey, ImageView likeImageView, LikeCallback callback);

    public boolean getFrontCard(String cardKey, CardCallback callback, boolean includeRelations);

    public static final Creator CREATOR = new Creator() {

        @Override
        public SdkFrontInterface createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public SdkFrontInterface[] newArray(int i) {
            return new SdkFrontInterface[0];
        }
    };

}
