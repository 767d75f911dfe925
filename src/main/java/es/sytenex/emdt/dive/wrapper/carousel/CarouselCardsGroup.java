package es.sytenex.emdt.dive.wrapper.carousel;

import java.util.ArrayList;

/**
 * The carousel cards of a subscene that share one offset, or one of the special cards (feedback,
 * share, empty scene) shown at that offset.
 */
public class CarouselCardsGroup {

	/**
	 * CARDS is a plain group of carousel cards; the others stand for one special card.
	 */
	public enum GroupType {
		CARDS,
		FEEDBACK,
		SCENE_INITIAL_FEEDBACK,
		SHARE,
		EMPTY_SCENE
	}

	/**
	 * getCarouselCards returns this list itself, so a caller's changes to it change the group.
	 */
	private final ArrayList<CarouselCard> carouselCards = new ArrayList<>();
	private float offset;
	/**
	 * A new group is a plain CARDS group at offset 0 until set otherwise.
	 */
	private GroupType type = GroupType.CARDS;

	public void addCarouselCard(CarouselCard carouselCard) {
		carouselCards.add(carouselCard);
	}

	public ArrayList<CarouselCard> getCarouselCards() {
		return carouselCards;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public GroupType getType() {
		return type;
	}

	public void setType(GroupType type) {
		this.type = type;
	}
}
