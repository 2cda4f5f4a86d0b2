/*
 * Unchanging record of one category entry: all eleven values are set once by the constructor, and
 * there are no setters. The first four describe the category itself, and the rest describe the
 * content behind it. Rating, release year and duration are strings too, so no parsing happens
 * here.
 */
package com.home.tvod.model;

/**
 * One category tile: the category's own id, name, image and permalink, followed by the details of
 * the content behind it (blank for content types other than 1 to 4).
 */
public class CategoryItemModel {
    private String categoryId;
    private String categoryName;
    private String categoryImage;
    private String cpermalink;
    private String categoryDetailsName;
    private String categoryDetailsImage;
    private String categoryDesc;
    private String categoryGenre;
    private String categoryRating;
    private String categoryReleaseYear;
    private String categoryVideoduration;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCpermalink() {
        return cpermalink;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryGenre() {
        return categoryGenre;
    }

    public String getCategoryRating() {
        return categoryRating;
    }

    public String getCategoryReleaseYear() {
        return categoryReleaseYear;
    }

    public String getCategoryVideoduration() {
        return categoryVideoduration;
    }

    /**
     * All eleven arguments are positional Strings, so the compiler cannot catch two swapped
     * values. Callers must pass: category id, name, image, permalink, details name, details image,
     * description, genre, rating, release year, duration.
     */
    public CategoryItemModel(String categoryId, String categoryName, String categoryImage, String cpermalink, String categoryDetailsName, String categoryDetailsImage,
                             String categoryDesc, String categoryGenre, String categoryRating, String categoryReleaseYear, String categoryVideoduration) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
        this.cpermalink = cpermalink;
        this.categoryDetailsName = categoryDetailsName;
        this.categoryDetailsImage = categoryDetailsImage;
        this.categoryDesc = categoryDesc;
        this.categoryGenre = categoryGenre;
        this.categoryRating = categoryRating;
        this.categoryReleaseYear = categoryReleaseYear;
        this.categoryVideoduration = categoryVideoduration;
    }
}
