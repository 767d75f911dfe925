/*
 * Extends ProfileData with two booleans, an admin flag and a selected flag, both starting false
 * and each with its own getter and setter.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.restmanager.datawrappers.ProfileData;

public class ProfileChat extends ProfileData {

    boolean is_admin=false;
    boolean is_selected=false;

    public boolean is_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
