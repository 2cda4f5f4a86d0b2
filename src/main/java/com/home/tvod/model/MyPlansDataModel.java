package com.home.tvod.model;

/**
 * One of the viewer's plans as listed on the profile screen.
 */
public class MyPlansDataModel {
    private String recurrence;
    private String price;
    private String amount;
    private String name;

    /**
     * The four values are kept as given strings; neither price nor amount is parsed.
     */
    public MyPlansDataModel(String recurrence, String price, String amount, String name) {
        this.recurrence = recurrence;
        this.price = price;
        this.amount = amount;
        this.name = name;
    }
}
