/*
 * Stores a favourite entry's image, name, permalink and content type ID as strings, set in the
 * constructor and changeable by setters.
 */
package com.home.tvod.model;

public class FavoriteItem {
    private String tvimage;
    /**
     * Public, so the name can also be changed without going through setName.
     */
    public String name;
    private String permalink;
    private String contentTypeIdStr;

    public String getContentTypeIdStr() {
        return contentTypeIdStr;
    }

    public void setContentTypeIdStr(String contentTypeIdStr) {
        this.contentTypeIdStr = contentTypeIdStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTvimage() {
        return tvimage;
    }

    public void setTvimage(String tvimage) {
        this.tvimage = tvimage;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    /**
     * The argument order is image, name, permalink, type ID. GridItem takes permalink before name,
     * so take care when copying calls between the two types.
     */
    public FavoriteItem(String tvimage, String name, String permalink, String contentTypeIdStr) {
        this.tvimage = tvimage;
        this.permalink = permalink;
        this.name = name;
        this.contentTypeIdStr = contentTypeIdStr;

    }
}
