/*
 * Keeps a library entry's poster, name, permalink and content type ID as strings, set together in
 * the constructor and changeable by setters.
 */
package com.home.tvod.model;

public class MylibraryItem {
    private String tvposter;

    private String permalink;

    /**
     * Public, so it can be written directly as well as through setName.
     */
    public String name;

    private String contenttypeid;

    public String getTvposter() {
        return tvposter;
    }

    public void setTvposter(String tvposter) {
        this.tvposter = tvposter;
    }

    public String getContenttypeid() {
        return contenttypeid;
    }

    public void setContenttypeid(String contenttypeid) {
        this.contenttypeid = contenttypeid;
    }


    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The order is poster, name, permalink, type ID, matching FavoriteItem.
     */
    public MylibraryItem(String tvposter, String name, String permalink, String contenttypeid) {
        this.tvposter = tvposter;

        this.permalink = permalink;

        this.name = name;

        this.contenttypeid = contenttypeid;
    }
}
