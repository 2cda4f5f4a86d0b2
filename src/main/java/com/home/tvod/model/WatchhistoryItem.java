/*
 * Holds one watch-history entry. All six values are fixed by the constructor and there are no
 * setters. posterurl is stored but has no getter, so only the TV poster can be read back.
 */
package com.home.tvod.model;

import java.util.ArrayList;

/**
 * One watched title: name, banner and TV poster, content type, permalink and its season list.
 */
public class WatchhistoryItem {
    private String name;
    private String posterurl;
    private String tvposter;
    private String contenttypeid;
    private String permalink;
    /**
     * The list passed to the constructor is kept as it is and getSeason returns that same object,
     * so a change made through either reference shows through the other.
     */
    private ArrayList<String> season;

    public String getName() {
        return name;
    }

    public String getTvposter() {
        return tvposter;
    }

    public String getContenttypeid() {
        return contenttypeid;
    }

    public String getPermalink() {
        return permalink;
    }

    public ArrayList<String> getSeason() {
        return season;
    }

    public WatchhistoryItem(String name, String posterurl, String tvposter, String contenttypeid, String permalink, ArrayList<String> season) {
        this.name = name;
        this.posterurl = posterurl;
        this.tvposter = tvposter;
        this.contenttypeid = contenttypeid;
        this.permalink = permalink;
        this.season = season;
    }
}
