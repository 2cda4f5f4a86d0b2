/*
 * Pairs a SingleItemModel with an image URL and two integer positions. All four are set through
 * the constructor and can be changed afterward by setters.
 */
package com.home.tvod.model;

public class CardItem {
    private String mImageUrl;

    /**
     * Both positions have package visibility, so same-package code can read or write them without
     * the accessors. Nothing here checks their range.
     */
    int position;
    int adaptorPosition;

    SingleItemModel singleSectionItems;

    public void setSingleSectionItems(SingleItemModel singleSectionItems) {
        this.singleSectionItems = singleSectionItems;
    }

    public int getAdaptorPosition() {

        return adaptorPosition;
    }

    public void setAdaptorPosition(int adaptorPosition) {
        this.adaptorPosition = adaptorPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SingleItemModel getSingleSectionItems() {
        return singleSectionItems;
    }

    public CardItem(SingleItemModel singleSectionItems,String imageUrl, int position, int adaptorPosition) {

        mImageUrl = imageUrl;
        // The two int positions follow the URL in argument order, so swapping them still compiles.
        this.position = position;
        this.adaptorPosition = adaptorPosition;
        this.singleSectionItems = singleSectionItems;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
}
