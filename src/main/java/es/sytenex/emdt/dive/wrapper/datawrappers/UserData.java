package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * The author of a legacy opinion or context; no field of it is read.
 */
public class UserData implements Serializable {
}
