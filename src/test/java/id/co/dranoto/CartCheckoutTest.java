/*
 * Robolectric tests of CartActivity: the rows loaded for a deal, the quantity buttons and totals,
 * the shipping-info dialog, the checkout guards and the posted order. Results are checked on
 * screen, in the greenDAO DealEntity rows read through Utils, and through the RestManager order
 * service against the stub. cartFor reaches a cart by the notification path and add to cart, and
 * loaded waits until the cities and rows are in. press, selectCity and dialog idle the main looper
 * after each action, so totals and fragments have settled before anything is read. Shipping info
 * is kept in Constants.temp.tempShippingInfo across cart screens, and one test resets it by hand.
 */
package id.co.dranoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import id.co.dranoto.Activity.CartActivity;
import id.co.dranoto.Activity.CategoryActivity;
import id.co.dranoto.Activity.DealDetailActivity;
import id.co.dranoto.Activity.LoginActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.MyOrderActivity;
import id.co.dranoto.Activity.OpeningSlider;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Order;
import id.co.dranoto.Retrofit.POJO.OrderParameter;
import id.co.dranoto.Retrofit.POJO.ShippingInfo;
import id.co.dranoto.greendao.db.DealEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: the cart, its totals and guards, and checkout into My Order. */
public class CartCheckoutTest extends AppTestBase {

    @Test
    public void cartLoadsChildrenOnceAndKeepsShippingInfo() {
        // Row 0 of Product is deal 1, which has two child deals, 31 and 32. The cart shows all
        // three at quantity 0, so the subtotal starts at zero.
        MainActivity main = signIn("budi@example.com", "rahasia");
        tap(main, "Product");
        CategoryActivity category = next(main, CategoryActivity.class);
        waitUntil(() -> list(category).getItemCount() > 0);
        row(category, 0).findViewById(R.id.deal_wrapper).performClick();
        DealDetailActivity detail = next(category, DealDetailActivity.class);
        tap(detail, "Add to cart");
        CartActivity cart = loaded(next(detail, CartActivity.class), 3);
        assertEquals(String.format("Rp. %,d", 0), text(cart, R.id.text_subtotal));

        assertEquals("Panci Set Anti Lengket", text(row(cart, 0), R.id.text_title));
        assertEquals("Tutup Panci Kaca", text(row(cart, 1), R.id.text_title));
        assertEquals("Wajan Datar 30 cm", text(row(cart, 2), R.id.text_title));
        Spinner city = cart.findViewById(R.id.spinner_city);
        assertEquals("Jakarta", city.getItemAtPosition(0));
        assertEquals("Surabaya", city.getItemAtPosition(2));
        // One plus on child 31 is stored at once. The subtotal becomes its 45000 plus 10000
        // shipping.
        press(cart, 1, R.id.button_plus);
        assertEquals(1, stored(cart, 31).getQuantity().intValue());
        assertEquals("1", text(row(cart, 1), R.id.text_quantity));
        assertEquals(String.format("Rp. %,d", 45000 + 10000), text(cart, R.id.text_subtotal));

        // Submitting the dialog stores the fields in Constants.temp.tempShippingInfo. Reopening
        // the dialog shows them again.
        fillShippingInfo(cart, "10110");
        assertEquals("Siti", Constants.temp.tempShippingInfo.getReceiverName());
        assertEquals("Jl. Merdeka 1", Constants.temp.tempShippingInfo.getReceiverAddress());
        assertEquals("10110", Constants.temp.tempShippingInfo.getReceiverPostCode());
        tap(cart, "Shipping info");
        assertEquals("Siti", text(dialog(cart, "ShippingInfoDialogFragment").getView(), R.id.text_name));

        // The parent's stored child_called flag is set. A new cart opened from home still shows 3
        // rows, no dialog and the kept quantity of 1.
        assertTrue(stored(cart, 1).getChild_called());
        tap(main, "Cart");
        CartActivity again = loaded(next(main, CartActivity.class), 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(row(again, 1), R.id.text_quantity));
    }

    @Test
    public void totalsAddShippingByCityAndRoundedUpWeight() {
        CartActivity cart = cartFor(1);
        // Three of 31 at 45000 and one of 32 at 110000 give 245000. With 30000 shipping the
        // subtotal is "Rp. 275,000".
        press(cart, 1, R.id.button_plus, R.id.button_plus, R.id.button_plus);
        press(cart, 2, R.id.button_plus);
        assertEquals("30000", text(cart, R.id.text_shipping_price));
        assertEquals(String.format("Rp. %,d", 3 * 45000 + 110000 + 30000), text(cart, R.id.text_subtotal));

        // City position 1 raises shipping for the same items from 30000 to 45000.
        selectCity(cart, 1);
        assertEquals("45000", text(cart, R.id.text_shipping_price));
        assertEquals(String.format("Rp. %,d", 3 * 45000 + 110000 + 45000), text(cart, R.id.text_subtotal));

        // With one of 31 left, shipping falls back to 30000 even though the second city is still
        // selected, so shipping depends on the items and not only on the city.
        press(cart, 1, R.id.button_min, R.id.button_min);
        assertEquals("30000", text(cart, R.id.text_shipping_price));
        assertEquals(String.format("Rp. %,d", 45000 + 110000 + 30000), text(cart, R.id.text_subtotal));
        // Two more minus presses stop at zero, and neither the child's nor the parent's stored
        // quantity goes below 0.
        press(cart, 1, R.id.button_min, R.id.button_min);
        assertEquals(0, stored(cart, 31).getQuantity().intValue());
        assertEquals(0, stored(cart, 1).getQuantity().intValue());

        press(cart, 1, R.id.button_plus);
        // After this removal, 31 is back at 0 and only 32's 110000 plus shipping remains.
        press(cart, 0, R.id.button_remove);
        assertEquals(0, stored(cart, 31).getQuantity().intValue());
        assertEquals(String.format("Rp. %,d", 110000 + 30000), text(cart, R.id.text_subtotal));
        press(cart, 1, R.id.button_remove);
        // greenDAO's load returns null once the entity is deleted, so removing deal 32 deletes its
        // stored row instead of zeroing it.
        assertNull(stored(cart, 32));
        assertEquals(1, list(cart).getItemCount());
        assertEquals(String.format("Rp. %,d", 0), text(cart, R.id.text_subtotal));
        press(cart, 0, R.id.button_plus);
        assertEquals("15000", text(cart, R.id.text_shipping_price));
        assertEquals(String.format("Rp. %,d", 45000 + 15000), text(cart, R.id.text_subtotal));
        assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.layout_quantity).getVisibility());
        assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.text_sale_price).getVisibility());
    }

    @Test
    public void checkoutChecksLoginThenQuantityThenShippingInfo() {
        CartActivity cart = cartFor(1);
        // Checks run in order: login first, then a quantity above zero, then complete shipping
        // info. Each failure shows its own toast and stops there.
        assertEquals(View.GONE, cart.findViewById(R.id.button_checkout).getVisibility());
        tap(cart, "Checkout");
        assertEquals("Login terlebih dahulu", ShadowToast.getTextOfLatestToast());
        next(cart, LoginActivity.class);

        signIn("budi@example.com", "rahasia");
        tap(cart, "Checkout");
        assertEquals("Jumlah product belum di isi", ShadowToast.getTextOfLatestToast());
        press(cart, 1, R.id.button_plus);
        tap(cart, "Checkout");
        assertEquals("Info pengiriman belum di isi", ShadowToast.getTextOfLatestToast());
        // An empty post code still counts as missing shipping info, so no checkout dialog is
        // added.
        fillShippingInfo(cart, "");
        ShadowToast.reset();
        tap(cart, "Checkout");
        assertEquals("Info pengiriman belum di isi", ShadowToast.getTextOfLatestToast());
        assertNull(cart.getSupportFragmentManager().findFragmentByTag("CheckoutDialogFragment"));
        fillShippingInfo(cart, "10110");
        tap(cart, "Checkout");
        assertNotNull(dialog(cart, "CheckoutDialogFragment"));

        // Cleared so the filled info does not carry over. Deal 11's cart hides the shipping
        // section and checks out without it.
        Constants.temp.tempShippingInfo = new ShippingInfo();
        CartActivity voucher = cartFor(11);
        assertEquals(View.GONE, voucher.findViewById(R.id.shipping_layout).getVisibility());
        tap(voucher, "Checkout");
        assertNotNull(dialog(voucher, "CheckoutDialogFragment"));
    }

    @Test
    public void checkoutChecksCouponAndPostsTheOrder() throws Exception {
        MainActivity main = signIn("budi@example.com", "rahasia");
        CartActivity cart = cartFor(1);
        press(cart, 1, R.id.button_plus, R.id.button_plus);
        press(cart, 2, R.id.button_plus);
        fillShippingInfo(cart, "10110");
        tap(cart, "Checkout");
        View form = dialog(cart, "CheckoutDialogFragment").getView();
        TextView info = form.findViewById(R.id.text_coupon_info);
        // Only a valid code turns the info text dark green (#006400) and starts it with
        // "Discount".
        checkCoupon(form, "SALAH");
        waitUntil(() -> info.getText().length() > 0);
        assertEquals("Coupon code is not valid", info.getText().toString());
        assertFalse(info.getCurrentTextColor() == Color.parseColor("#006400"));
        checkCoupon(form, "HEMAT10");
        waitUntil(() -> info.getText().toString().startsWith("Discount"));
        assertEquals(Color.parseColor("#006400"), info.getCurrentTextColor());

        form.findViewById(R.id.button_submit_payment).performClick();
        View row = row(listed(next(cart, MyOrderActivity.class)), 0);
        assertEquals("Panci Set Anti Lengket", text(row, R.id.text_title));
        // Two of 31 and one of 32 with 30000 shipping, less the 10000 coupon: 90000 + 110000 +
        // 30000 - 10000 = 220000.
        assertEquals(String.format("Rp. %,d", 2 * 45000 + 110000 + 30000 - 10000), text(row, R.id.text_price));
        assertEquals("Unpaid", text(row, R.id.text_status));
        assertEquals("Transfer ATM", text(row, R.id.text_payment_type));

        OrderParameter parameter = new OrderParameter();
        String userId = new Utils(main).getDaoSession().getUserEntityDao().loadAll().get(0).getId().toString();
        parameter.setUserID(userId);
        parameter.setStatus(0);
        // Reads the posted order back from the stub with a blocking execute(), filtered by the
        // stored user's id.
        Order order = new RestManager().getOrderService().getOrder(parameter).execute().body().get(0);
        assertEquals(1, order.getDealID().intValue());
        assertEquals(2, order.getOrderDetailList().size());
        assertEquals(31, order.getOrderDetailList().get(0).getDeal_id().intValue());
        assertEquals(2, order.getOrderDetailList().get(0).getQuantity().intValue());
        // The detail's total is checked by its JSON field name: 2 × 45000 = 90000.
        assertTrue(new Gson().toJson(order.getOrderDetailList().get(0)).contains("\"totalOrder\":90000"));
        assertEquals(32, order.getOrderDetailList().get(1).getDeal_id().intValue());
        // The order quantity is the sum over the children, 2 + 1 = 3, and the order's deal id is
        // the parent, 1.
        assertEquals(3, order.getQuantity().intValue());
        assertEquals(30000, order.getShippingPrice().intValue());
        assertEquals(1, order.getPaymentID().intValue());
        assertEquals(userId, order.getUserID());
        assertEquals("HEMAT10", order.getCouponCode());
        assertTrue(order.getReceiverInfo().contains("\"receiverAddress\":\"Jl. Merdeka 1\""));
    }

    /** Opens deal N from a notification, adds it to the cart and waits for the cart to load. */
    static CartActivity cartFor(int dealId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpeningSlider.class)
                .putExtra("page", "deals").putExtra("deals_id", String.valueOf(dealId));
        OpeningSlider opening = Robolectric.buildActivity(OpeningSlider.class, intent).setup().get();
        DealDetailActivity detail = next(opening, DealDetailActivity.class);
        waitUntil(() -> text(detail, R.id.text_title).length() > 0);
        tap(detail, "Add to cart");
        // Deal 1 brings its two children into the cart, so 3 rows are expected for it and 1 for
        // any other deal.
        return loaded(next(detail, CartActivity.class), dealId == 1 ? 3 : 1);
    }

    /** Waits for the cities and rows, then lays the rows out as the screen shows them. */
    static CartActivity loaded(CartActivity cart, int rows) {
        // Both the three cities and the rows must be in before totals or rows are read.
        waitUntil(() -> ((Spinner) cart.findViewById(R.id.spinner_city)).getCount() == 3
                && list(cart).getItemCount() == rows);
        // The returned row is not used. The call only scrolls and lays out the list so row holders
        // exist.
        row(cart, 0);
        return cart;
    }

    /** Checks out the cart with the payment option at this index and returns My Order. */
    static MyOrderActivity checkout(CartActivity cart, int option) {
        tap(cart, "Checkout");
        View form = dialog(cart, "CheckoutDialogFragment").getView();
        ((Spinner) form.findViewById(R.id.spinner_payment_option)).setSelection(option);
        form.findViewById(R.id.button_submit_payment).performClick();
        return listed(next(cart, MyOrderActivity.class));
    }

    static DialogFragment dialog(CartActivity cart, String tag) {
        // Idling first lets a just-shown DialogFragment be committed, so it can be found by its
        // tag.
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void press(CartActivity cart, int position, int... buttons) {
        for (int button : buttons) {
            row(cart, position).findViewById(button).performClick();
            // Idles after each click so the next press finds the row rebound with the new
            // quantity.
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void selectCity(CartActivity cart, int position) {
        ((Spinner) cart.findViewById(R.id.spinner_city)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    private static DealEntity stored(Activity activity, long id) {
        return new Utils(activity).getDaoSession().getDealEntityDao().load(id);
    }

    private static void checkCoupon(View form, String code) {
        ((TextView) form.findViewById(R.id.text_coupon_code)).setText(code);
        form.findViewById(R.id.button_check_coupon).performClick();
    }

    private static void fillShippingInfo(CartActivity cart, String postCode) {
        tap(cart, "Shipping info");
        View form = dialog(cart, "ShippingInfoDialogFragment").getView();
        // values runs parallel to ids. Only the post code is passed in, so callers can leave it
        // empty.
        String[] values = {"Siti", "0812345678", "Jl. Merdeka 1", "Titip satpam", postCode};
        int[] ids = {R.id.text_name, R.id.text_phone_number, R.id.text_address, R.id.text_message, R.id.text_post_code};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
        // Idles so the dialog's submit has stored the info before the caller checks or checks out.
        form.findViewById(R.id.button_submit_shipping_info).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
