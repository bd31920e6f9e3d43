/*
 * Walks through paying orders in the app. Each test but the last signs in, moves from screen to
 * screen by clicks, and then asserts on the next started activity, view text and the latest toast.
 * Orders are placed with checkout, whose second argument picks the payment method; index 0 shows
 * as Transfer ATM, 1 as Credit Card and 2 as Wallet Balance. Paying a wallet order opens the
 * voucher list, a transfer order opens the confirmation form, and a credit card order opens
 * nothing.
 */
package id.co.dranoto;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import id.co.dranoto.Activity.ConfirmationActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.MyAccountActivity;
import id.co.dranoto.Activity.MyOrderActivity;
import id.co.dranoto.Activity.MyVoucherActivity;
import id.co.dranoto.Activity.RedeemCouponActivity;
import id.co.dranoto.Activity.TopUpActivity;
import id.co.dranoto.Activity.ViewVoucherActivity;
import id.co.dranoto.Retrofit.Helper.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static id.co.dranoto.CartCheckoutTest.cartFor;
import static id.co.dranoto.CartCheckoutTest.checkout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11, 12 and 14: paying orders, confirming transfers, vouchers and top up. */
public class OrderPaymentTest extends AppTestBase {

    @Test
    public void balanceOrderIsPaidAndItsVoucherPrints() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        // The coupon is activated before any order so the account has balance for the wallet
        // order, and the test expects to land on MyAccountActivity afterwards.
        tap(main, "Redeem Coupon");
        RedeemCouponActivity redeem = next(main, RedeemCouponActivity.class);
        type(redeem, R.id.text_coupon_code, "SALDO50");
        tap(redeem, "Activate coupon");
        next(redeem, MyAccountActivity.class);

        MyOrderActivity orders = checkout(cartFor(13), 2);
        View order = row(orders, 0);
        assertEquals("Potong Rambut Salon", text(order, R.id.text_title));
        // String.format groups digits by the default locale, so the expected price follows the
        // same locale rules as the screen; for example, 45000 gives "Rp. 45,000" where commas
        // group thousands.
        assertEquals(String.format("Rp. %,d", 45000), text(order, R.id.text_price));
        assertEquals("Unpaid", text(order, R.id.text_status));
        assertEquals("Wallet Balance", text(order, R.id.text_payment_type));
        order.findViewById(R.id.button_pay).performClick();
        MyVoucherActivity vouchers = listed(next(orders, MyVoucherActivity.class));
        // 5,000 left after paying 45,000 means the balance stood at 50,000 just before the
        // payment.
        assertEquals("Payment success, balance left Rp. 5,000", ShadowToast.getTextOfLatestToast());
        View voucher = row(vouchers, 0);
        String no = text(voucher, R.id.text_no);
        String password = text(voucher, R.id.text_password);
        assertEquals("Potong Rambut Salon", text(voucher, R.id.text_title));
        assertEquals("Unused", text(voucher, R.id.text_status));
        assertTrue(no.matches("DR\\d+") && password.length() == 6);
        voucher.findViewById(R.id.button_view_voucher).performClick();
        ViewVoucherActivity view = next(vouchers, ViewVoucherActivity.class);
        // The check part of the address is the MD5 of the MD5 of the print secret, computed with
        // the app's own helper, and the number and password read above from this same row come
        // before it.
        String check = Constants.Helper.getMD5EncryptedString(Constants.Helper.getMD5EncryptedString("PRINT_SECRET_PLACEHOLDER"));
        assertEquals("https://shop.example//voucher/cetak/" + no + "/" + password + "/" + check,
                shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void transferConfirmationShowsTheOrderAndReturnsToMyOrder() {
        signIn("budi@example.com", "rahasia");
        MyOrderActivity orders = checkout(cartFor(13), 0);
        row(orders, 0).findViewById(R.id.button_pay).performClick();
        ConfirmationActivity confirmation = next(orders, ConfirmationActivity.class);
        assertEquals("Potong Rambut Salon", text(confirmation, R.id.text_order));
        assertEquals(String.format("Rp. %,d", 45000), text(confirmation, R.id.text_total));
        type(confirmation, R.id.text_nama_rekening, "Budi Santoso");
        type(confirmation, R.id.text_tanggal_transfer, "2017-03-20");
        type(confirmation, R.id.text_waktu_transfer, "10:15");
        // "45.000" holds a dot, so it is refused with a toast and the form must not start another
        // screen; only the digits-only "45000" gets through.
        type(confirmation, R.id.text_jumlah_transfer, "45.000");
        tap(confirmation, "Confirm");
        assertEquals("Jumlah transfer harus diisi angka", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirmation).getNextStartedActivity());
        type(confirmation, R.id.text_jumlah_transfer, "45000");
        tap(confirmation, "Confirm");
        next(confirmation, MyOrderActivity.class);
        assertEquals("Konfirmasi Berhasil !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpOrdersTheChosenAmount() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        tap(main, "My Account");
        MyAccountActivity account = next(main, MyAccountActivity.class);
        click(account, R.id.button_top_up);
        TopUpActivity topUp = next(account, TopUpActivity.class);
        ((Spinner) topUp.findViewById(R.id.spinner_top_up_amount)).setSelection(2);
        // The spinner was set to position 2 just above, which the assertions expect to be the
        // 250,000 entry, so reordering its entries changes what this test orders.
        tap(topUp, "Checkout");
        View order = row(listed(next(topUp, MyOrderActivity.class)), 0);
        assertEquals("Top Up Balance Rp. 250,000", text(order, R.id.text_title));
        assertEquals(String.format("Rp. %,d", 250000), text(order, R.id.text_price));
        assertEquals("Transfer ATM", text(order, R.id.text_payment_type));
    }

    @Test
    public void paymentLabelsMapToIdsAndPayActsById() {
        signIn("budi@example.com", "rahasia");
        // Three orders are placed with indices 0, 1 and 2, and the list shows the newest first, so
        // row 0 is index 2 and row 2 is index 0.
        checkout(cartFor(13), 0);
        checkout(cartFor(13), 1);
        MyOrderActivity orders = checkout(cartFor(13), 2);
        assertEquals("Wallet Balance", text(row(orders, 0), R.id.text_payment_type));
        assertEquals("Credit Card", text(row(orders, 1), R.id.text_payment_type));
        assertEquals("Transfer ATM", text(row(orders, 2), R.id.text_payment_type));

        row(orders, 1).findViewById(R.id.button_pay).performClick();
        assertEquals("Payment option not available yet", ShadowToast.getTextOfLatestToast());
        row(orders, 0).findViewById(R.id.button_pay).performClick();
        // This test activates no coupon, so the wallet order is expected to be refused for lack of
        // balance and to open nothing.
        waitForToast("Saldo tidak cukup");
        assertNull(shadowOf(orders).getNextStartedActivity());
        row(orders, 2).findViewById(R.id.button_pay).performClick();
        ConfirmationActivity confirmation = next(orders, ConfirmationActivity.class);
        // Paying row 2 opens the form with that order's total, so the pay button acts on its own
        // row's order rather than on the first row.
        assertEquals(String.format("Rp. %,d", 45000), text(confirmation, R.id.text_total));
    }

    @Test
    public void md5HelperGivesLowerCaseHexOf32Digits() {
        // The first two digests are well-known MD5 values that check for lowercase hex; the third
        // begins with eight zeros, so it checks that leading zeros are kept to a full 32 digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Constants.Helper.getMD5EncryptedString(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Constants.Helper.getMD5EncryptedString("abc"));
        assertEquals("0000000018e6137ac2caab16074784a6", Constants.Helper.getMD5EncryptedString("jk8ssl"));
    }
}
