/*
 * Robolectric tests of the billing calls. They drive pay, uniPay, payConfirm, the
 * unconsumed-purchase query and the shop load from the activity, and check the pay and wait-layer
 * notifications. One test makes purchases succeed through a reflected private field and resets it
 * in finally, so the other tests run with failing purchases.
 */
package com.solberen.android;

import static org.junit.Assert.assertEquals;

import com.mgsdk.api.MGSdk;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class BillingTest extends UnityTestBase {

    /** Test code alone turns the billing stand-in to paid. */
    private static void billingPays(boolean pays) throws Exception {
        Field field = MGSdk.class.getDeclaredField("billingPays");
        field.setAccessible(true);
        field.set(null, pays);
    }

    @Test
    public void unpaidPayFailsBetweenWaitLayer() throws Exception {
        initAndLogin();
        activity.U3dPay("order-7", "gem_100");
        idle();
        // Exactly two messages are expected: the wait layer opened, then closed.
        assertEquals(Arrays.asList("{\"open\":1}", "{\"open\":0}"), messages("kSwitchWaitLayerNotification"));
        JSONObject fail = lastJson("kBenjiePayFailNotification");
        assertEquals("order-7", fail.getString("orderId"));
        assertEquals("gem_100", fail.getString("itemId"));
        assertEquals(0, messages("kBenjiePaySuccessNotification").size());
    }

    @Test
    public void paidOrderIsReportedAgainUntilConfirmed() throws Exception {
        billingPays(true);
        try {
            initAndLogin();
            activity.U3dUniPay("{\"orderId\":\"order-8\",\"itemId\":\"gem_500\"}");
            idle();
            assertEquals("gem_500", lastJson("kBenjiePaySuccessNotification").getString("itemId"));

            activity.U3DQueryConsumePurchase();
            // The query reports the same paid order again, making two successes.
            assertEquals(2, messages("kBenjiePaySuccessNotification").size());
            assertEquals("order-8", lastJson("kBenjiePaySuccessNotification").getString("orderId"));

            activity.U3dPayConfirm("order-8", "gem_500", 4.99, "server-3");
            idle();
            JSONObject third = lastJson("kThirdPaySuccessNotification");
            assertEquals(4.99, third.getDouble("price"), 0);
            assertEquals("server-3", third.getString("extra"));

            activity.U3DQueryConsumePurchase();
            // Once confirmed, the order is consumed and the query adds nothing, so the count stays
            // 2.
            assertEquals(2, messages("kBenjiePaySuccessNotification").size());
        } finally {
            billingPays(false);
        }
    }

    @Test
    public void malformedUniPayAndUnpaidConfirmFail() throws Exception {
        // No login is needed here: malformed JSON fails at once with an empty order id.
        activity.U3dUniPay("{orderId");
        idle();
        assertEquals("", lastJson("kBenjiePayFailNotification").getString("orderId"));

        activity.U3dPayConfirm("order-9", "gem_100", 0.99, "");
        idle();
        // Confirming an order that was never paid fails and carries its id.
        assertEquals("order-9", lastJson("kBenjiePayFailNotification").getString("orderId"));
        assertEquals(0, messages("kThirdPaySuccessNotification").size());
    }

    @Test
    public void appShopListsItemsStoreKnows() throws Exception {
        activity.U3dLoadAppShop("gem_100,gem_500,Bad Id!");
        idle();
        JSONObject shop = lastJson("kLoadAppShopNotification");
        // Three ids were asked for and two came back, and only returned ids are keys.
        assertEquals(2, shop.length());
        assertEquals("gem_500", shop.getJSONObject("gem_500").getString("productId"));
    }
}
