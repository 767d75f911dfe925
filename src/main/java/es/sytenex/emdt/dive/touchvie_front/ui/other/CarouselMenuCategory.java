package es.sytenex.emdt.dive.touchvie_front.ui.other;

/**
 * Categorías de las opciones del carrusel
 */
public enum CarouselMenuCategory {
	/**
	 * Actores y personajes
	 */
	ACTOR_CHARACTER,
	/**
	 * Moda y belleza
	 */
	FASHION_BEAUTY,
	/**
	 * Música
	 */
	MUSIC,
	/**
	 * Trivial
	 */
	TRIVIA,
	/**
	 * Vehículos y más
	 */
	VEHICLES_AND_MORE,
	/**
	 * Lugares y viajes
	 */
	LOCATIONS_AND_TRAVEL,
	/**
	 * Sin categoría asignada
	 */
	OTHER,
	/**
	 * Iconos orientativos de categoría para las películas
	 */
	MOVIE,
	/**
	 * Merchandising
	 */
	MERCHANDISING
}
