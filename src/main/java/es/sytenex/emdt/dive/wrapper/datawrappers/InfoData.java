package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * The info part of a legacy NotificationData; no field of it is read.
 */
public class InfoData implements Serializable {
}
