package billing;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment service, whose SDK is not served here. No payment can be made
 * through it: pay() answers unpaid.
 */
public final class Billing {

    /** Always false here; only a test sets it, from among the tests. */
    private static boolean paid;

    private Billing() {
    }

    /** Asks the payment service to pay one order; true only when it was paid. */
    public static boolean pay(Activity activity, String orderInfo) {
        return paid;
    }
}
