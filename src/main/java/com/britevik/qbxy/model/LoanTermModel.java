package com.britevik.qbxy.model;

/**
 * An amount option (Loan/LoanInfo: Money, Interest) or a term option (Loan/TermInfo: Num,
 * Interest). Interest is that option's share of the fee.
 */
public class LoanTermModel {
    private int Money;
    /**
     * Interest is a float. Round it before showing, as float sums can drift.
     */
    private float Interest;
    /**
     * Fields missing from a reply keep Java's default 0. Num is 0 on amount options and Money is 0
     * on term options.
     */
    private int Num;

    public int getMoney() {
        return Money;
    }
    public void setMoney(int money) {
        Money = money;
    }
    public float getInterest() {
        return Interest;
    }
    public void setInterest(float interest) {
        Interest = interest;
    }
    public int getNum() {
        return Num;
    }
    public void setNum(int num) {
        Num = num;
    }
}
