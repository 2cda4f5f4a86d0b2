/*
 * Pairs a language code with its language label, both set in the constructor and replaceable by
 * setters.
 */
package com.home.tvod.model;

public class LanguageModel {
    private String lcode;

    private String language;

    public String getLcode() {
        return lcode;
    }

    public void setLcode(String lcode) {
        this.lcode = lcode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The code comes first, then the label.
     */
    public LanguageModel(String lcode, String language) {
        this.lcode = lcode;
        this.language = language;
    }
}
