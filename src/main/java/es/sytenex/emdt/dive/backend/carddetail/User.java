/*
 * Stores two per-user flags, liked and synchronized, as a Serializable bean with plain accessors.
 */
package es.sytenex.emdt.dive.backend.carddetail;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Both flags are primitive booleans, so they default to false when they are never set.
     */
    boolean is_liked;
    boolean has_synchronized;

    public boolean isLiked() {
        return is_liked;
    }

    public void setIsLiked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isHasSynchronized() {
        return has_synchronized;
    }

    public void setHasSynchronized(boolean has_synchronized) {
        this.has_synchronized = has_synchronized;
    }
}
