package com.britevik.qbxy.cEnum;

/**
 * Status of one loan in the order list and its detail page (the server's loan status number).
 */
public enum LoanDetailStatus {
    /**
     * val must equal the server's status number. The names are the labels shown to the user.
     */
    Status_Audit(1, "审核中"),
    Status_Approved(2, "待放款"),
    Status_Passed(3, "待还款"),
    Status_Completed(4, "已还款"),
    Status_Refused(5, "审核失败"),
    Status_Cancelled(6, "已取消");

    private int val;
    private String name;

    LoanDetailStatus(int val, String name) {
        this.val = val;
        this.name = name;
    }

    public int getVal() {
        return val;
    }

    public String getName() {
        return name;
    }
}
