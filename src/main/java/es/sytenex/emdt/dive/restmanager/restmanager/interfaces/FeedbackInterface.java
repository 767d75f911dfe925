package es.sytenex.emdt.dive.restmanager.restmanager.interfaces;

import android.graphics.Bitmap;

import es.sytenex.emdt.dive.restmanager.listeners.FeedbackListener;

import java.util.ArrayList;

/**
 * The interface FeedbackInterface.
 */
public interface FeedbackInterface {

    /**
     * Sends the feedback.
     *
     * @param category The category as an integer
     * @param subcategory The recommendation's subcategory
     * @param email The user's email
     * @param comments The comments
     * @param usedTools - The array containing the used Tools
     * @param userToken The user's access token
     * @param appVersion The app version
     * @param operatingSystem The operating system
     * @param stars The rate value
     * @param listener The listener
     * @return true, if successful
     */
    boolean sendFeedback(int category, String subcategory, String email, String comments, ArrayList<String> usedTools,
                         String userToken, String appVersion, String operatingSystem, double stars, FeedbackListener listener);

    /**
     * Sends the feedback image.
     *
     * @param bitmap The image.
     * @param userToken The user's access token.
     * @param app_id  the app id.
     * @param listener The listener.
     * @return true, if successful
     */
    boolean sendFeedbackImage(Bitmap bitmap, String userToken, int app_id, FeedbackListener listener);
}
