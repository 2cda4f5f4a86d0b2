/*
 * Describes one content item with ten strings: title, permalink, poster image, story, genre,
 * content type ID, rating, release date, banner and duration. All are set together by the
 * constructor and each can be replaced by a setter. None are parsed, so a date, rating or duration
 * is text in whatever form the source gave. CardItem holds one of these as the item behind a card.
 */
package com.home.tvod.model;

public class SingleItemModel {
    private String title;

    private String permalink;

    private String posterimage;

    private String story;

    private String movieGenre;

    private String contentTypeId;

    private String rating;

    private String relesedate;

    private String contentbanner;

    /**
     * Kept as a string like the other fields, so any arithmetic on it needs parsing first.
     */
    private String vdoduration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getPosterimage() {
        return posterimage;
    }

    public void setPosterimage(String posterimage) {
        this.posterimage = posterimage;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getMovieGenre() {
        return movieGenre;
    }

    public void setMovieGenre(String movieGenre) {
        this.movieGenre = movieGenre;
    }

    public String getRelesedate() {
        return relesedate;
    }

    public void setRelesedate(String relesedate) {
        this.relesedate = relesedate;
    }

    public String getContentbanner() {
        return contentbanner;
    }

    public void setContentbanner(String contentbanner) {
        this.contentbanner = contentbanner;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVdoduration() {
        return vdoduration;
    }

    public void setVdoduration(String vdoduration) {
        this.vdoduration = vdoduration;
    }

    /**
     * The parameter order differs from the field order: content type ID comes before genre, and
     * rating sits near the end, after release date and banner. Since every parameter is a String,
     * a misordered call still compiles and fills the wrong fields.
     */
    public SingleItemModel(String title, String permalink, String posterimage, String story, String contentTypeId, String movieGenre, String relesedate, String contentbanner, String rating, String vdoduration) {
        this.title = title;
        this.permalink = permalink;
        this.posterimage = posterimage;
        this.rating = rating;
        this.story = story;
        this.contentTypeId = contentTypeId;
        this.movieGenre = movieGenre;
        this.relesedate = relesedate;
        this.contentbanner = contentbanner;
        this.rating = rating;
        this.vdoduration = vdoduration;
    }
}
