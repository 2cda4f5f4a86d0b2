/*
 * Holds one subscription plan as read-only text fields set once by the constructor. After
 * construction only the selected flag can change, through setSelected. Prices, recurrences and
 * trial values stay strings, so no arithmetic or formatting happens here. Studio id, status and
 * language id are stored but have no getters, so nothing outside the class can read them.
 */
package com.home.tvod.model;

/**
 * One active subscription plan; selected marks the card the activation button will submit.
 */
public class PlanModel {
    private String planNameStr;
    private String purchaseValueStr;
    private String planRecurrenceStr;
    private String planFrequencuStr;
    /**
     * This is the only field that can change after construction, and setSelected is its only
     * setter.
     */
    private boolean selected;
    private String planStudioIdStr;
    private int planStatus;
    private String planLanguageIdStr;
    private String planIdStr;
    private String planCurrencyIdStr;
    private String planCurrencySymbolstr;
    private String planTrialPeriodStr;
    private String planTrialRecurrenceStr;
    private String currencyCountryCodeStr;

    public String getPlanNameStr() {
        return planNameStr;
    }

    public String getPurchaseValueStr() {
        return purchaseValueStr;
    }

    public String getPlanRecurrenceStr() {
        return planRecurrenceStr;
    }

    public String getPlanFrequencuStr() {
        return planFrequencuStr;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changing one plan's flag leaves every other PlanModel untouched, so keeping a single card
     * selected is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPlanIdStr() {
        return planIdStr;
    }

    public String getPlanCurrencyIdStr() {
        return planCurrencyIdStr;
    }

    public String getPlanCurrencySymbolstr() {
        return planCurrencySymbolstr;
    }

    public String getPlanTrialPeriodStr() {
        return planTrialPeriodStr;
    }

    public String getPlanTrialRecurrenceStr() {
        return planTrialRecurrenceStr;
    }

    public String getCurrencyCountryCodeStr() {
        return currencyCountryCodeStr;
    }

    /**
     * Takes fourteen positional arguments, twelve of them strings, so two swapped string arguments
     * still compile. Each value is stored exactly as given, with no parsing, trimming or null
     * check.
     */
    public PlanModel(String planNameStr, String purchaseValueStr, String planRecurrenceStr, String planFrequencuStr, boolean selected,
                     String planStudioIdStr, int planStatus, String planLanguageIdStr, String planIdStr, String planCurrencyIdStr,
                     String planCurrencySymbolstr, String planTrialPeriodStr, String planTrialRecurrenceStr, String currencyCountryCodeStr) {
        this.planNameStr = planNameStr;
        this.purchaseValueStr = purchaseValueStr;
        this.planRecurrenceStr = planRecurrenceStr;
        this.planFrequencuStr = planFrequencuStr;
        this.selected = selected;
        this.planStudioIdStr = planStudioIdStr;
        this.planStatus = planStatus;
        this.planLanguageIdStr = planLanguageIdStr;
        this.planIdStr = planIdStr;
        this.planCurrencyIdStr = planCurrencyIdStr;
        this.planCurrencySymbolstr = planCurrencySymbolstr;
        this.planTrialPeriodStr = planTrialPeriodStr;
        this.planTrialRecurrenceStr = planTrialRecurrenceStr;
        this.currencyCountryCodeStr = currencyCountryCodeStr;
    }
}
