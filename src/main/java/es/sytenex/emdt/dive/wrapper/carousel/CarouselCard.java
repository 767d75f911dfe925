/*
 * A carousel card: it holds an id, a time offset, a subscene, the card payload with the type
 * derived from it, an image URL with two coordinates, and relations. Callers fill it through the
 * constructors, addMicroCardData or the setters, and getRelations groups the relations by type
 * when it is first called.
 */
package es.sytenex.emdt.dive.wrapper.carousel;

import es.sytenex.emdt.dive.backend.MiniCard;
import es.sytenex.emdt.dive.backend.TypeOfCard;
import es.sytenex.emdt.dive.common.datawrappers.GenericCardData;
import es.sytenex.emdt.dive.common.datawrappers.HighlightCardData;
import es.sytenex.emdt.dive.common.datawrappers.MicroCardData;
import es.sytenex.emdt.dive.common.datawrappers.RelationsData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CarouselCard implements Serializable, Cloneable {
	private int id;
	private float offset;
	private Integer subsceneId;
	private boolean dubber;
	protected TypeOfCard typeOfCard;
	private MiniCard data;
	private String url;
	private int url_x;
	private int url_y;
	private RelationsData[] relations;
	/**
	 * Cache built on the first getRelations call that finds relations; null until then.
	 */
	private HashMap<String, ArrayList<RelationsData>> contentTypeRelations = null;
	
	public CarouselCard(){
	}
	
	public CarouselCard(GenericCardData data) {
		this.id = data.getId();
		this.offset = data.getOffset();
	}

	/**
	 * Highlights carry no offset here, so it is set to 0.
	 */
	public CarouselCard(HighlightCardData data) {
		this.id = data.getId();
		this.offset = 0;
	}
	
	/**
	 * Overwrites the id and offset that a constructor set, and fills the URL fields.
	 */
	public void addMicroCardData(MicroCardData microcardData) {
		this.id = microcardData.getId();
		this.offset = microcardData.getOffset();
		this.url=microcardData.getUrl();
		this.url_x=microcardData.getUrl_x();
		this.url_y=microcardData.getUrl_y();
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	public float getOffset() {
		return offset;
	}
	public void setOffset(float offset) {
		this.offset = offset;
	}
	
	public boolean isDubber() {
		return dubber;
	}

	public void setDubber(boolean dubber) {
		this.dubber = dubber;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field shallowly, so the relations array and the relations
        // cache are shared with the original; the setters that follow write the same values again.
        CarouselCard carruselCard = (CarouselCard)super.clone();
        carruselCard.setId(this.id);
        carruselCard.setOffset(this.offset);
        carruselCard.setDubber(this.dubber);
        carruselCard.setTypeOfCard(this.getTypeOfCard());
        // addData also sets typeOfCard from the data, so it is only called when data is present.
        if (this.getData() != null)
        	carruselCard.addData(this.getData());
        carruselCard.setUrl(this.url);
        carruselCard.setUrl_x(this.url_x);
        carruselCard.setUrl_y(this.url_y);
        carruselCard.setRelations(this.relations);
        carruselCard.setSubscene(this.subsceneId);
        return carruselCard; //return the cloned object
     }
	
	public Integer getSubscene() {
		return subsceneId;
	}
	public void setSubscene(Integer subscene) {
		this.subsceneId = subscene;
	}
	public TypeOfCard getTypeOfCard() {
		return typeOfCard;
	}

	public void setTypeOfCard(TypeOfCard typeOfCard) {
		this.typeOfCard = typeOfCard;
	}

	public void destroy(){
		
	}
	
	/**
	 * The type always follows the data; passing null throws a NullPointerException from
	 * data.getType().
	 */
	public void addData(MiniCard data) {
		this.data = data;
		this.typeOfCard = TypeOfCard.getTypeOfCard(data.getType());
	}

	public MiniCard getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUrl_x() {
		return url_x;
	}

	public void setUrl_x(int url_x) {
		this.url_x = url_x;
	}

	public int getUrl_y() {
		return url_y;
	}

	public void setUrl_y(int url_y) {
		this.url_y = url_y;
	}

	public RelationsData[] getRelations() {
		return relations;
	}

	public void setRelations(RelationsData[] relations) {
		this.relations = relations;
	}
	
	/**
	 * Returns null when there are no relations or when no relation has the requested type. For
	 * relations typed a, b, a, the cache becomes a holding the first and third and b holding the
	 * second, so a request for a returns those two.
	 */
	public ArrayList<RelationsData> getRelations(String rel_type){
		ArrayList<RelationsData> contentType = null;
		if (relations == null || relations.length == 0)
			return contentType;
		contentType = new ArrayList<RelationsData>();
		if (contentTypeRelations == null){
			contentTypeRelations = new HashMap<String, ArrayList<RelationsData>>();
			for (RelationsData relation : relations){
				if (!contentTypeRelations.containsKey(relation.getRel_type()))
					contentTypeRelations.put(relation.getRel_type(), new ArrayList<RelationsData>());
				
				contentTypeRelations.get(relation.getRel_type()).add(relation);
			}
		}
		
		return contentTypeRelations.get(rel_type);
	}
}
