// Stand-in for the payment gateway that charges a subscription plan (not served by any registry): no gateway can be reached here, so no charge ever goes through and every charge answers unpaid.
package standin.billing;

public final class BillingStandIn {

    private BillingStandIn() {
    }

    /** Charges the plan's price; true only when the payment went through, which never happens here. */
    public static boolean charge(String planId, String currencyId, String price) {
        return false;
    }
}
