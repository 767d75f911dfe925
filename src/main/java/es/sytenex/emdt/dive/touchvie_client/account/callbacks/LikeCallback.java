/*
 * Reports like outcomes: the liked state with an ImageView, the liked mini cards, or a RestError
 * for either call.
 */
package es.sytenex.emdt.dive.touchvie_client.account.callbacks;

import android.widget.ImageView;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public interface LikeCallback {

    void onsetLike(boolean isLiked, ImageView view);
    void onSetLikeError(RestError error);
    void onLikesReceived(MiniCard[] likes);
    void onLikesError(RestError error);
}
