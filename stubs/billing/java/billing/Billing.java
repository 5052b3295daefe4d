package billing;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment service, whose SDK is not served here. No payment can be made
 * through it: pay() answers unpaid. Only a test may set it to paid, by calling setPaid.
 */
public final class Billing {

    private static boolean paid;

    private Billing() {
    }

    /** For tests only: the answer pay() gives from now on. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks the payment service to pay one order; true only when it was paid. */
    public static boolean pay(Activity activity, String orderInfo) {
        return paid;
    }
}
