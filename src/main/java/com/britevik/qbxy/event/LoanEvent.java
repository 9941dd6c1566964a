package com.britevik.qbxy.event;

/**
 * These are marker events with no data. Subscribers act on the event type alone.
 */
public class LoanEvent {

    /** A loan application was submitted. */
    public static class applyed {
        public applyed() {
        }
    }

    /** A repayment was submitted. */
    public static class paymennted {
        public paymennted() {
        }
    }

    /** An order in the order list changed (cancelled). */
    public static class CashOrderEvent {
        public CashOrderEvent() {
        }
    }
}
