/*
 * Audio carousel: it runs the base playback loop unchanged, and its constructor clears its area
 * map and registers the object with BlackBoard a second time, as the base constructor already did.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class CarouselAudio extends Carousel{

	private CarouselAudio instance = null;
	
	private Context context;
	
	// Areas
	private HashMap<Integer, RelativeLayout> areasBackground = new HashMap<Integer, RelativeLayout>();
	
	public CarouselAudio(CarouselAlgoListener listener) {
		super(listener);
		// Singleton
		instance = this;
		areasBackground.clear();
		BlackBoard.getInstance().setCarousel(instance);
	}

}
