package es.sytenex.emdt.dive.wrapper.datawrappers;

import java.io.Serializable;

/**
 * A blog entry of a legacy CardData (blog_info); no field of it is read.
 */
public class CardBlogInfoData implements Serializable {
}
