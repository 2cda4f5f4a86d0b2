// Stand-in for the payment gateway that charges a subscription plan (not served by any registry): it takes no
// payment and answers every charge as unpaid; only a test's own call to setAnswerForTest may change that answer.
package standin.billing;

public final class BillingStandIn {
    private static volatile boolean paid = false;

    private BillingStandIn() {
    }

    /** Charges the plan's price; true only when the payment went through. */
    public static boolean charge(String planId, String currencyId, String price) {
        return paid;
    }

    /** For tests only: the answer that later charges give. */
    public static void setAnswerForTest(boolean paidAnswer) {
        paid = paidAnswer;
    }
}
