package es.sytenex.emdt.dive.wrapper.carousel;

import java.util.ArrayList;

/**
 * Scope of the carousel: the current subscene and the first grade subscenes around it.
 *
 */
public class Scope {
	/** Index of the current subscene */
	private int currentIndex = -1;
	/** Current subscene */
	private SubSceneData currentScene = null;
	/** subscenes within the first grade limit around the current one */
	private ArrayList<SubSceneData> firstGradeSubScenes;

	Scope() {
		currentIndex = -1;
		currentScene = null;
		firstGradeSubScenes = new ArrayList<SubSceneData>();
	}

	/**
	 * Gets the current index.
	 *
	 * @return The current index
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Checks the change of scene.
	 *
	 * @return true if the subscene at the current offset differs from the current index
	 */
	public boolean checkChangeOfScene() {

		// Zero doubles as both the first subscene and the fallback for an offset outside every
		// range, so a gap between subscenes reports a change to index 0.
		int currentindex = getCurrentSubscene();
		// Only the stored index is updated here; the scope itself is rebuilt only when updateScope
		// is called afterwards.
		if (currentindex != currentIndex) {
			currentIndex = currentindex;
			return true;
		}
		return false;
	}

	public boolean isCurrentsubscene(SubSceneData scene){
		return (currentScene==scene)?true:false;
	}
	/**
	 * Gets the current subscene.
	 *
	 * @return The index of the subscene at the current offset, or 0 if none contains it
	 */
	public int getCurrentSubscene() {
		int currentindex = 0;
		float offset = BlackBoard.offset;
		// Ranges are inclusive at both ends, so an offset on a shared boundary resolves to the
		// earlier subscene.
		for (int i = 0; i < MovieData.chunk.getSubscenes().length; i++) {
			if ((offset >= MovieData.chunk.getSubscenes()[i].getStart())
					&& (offset <= MovieData.chunk.getSubscenes()[i].getEnd())) {
				return i;
			}
		}
		return currentindex;

	}
	
	/**
	 * gets the subscene number from an offset
	 * @param offset the offset to look up
	 * @return the index of the subscene containing the offset, or 0 if none contains it
	 */
	public int getSubsceneFromOffset(float offset) {
		int currentindex = 0;
		for (int i = 0; i < MovieData.chunk.getSubscenes().length; i++) {
			if ((offset >= MovieData.chunk.getSubscenes()[i].getStart())
					&& (offset <= MovieData.chunk.getSubscenes()[i].getEnd())) {
				return i;
			}
		}
		return currentindex;

	}

	/**
	 * Gets the current subscene data.
	 *
	 * @return the current scene data
	 */
	public SubSceneData getCurrentSubsceneData() {

		return currentScene;

	}

	/**
	 * Updates the scope around the current index.
	 *
	 */
	public void updateScope() {
		// The clear is locked on the list, but the adds below are not, so the lock only serves
		// callers that also synchronize on it.
		synchronized (firstGradeSubScenes) {
			firstGradeSubScenes.clear();
		}
		if (Carousel.getInstance()!=null && Carousel.getInstance().getMovieData()!=null &&
				Carousel.getInstance().getMovieData().getGenericManager()!=null) {
			Carousel.getInstance().getMovieData().getGenericManager().deleteMeasures();
		}
		SubSceneData last = currentScene;
		// Requires currentIndex to be a valid index; the initial -1 makes this get fail.
		currentScene = Carousel.getInstance().getMovieData().subscenes.get(currentIndex);
		int firstindex = 0;
		int lastindex = 0;

		// Example: index 1 with limit 3 clamps the window start to 0; index 5 with limit 3 starts
		// at 2.
		if (currentIndex - BlackBoard.getInstance().firstGradeSubSceneLimit <= 0) {
			firstindex = 0;
		} else {
			firstindex = currentIndex - BlackBoard.getInstance().firstGradeSubSceneLimit;
		}

		// With lastindex equal to the list size the inclusive loop goes one past the end, which
		// the size check inside the loop skips.
		if (currentIndex + BlackBoard.getInstance().firstGradeSubSceneLimit >= Carousel.getInstance().getMovieData().subscenes.size()) {

			lastindex = Carousel.getInstance().getMovieData().subscenes.size();
		} else {
			lastindex = currentIndex + BlackBoard.getInstance().firstGradeSubSceneLimit;
		}

		for (int count = firstindex; count <= lastindex; count++) {

			if (count != currentIndex) {
				if (count < Carousel.getInstance().getMovieData().subscenes.size()) {
					firstGradeSubScenes.add(Carousel.getInstance().getMovieData().subscenes.get(count));
				}
			}

		}

		// The current subscene is built before its neighbours.
		storeLevel3Data();
		storeLevel2Data();
		// The previous scene is reinitialised only after the new ones are built, and only when it
		// is a different instance.
		if (last != null && currentScene != last){
			last.reinit();
		}
	}


	/**
	 * Builds the current subscene.
	 */
	private void storeLevel3Data() {
		currentScene.buildSubScene(false);
	}

	/**
	 * Builds the first grade subscenes in the scope.
	 */
	private void storeLevel2Data() {
		for (int i = 0; i < firstGradeSubScenes.size(); i++) {

			firstGradeSubScenes.get(i).buildSubScene(false);
		}
	}

	
	/** checks if the current subscene is built
	 *
	 * @return true if the current subscene is built
	 */
	public boolean isCurrentSubsceneBuilt(){
		return currentScene.isBuildDone();
	}

	/** builds the cards of a subscene identified by subscene number
	 * @param index
	 * if the index is greater than the current index it becomes the current index
	 */
	public void getSubsceneCards(int index) {

		// The current index, with its subscene, only moves forward here; a lower index builds its
		// cards but leaves the index unchanged.
		if ( index>currentIndex){
			currentIndex = index;
			currentScene = Carousel.getInstance().getMovieData().subscenes.get(index);
		}
		Carousel.getInstance().getMovieData().subscenes.get(index).buildSubScene(true);
	}

	/** 
	 * Updates the current subscene.
	 */
	public void update(){
		currentScene.update();
	}

	/**
	 * Destroy. Clears the first grade subscenes.
	 */
	public void destroy() {
		synchronized (firstGradeSubScenes) {
			firstGradeSubScenes.clear();
		}
	}

}
