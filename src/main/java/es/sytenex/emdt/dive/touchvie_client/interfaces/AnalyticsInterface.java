/*
 * Lets front code ask the host for the current screen name and send tracking events with named
 * parameters; being Parcelable, an implementation can be written to a Parcel or Bundle.
 */
package es.sytenex.emdt.dive.touchvie_client.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public interface AnalyticsInterface extends Parcelable {

    public String getCurrentScreenName();

    public void sendFrontTrackEvent(String event, HashMap<String, Object> parameters);


    public static final Creator CREATOR = new Creator() {

        @Override
        public AnalyticsInterface createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public AnalyticsInterface[] newArray(int i) {
            return new AnalyticsInterface[0];
        }
    };

}
