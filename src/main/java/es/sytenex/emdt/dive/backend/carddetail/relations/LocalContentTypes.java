package es.sytenex.emdt.dive.backend.carddetail.relations;

/**
 * Tipos de contenido de uso local.
 */
public class LocalContentTypes {
    /**
     * These keys are used only on the client and stay apart from the server's ContentTypes values.
     */
    public final static String FASHION_OFF_MOVIE = "fashion_off_movie";
	public final static String HOME_OFF_RELATION = "home_off_relation";
}
