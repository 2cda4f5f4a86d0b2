package com.home.tvod.model;

/**
 * One home-page section: its title, id and the studio, language and type it came with.
 */
public class GetMenuItem {
    private String name;
    private String sectionId;
    private String studioId;
    private String languageId;
    private String sectionType;

    public String getName() {
        return name;
    }

    public String getSectionId() {
        return sectionId;
    }

    /**
     * All five values are stored as given; nothing is checked, so any of them may be null.
     */
    public GetMenuItem(String name, String sectionId, String studioId, String languageId, String sectionType) {
        this.name = name;
        this.sectionId = sectionId;
        this.studioId = studioId;
        this.languageId = languageId;
        this.sectionType = sectionType;
    }
}
