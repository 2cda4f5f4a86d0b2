/*
 * Describes one grid entry by image, permalink, name and content type ID, plus a selection flag
 * that callers can toggle.
 */
package com.home.tvod.model;

public class GridItem {
    private String tvImage;
    private  String permalink;
    private String   name;
    private String contentTypeIdStr;
    /**
     * Defaults to false, so the four-argument constructor yields an unselected item.
     */
    private boolean isSelected=false;

    /**
     * The argument order here is image, permalink, name, type ID, unlike FavoriteItem and
     * MylibraryItem, which put name before permalink. All are Strings, so the compiler will not
     * catch a swap.
     */
    public GridItem(String tvImage, String permalink, String name, String contentTypeIdStr) {
        this.tvImage = tvImage;
        this.permalink = permalink;
        this.name = name;
        this.contentTypeIdStr = contentTypeIdStr;
    }

    /**
     * Same as the first constructor, but also sets the selection state directly.
     */
    public GridItem(String tvImage, String permalink, String name, String contentTypeIdStr, boolean isSelected) {
        this.tvImage = tvImage;
        this.permalink = permalink;
        this.name = name;
        this.contentTypeIdStr = contentTypeIdStr;
        this.isSelected=isSelected;
    }

    public String getTvImage() {
        return tvImage;
    }

    public void setTvImage(String tvImage) {
        this.tvImage = tvImage;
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

    public String getContentTypeIdStr() {
        return contentTypeIdStr;
    }

    public void setContentTypeIdStr(String contentTypeIdStr) {
        this.contentTypeIdStr = contentTypeIdStr;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
