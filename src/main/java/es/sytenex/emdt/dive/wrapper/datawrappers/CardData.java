/*
 * Holds one card's content as plain fields with accessors: identity, locale, type, display text,
 * anchor position, and nested parts for structured data, title details, user info, context, blog
 * entries and product entries. CardData also inherits whatever state RestError carries.
 * SpecificInfo, Data, Containers, ContainerData and UserNoteData are non-static inner classes, so
 * each of their instances is bound to an enclosing CardData. Apart from accessors, clone() is the
 * only method with logic: it copies the card, then replaces each non-null nested object or array
 * with that object's own copy.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

import es.sytenex.emdt.dive.touchvie_client.account.errors.RestError;

import java.io.Serializable;

/**
 * This class is used to rappresent a container of touchvie info
 */
public class CardData extends RestError implements Serializable, Cloneable {
    /**
     * Identity and display fields read null or 0 until set. clone reassigns card_id, locale, type,
     * title, subtitle and image from the source card, while url and source keep whatever
     * super.clone gave the copy.
     */
    String card_id;
    String locale;
    int type;
    /**
     * Both flags start false and change only through setIs_exact and setIs_Selected. clone does
     * not set them explicitly, so the copy holds what super.clone produced.
     */
    boolean is_exact = false;
    boolean is_Selected = false;

    String title;
    String subtitle;
    String url;

    String source;
    String image;

    /**
     * The anchor coordinates have getters but no setters, so they read 0 unless code inside this
     * package writes the fields.
     */
    int anchor_x, anchor_y;

    /**
     * Each nested part below is null when absent. Getters return it as stored, so callers must
     * check for null before reading into it.
     */
    Data data;

    SpecificInfo specific_info;

    MovieCardUserInfo user_info;

    ContextData context;

    /**
     * clone copies blog_info and product_info one level deep: it makes a new array that holds the
     * same elements.
     */
    CardBlogInfoData [] blog_info;

    CardsProductInfoData[] product_info;

    /**
     * clone hands the copy the same String, which neither card can change.
     */
    String paginate_key;

    public boolean is_exact() {
        return is_exact;
    }

    public void setIs_exact(boolean is_exact) {
        this.is_exact = is_exact;
    }

    public boolean is_Selected() {
        return is_Selected;
    }

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getCardId() {
        return card_id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAnchor_x() {
        return anchor_x;
    }

    public int getAnchor_y() {
        return anchor_y;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setSpecific_info(SpecificInfo specific_info) {
        this.specific_info = specific_info;
    }

    public void setUser_info(MovieCardUserInfo user_info) {
        this.user_info = user_info;
    }

    public void setPaginate_key(String paginate_key) {
        this.paginate_key = paginate_key;
    }

    /**
     * Returns the stored array itself, not a copy, so writing an element through it changes this
     * card.
     */
    public CardsProductInfoData[] getProduct_info() {
        return product_info;
    }

    public void setProduct_info(CardsProductInfoData[] product_info) {
        this.product_info = product_info;
    }

    /**
     * Returns null when the card has no specific info.
     */
    public SpecificInfo getSpecificInfo() {
        return specific_info;
    }

    public MovieCardUserInfo getUserInfo() {
        return user_info;
    }

    public CardBlogInfoData[] getBlog_info() {
        return blog_info;
    }

    public void setBlog_info(CardBlogInfoData[] blog_info) {
        this.blog_info = blog_info;
    }

    public String getPaginateKey() {
        return paginate_key;
    }

    public ContextData getContext() {
        return context;
    }

    public void setContext(ContextData context) {
        this.context = context;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CardData clone = (CardData) super.clone();

        // Strings are immutable, so giving the copy the same String instances cannot let one card
        // change the other's text.
        clone.setCard_id(this.card_id);
        clone.setLocale(this.locale);
        clone.setType(this.type);
        clone.setTitle(this.title);
        clone.setSubtitle(this.subtitle);
        clone.setImage(this.image);

        if(this.data != null) {
            // Data.clone is just Object.clone, so the copied Data is a new object whose containers
            // array is the same array the original holds.
            clone.setData((Data) this.data.clone());
        }

        if(this.specific_info != null){
            // SpecificInfo.clone is shallow too, so events, cast, seasons and the other arrays
            // stay shared with the original.
            clone.setSpecific_info((SpecificInfo) this.specific_info.clone());
        }

        if(this.user_info != null){
            clone.setUser_info((MovieCardUserInfo) this.user_info.clone());
        }

        if(this.blog_info != null){
            // Cloning an array makes a new array of the same length that holds the same element
            // references. If blog_info holds [a, b], the copy gets a new array [a, b]. Replacing
            // slot 0 in the copy leaves the original alone, but editing a itself shows in both
            // cards.
            clone.setBlog_info((CardBlogInfoData[]) this.blog_info.clone());
        }

        if(this.product_info != null){
            // This is the same one-level copy as blog_info: a new array with shared
            // CardsProductInfoData elements.
            clone.setProduct_info((CardsProductInfoData[]) this.product_info.clone());
        }

        if(this.context != null){
            clone.setContext((ContextData) this.context.clone());
        }

        clone.setPaginate_key(this.paginate_key);

        return clone;
    }


    /**
     * As a non-static inner class, each instance keeps a hidden reference to the CardData it was
     * created with. Because the class is Serializable, that card is written along with it when it
     * is serialized.
     */
    public class SpecificInfo implements Serializable, Cloneable {
        Event[] events;
        /**
         * mean_score and season_index are boxed Floats, so they can be null. Unboxing a null into
         * a float throws NullPointerException.
         */
        Float mean_score;
        int year;
        String runtime;
        ActorData[] cast;
        /**
         * cast_nr, directors_nr and the filmography counts are separate ints. Nothing here keeps
         * them equal to the length of the matching array, so a count may differ from what the
         * array holds.
         */
        int cast_nr;
        ActorData[] directors;
        int directors_nr;
        String serie_title;
        ContainerAwards[] awards;
        SeasonDetailsData[] seasons;
        String genres[];
        boolean is_chapter;
        boolean touchvie_ready;
        /**
         * chapter_index is a String here while season_index is a Float, so callers handle each
         * type separately.
         */
        String chapter_index;
        Float season_index;
        String serie_id;
        FilmographyData [] director_filmography;
        int director_filmography_nr;
        FilmographyData [] actor_filmography;
        int actor_filmography_nr;

        public boolean getTouchvieReady(){
            return this.touchvie_ready;
        }
        public void setTouchvieReady(boolean touchvie_ready){
            this.touchvie_ready=touchvie_ready;
        }
        public Float getMeanScore(){
            return this.mean_score;
        }
        public void setMeanScore(Float mean_score){
            this.mean_score=mean_score;
        }
        public String getSerie_id(){ return this.serie_id;}
        public void setSerie_id(String serie_id){
            this.serie_id=serie_id;
        }
        public Float getSeason_index() {
            return season_index;
        }

        public void setSeason_index(Float season_index) {
            this.season_index = season_index;
        }
        public String getChapter_index(){return chapter_index;}
        public void setChapter_index(String chapter_index){
            this.chapter_index=chapter_index;
        }

        public String getRuntime() {
            return runtime;
        }

        public void setRuntime(String runtime) {
            this.runtime = runtime;
        }

        public Event[] getEvents() {
            return events;
        }

        public void setEvents(Event[] events) {
            this.events = events;
        }

        /**
         * year has no setter, so it stays 0 unless code in this package fills the field.
         */
        public int getYear() { return year; }

        /*Cast Information*/
        public ActorData[] getCast(){
            return cast;
        }
        public int getCast_nr(){
            return cast_nr;
        }

        /*Directors Information*/
        public ActorData[] getDirectors(){
            return directors;
        }
        public int getDirectors_nr(){
            return directors_nr;
        }

        /*Chapter Information*/
        public boolean is_chapter(){
            return is_chapter;
        }
        public String[] getGenres(){
            return genres;
        }
        public String getSerie_title(){
            return serie_title;
        }

        /*Awards Information*/
        public ContainerAwards[] getAwards(){
            return awards;
        }

        public void setAwards(ContainerAwards[] awards) {
            this.awards = awards;
        }

        /*Seasons Information*/
        public SeasonDetailsData[] getSeasons(){
            return seasons;
        }

        public void setSeasons(SeasonDetailsData[] seasons) {
            this.seasons = seasons;
        }

        public int getDirector_filmography_nr() {
            return director_filmography_nr;
        }

        public void setDirector_filmography_nr(int director_filmography_nr) {
            this.director_filmography_nr = director_filmography_nr;
        }

        public FilmographyData[] getActor_filmography() {
            return actor_filmography;
        }

        public void setActor_filmography(FilmographyData[] actor_filmography) {
            this.actor_filmography = actor_filmography;
        }

        public int getActor_filmography_nr() {
            return actor_filmography_nr;
        }

        public void setActor_filmography_nr(int actor_filmography_nr) {
            this.actor_filmography_nr = actor_filmography_nr;
        }

        public FilmographyData[] getDirector_filmography() {
            return director_filmography;
        }

        public void setDirector_filmography(FilmographyData[] director_filmography) {
            this.director_filmography = director_filmography;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Object.clone copies every field, including the hidden reference to the enclosing
            // card. A SpecificInfo cloned during CardData.clone therefore still points at the
            // original CardData. The three setters that follow assign values the copy already
            // holds, and events stays the same array in both.
            Object clone = super.clone();

            ((SpecificInfo) clone).setTouchvieReady(this.touchvie_ready);
            ((SpecificInfo) clone).setMeanScore(this.mean_score);
            ((SpecificInfo) clone).setEvents(this.events);
            return clone;
        }
    }

    /**
     * Non-static inner class that wraps the containers array. Its clone gives a new Data object
     * that shares the same array.
     */
    public class Data implements Serializable, Cloneable {
        Containers[] containers;

        public void setContainers(Containers[] containers) {
            this.containers = containers;
        }

        public Containers[] getContainers() {
            return containers;
        }
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();

        }
    }

    /**
     * Not Cloneable, so CardData.clone leaves Containers objects shared between the original and
     * the copy.
     */
    public class Containers implements Serializable {
        String type;
        String title;
        String type_data;
        String subtitle;

        /**
         * A container may carry both arrays, and either one is null if never filled.
         */
        ContainerData[] container_data;
        ContainerAwards[] container_awards;

        public void setContainer_awards(ContainerAwards[] container_awards) {
            this.container_awards = container_awards;
        }

        public void setContainer_data(ContainerData[] container_data) {
            this.container_data = container_data;
        }

        public void setType_data(String type_data) {
            this.type_data = type_data;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_data(){return type_data;}
        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getType() {
            return type;
        }

        public ContainerData[] getContainerData(){return container_data;}

        public ContainerAwards[] getContainerAwards(){return container_awards;}

    }

    /**
     * Every value except num_season and the two lists is a String, including lat, lng and zoom.
     * Callers parse numbers themselves and get null for any field that was not filled.
     */
    public class ContainerData implements Serializable{
        String title1;
        String title2;
        String title3;
        String subtitle;
        String text;
        String image;
        String lat;
        String lng;
        String zoom;
        String info;
        String id_card;
        String device;
        String release_date_text;
        String name;
        String value;
        String source;
        String title;
        String rating;
        String url;
        String link;
        String num_season_text;
        String overview;
        String trailer;
        /**
         * num_season is an int and reads 0 when unset, while the separate num_season_text reads
         * null.
         */
        int num_season;
        String release_date;

        /**
         * actor_list and chapter_list are stored and returned as given, with no copying.
         */
        CardMoviesActorsData[] actor_list;

        ChapterData[] chapter_list;

        public String getRating(){
            return rating;
        }

        public String getSource(){
            return source;
        }
        public String getUrl(){return url;}

        public String getLink(){return link;}

        public String getTitle(){
            return title;
        }

        public String getValue(){
            return value;
        }
        public String getLat(){return lat;}

        public String getLng(){return lng;}

        public String getZoom(){return zoom;}

        public String getImage(){return image;}

        public String getName(){return name;}

        public String getId_card(){return id_card;}

        public String getInfo(){return info;}

        public String getSubtitle(){return subtitle;}

        public String getText(){return text;}

        public String getTitle1(){return title1;}

        public String getTitle2(){return title2;}

        public String getTitle3(){return title3;}

        public String getDevice(){return device;}

        public String getRelease_date_text(){return release_date_text;}

        public int getNum_season(){return num_season;}

        public String getTrailer(){return trailer;}

        public String getNum_season_text(){return num_season_text;}

        public String getOverview(){return overview;}

        public CardMoviesActorsData[] getActor_list(){return actor_list;}

        public String getRelease_date(){return release_date;}

        public ChapterData[] getChapter_list(){return chapter_list;}

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setZoom(String zoom) {
            this.zoom = zoom;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public void setTitle3(String title3) {
            this.title3 = title3;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setRelease_date_text(String release_date_text) {
            this.release_date_text = release_date_text;
        }

        public void setNum_season(int num_season) {
            this.num_season = num_season;
        }

        public void setTrailer(String trailer) {
            this.trailer = trailer;
        }

        public void setNum_season_text(String num_season_text) {
            this.num_season_text = num_season_text;
        }

        public void setOverview(String overview) {
            this.overview = overview;
        }

        public void setActor_list(CardMoviesActorsData[] actor_list) {
            this.actor_list = actor_list;
        }

        public void setRelease_date(String release_date) {
            this.release_date = release_date;
        }

        public void setChapter_list(ChapterData[] chapter_list) {
            this.chapter_list = chapter_list;
        }
    }

    /**
     * A separate RestError subclass nested in CardData. As a non-static inner class, it can only
     * be created through an existing CardData instance.
     */
    public class UserNoteData extends RestError {
        /**
         * Package-private with no accessor, so only code in this package reads or writes it.
         */
        String user_note;

    }
}
