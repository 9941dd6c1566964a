package com.britevik.qbxy.cEnum;

/**
 * Loan state shown on the home screen, the first number of Loan/ApplyLoanStatus's "data".
 */
public enum LoanStatus {
    /**
     * val is the number the server sends. Look up states by getVal, not by ordinal.
     */
    NoOrder(0),
    Applying(1),
    Advanceing(2),
    Repayment(3);

    private int val;

    LoanStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
