/*
 * Declares the callbacks through which the steps of a feedback flow pass their state and data to a
 * single implementer. The implementer must also be Parcelable, so it can travel in an Android
 * Bundle or Intent.
 */
package es.sytenex.emdt.dive.network.listeners;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import es.sytenex.emdt.dive.network.datawrappers.FeedbackStepOneData;

import java.util.ArrayList;

public interface FeedbackListener extends Parcelable{
    void setTopBarButtons(int newState);
    void setEmailStepOne(String email);
    void setFeedbackStepOneData(FeedbackStepOneData data);
    /**
     * Step two delivers emails and bitmaps as two separate lists, while step three receives its
     * emails as one String.
     */
    void setFeedbackStepTwoData(ArrayList<String> emails, ArrayList<Bitmap> bitmaps);
    void isFeedbackStepOneOK();
    void isFeedbackStepThreeOK(String feedback, String emails);

    @Override
    int describeContents();

    @Override
    void writeToParcel(Parcel dest, int flags);

    Creator CREATOR = new Creator(){

        @Override
        public FeedbackListener createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public FeedbackListener[] newArray(int size) {
            return new FeedbackListener[0];
        }
    };
}
