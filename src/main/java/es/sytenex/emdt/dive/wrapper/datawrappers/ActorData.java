package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * Extends RestError so a failed request can come back in the same object type as a filled actor.
 */
public class ActorData extends RestError implements Serializable {

	/**
	 * Field names follow the response keys, so the getters use two naming styles for the same
	 * data.
	 */
	private String actor_id;
	private String image;
	private String secondary_name;
	private int anchor_y;
	private int anchor_x;

	private String name;

	private String paginate_key;


	/**
	 * Gets the actor_id.
	 *
	 * @return the actor_id
	 */
	public String getActorId() {
		return actor_id;
	}
	/**
	 * Gets the image.
	 *
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * Gets the secondary_name.
	 *
	 * @return the secondary_name
	 */
	public String getSecondaryName() {
		// Same field as getSecondary_name; both accessors are kept for callers using either name.
		return secondary_name;
	}

	/**
	 * Gets the paginate_key.
	 *
	 * @return the paginate_key
	 */
	public String getPaginate_key(){
		return paginate_key;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Gets the anchor_x.
	 *
	 * @return the anchor_x
	 */
	public int getAnchor_x(){
		return anchor_x;
	}

	/**
	 * Gets the anchor_y.
	 *
	 * @return the anchor_y
	 */
	public int getAnchor_y(){
		return anchor_y;
	}
	/**
	 * Gets the secondary_name.
	 *
	 * @return the secondary_name
	 */
	public String getSecondary_name(){
		return secondary_name;
	}

	/**
	 * Sets the actor_id.
	 *
	 * @param actor_id
	 *            the new actor_id
	 */
	public void setActor_id(String actor_id) {
		this.actor_id = actor_id;
	}
	/**
	 * Sets the image.
	 *
	 * @param image
	 *            the new image
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Sets the anchor_x.
	 *
	 * @param anchor_x the new anchor_x
	 */
	public void setAnchor_x(int anchor_x) {
		this.anchor_x = anchor_x;
	}

	/**
	 * Sets the anchor_y.
	 *
	 * @param anchor_y the new anchor_y
	 */
	public void setAnchor_y(int anchor_y) {
		this.anchor_y = anchor_y;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the secondary_name.
	 *
	 * @param secondary_name
	 *            the new secondary_name
	 */
	public void setSecondary_name(String secondary_name) {
		this.secondary_name = secondary_name;

	}

	/**
	 * Sets the paginate_key.
	 *
	 * @param paginate_key
	 *            the new paginate_key
	 */
	public void setPaginate_key(String paginate_key) {
		this.paginate_key = paginate_key;
	}
}
