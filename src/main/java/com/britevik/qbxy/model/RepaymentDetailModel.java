package com.britevik.qbxy.model;

/**
 * A name/value row of a repayment or order detail list. color is a colour resource id; 0 means
 * the default text colour.
 */
public class RepaymentDetailModel {
    private String name;
    private String detail;
    /**
     * Must be a colour resource id, not an ARGB value. No resource has id 0, so 0 safely means
     * unset.
     */
    private int color;

    /**
     * This constructor leaves color at 0, the default text colour.
     */
    public RepaymentDetailModel(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public RepaymentDetailModel(String name, String detail, int color) {
        this.name = name;
        this.detail = detail;
        this.color = color;
    }

    public String getName() {
        return name;
    }
    public String getDetail() {
        return detail;
    }
    public int getColor() {
        return color;
    }
}
