/*
 * Holds one chunk of a movie's card timeline: version, movie id, length, and card arrays grouped
 * as subscenes, generics, highlights, movie contexts, related and related off movie. Extending
 * RestError lets it carry error fields too. It has only getters.
 */
package es.sytenex.emdt.dive.common.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

public class ChunkData extends RestError{
	
	CardDictionary[] cards;
	int version;
	String movie_id;
	float length;
	SubsceneData[] subscenes;
	GenericCardData[] generics;
	HighlightCardData[] highlights;
	GlobalCardData[] movie_contexts;
	RelatedData[] related;
	RelatedOffMovieData[] related_off_movie;

	public RelatedOffMovieData[] getRelated_off_movie() {
		return related_off_movie;
	}

	public int getVersion() {
		return version;
	}

	public String getMovieId() {
		return movie_id;
	}

	public float getLength() {
		return length;
	}

	/**
	 * Getters return the stored arrays themselves, so changes made by callers show in the chunk;
	 * any array never filled is null.
	 */
	public CardDictionary[] getCards() {
		return cards;
	}

	public GlobalCardData[] getMovie_contexts() {
		return movie_contexts;
	}

    public SubsceneData[] getSubscenes() {
        return subscenes;
    }

    public GenericCardData[] getGenerics() {
        return generics;
    }

    public HighlightCardData[] getHighlights() {
        return highlights;
    }

    public RelatedData[] getRelated() {
        return related;
    }
}
