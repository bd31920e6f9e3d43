/*
 * End-to-end Robolectric tests of the account screen, coupon redemption and support tickets, each
 * starting from a freshly signed-in user on the per-test server. The account tests compare the
 * form against the stored UserEntity row to show what was loaded from and written back to the
 * server. The support tests also build Support objects directly and bind them in the two adapters,
 * checking which views each row shows.
 */
package id.co.dranoto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import id.co.dranoto.Activity.InsertSupportActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.MyAccountActivity;
import id.co.dranoto.Activity.RedeemCouponActivity;
import id.co.dranoto.Activity.SupportActivity;
import id.co.dranoto.Activity.SupportDetailActivity;
import id.co.dranoto.Adapter.SupportDetailRecyclerAdapter;
import id.co.dranoto.Adapter.SupportRecyclerAdapter;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Support;
import id.co.dranoto.greendao.db.UserEntity;
import id.co.dranoto.greendao.db.UserEntityDao;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 15 and 16: my account, redeem coupon and support tickets. */
public class AccountSupportTest extends AppTestBase {

    @Test
    public void myAccountRefreshesTheStoredUserAndSendsEdits() {
        // The stored balance is changed to 777 so that seeing "Rp. 0" later proves the account
        // screen reloaded the user from the server instead of showing the local row.
        MainActivity main = signIn("budi@example.com", "rahasia");
        UserEntityDao dao = new Utils(main).getDaoSession().getUserEntityDao();
        UserEntity stale = dao.loadAll().get(0);
        stale.setBalance(777);
        dao.update(stale);

        tap(main, "My Account");
        MyAccountActivity account = next(main, MyAccountActivity.class);
        waitUntil(() -> text(account, R.id.text_balance).equals("Rp. 0"));
        assertEquals("budi@example.com", text(account, R.id.text_email));
        assertEquals("Budi Santoso", text(account, R.id.text_name));

        type(account, R.id.text_email, "budi.s@example.com");
        type(account, R.id.text_name, "Budi S");
        type(account, R.id.text_phone_number, "08123");
        // Choosing "Female" must be saved as sex "F" in the stored user.
        tap(account, "Female");
        tap(account, "Update");
        waitForToast("Account updated");
        // A new Utils reads the database again, so these asserts see what the update wrote.
        UserEntity user = new Utils(main).getDaoSession().getUserEntityDao().loadAll().get(0);
        assertEquals("budi.s@example.com", user.getEmail());
        assertEquals("Budi S", user.getFullname());
        assertEquals("08123", user.getPhone());
        assertEquals("F", user.getSex());
    }

    @Test
    public void accountFormChecksEmailNamePhoneThenSexAndSendsNothing() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        tap(main, "My Account");
        MyAccountActivity account = next(main, MyAccountActivity.class);
        // Waits for the loading dialog shown on opening to close, so the fields hold the server's
        // values before they are cleared.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Each following step fixes only the field that was refused, which pins the order: email,
        // then name, then phone, then sex.
        type(account, R.id.text_email, "");
        type(account, R.id.text_name, "");
        refused(account, "Email harus diisi");
        type(account, R.id.text_email, "budi@example.com");
        refused(account, "Nama lengkap harus diisi");
        type(account, R.id.text_name, "Nama Baru");
        refused(account, "Nomor telpon lengkap harus diisi");
        type(account, R.id.text_phone_number, "0811");
        refused(account, "Jenis kelamin harus diisi");
        // The stored name is unchanged, showing that none of the refused attempts sent or saved
        // anything.
        assertEquals("Budi Santoso", new Utils(main).getDaoSession().getUserEntityDao().loadAll().get(0).getFullname());
    }

    /**
     * Taps Update and expects this exact message, with the latest dialog not showing, meaning no
     * request dialog was opened.
     */
    private static void refused(MyAccountActivity account, String message) {
        tap(account, "Update");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saldo50RaisesTheBalanceOnceAndUnknownCodesAreRefused() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        tap(main, "Redeem Coupon");
        RedeemCouponActivity redeem = next(main, RedeemCouponActivity.class);
        // A valid code must open the account screen, finish the redeem screen and add 50,000 to
        // the new account's zero balance.
        type(redeem, R.id.text_coupon_code, "SALDO50");
        tap(redeem, "Activate coupon");
        MyAccountActivity account = next(redeem, MyAccountActivity.class);
        assertTrue(redeem.isFinishing());
        waitUntil(() -> text(account, R.id.text_balance).equals("Rp. 50,000"));

        // main is still alive behind the account screen, so the menu is tapped there again to open
        // a second redeem screen.
        tap(main, "Redeem Coupon");
        RedeemCouponActivity again = next(main, RedeemCouponActivity.class);
        type(again, R.id.text_coupon_code, "SALDO50");
        tap(again, "Activate coupon");
        waitForToast("Coupon already used");
        type(again, R.id.text_coupon_code, "KOSONG");
        tap(again, "Activate coupon");
        waitForToast("Coupon code is not valid");
        // For both refusals the redeem screen must start nothing and stay open.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void postsATicketViewsItsThreadAndReplies() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        tap(main, "Support");
        SupportActivity list = next(main, SupportActivity.class);
        // A fresh server has no tickets, so the list arrives empty.
        assertEquals(0, list(listed(list)).getItemCount());
        tap(list, "New ticket");
        InsertSupportActivity form = next(list, InsertSupportActivity.class);
        type(form, R.id.text_subject, "Order late");
        type(form, R.id.text_content, "Where is my order?");
        tap(form, "Send");

        // Sending returns to a new ticket list, which must now hold the one ticket.
        SupportActivity tickets = next(form, SupportActivity.class);
        assertEquals(1, list(listed(tickets)).getItemCount());
        assertEquals("Order late", text(row(tickets, 0), R.id.text_title));
        // Taps the first visible "View" button, which belongs to the only ticket.
        tap(tickets, "View");

        SupportDetailActivity detail = next(tickets, SupportDetailActivity.class);
        assertEquals("Where is my order?", text(row(listed(detail), 0), R.id.text_content));
        tap(detail, "Reply");
        InsertSupportActivity reply = next(detail, InsertSupportActivity.class);
        // A reply form hides both the subject field and its label, since replies carry content
        // only.
        assertEquals(View.GONE, reply.findViewById(R.id.text_subject).getVisibility());
        assertEquals(View.GONE, reply.findViewById(R.id.label_subject).getVisibility());
        type(reply, R.id.text_content, "Still waiting");
        tap(reply, "Send");

        SupportDetailActivity thread = listed(next(reply, SupportDetailActivity.class));
        // The thread now lists the original message first and the reply second.
        assertEquals(2, list(thread).getItemCount());
        assertEquals("Still waiting", text(row(thread, 1), R.id.text_content));
    }

    @Test
    public void supportRowsShowViewAndSubjectOnlyOnRoots() {
        // A parent of 0 marks a root ticket; the replies point at ticket 5.
        Support root = support(5, 0, "Order late", "Where is my order?");
        Support reply = support(6, 5, "", "Still waiting");
        reply.setSubject(null);
        Support staff = support(7, 5, "", "Sudah dikirim");
        // createdBy 2 differs from the other rows' 1, which makes this row align to the end.
        staff.setCreatedBy(2);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());

        SupportRecyclerAdapter tickets = new SupportRecyclerAdapter(parent.getContext(), Arrays.asList(root, reply));
        SupportRecyclerAdapter.CustomViewHolder holder = tickets.createViewHolder(parent, 0);
        // Binding the reply first and then the root on the same holder checks that the adapter
        // sets both GONE and VISIBLE, not just one of them.
        tickets.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.button_view_support).getVisibility());
        tickets.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.button_view_support).getVisibility());
        assertEquals("Order late", ((TextView) holder.itemView.findViewById(R.id.text_title)).getText().toString());
        // The ticket id is shown as text, so 5 appears as "5".
        assertEquals("5", ((TextView) holder.itemView.findViewById(R.id.text_support_id)).getText().toString());

        SupportDetailRecyclerAdapter thread = new SupportDetailRecyclerAdapter(parent.getContext(), Arrays.asList(root, reply, staff));
        SupportDetailRecyclerAdapter.CustomViewHolder rootRow = thread.createViewHolder(parent, 0);
        SupportDetailRecyclerAdapter.CustomViewHolder replyRow = thread.createViewHolder(parent, 0);
        thread.bindViewHolder(rootRow, 0);
        thread.bindViewHolder(replyRow, 1);
        assertEquals(View.VISIBLE, rootRow.itemView.findViewById(R.id.text_title).getVisibility());
        assertEquals(View.VISIBLE, rootRow.itemView.findViewById(R.id.layout_support_id).getVisibility());
        assertEquals(View.GONE, replyRow.itemView.findViewById(R.id.text_title).getVisibility());
        assertEquals(View.GONE, replyRow.itemView.findViewById(R.id.layout_support_id).getVisibility());
        assertEquals("Still waiting", ((TextView) replyRow.itemView.findViewById(R.id.text_content)).getText().toString());

        // A row reused for the root shows its subject and id again, aligned to the start like its author.
        thread.bindViewHolder(replyRow, 2);
        // The staff row (createdBy 2) sets its content to TEXT_ALIGNMENT_TEXT_END before the same
        // holder is rebound to the root.
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, alignment(replyRow.itemView));
        thread.bindViewHolder(replyRow, 0);
        assertEquals(View.VISIBLE, replyRow.itemView.findViewById(R.id.text_title).getVisibility());
        assertEquals(View.VISIBLE, replyRow.itemView.findViewById(R.id.layout_support_id).getVisibility());
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, alignment(replyRow.itemView));
    }

    /** The alignment set on the row's content, as it stands before the row is attached. */
    private static int alignment(View row) {
        // getRawTextAlignment is not public Android API, so it is called through Robolectric's
        // reflection helper; it returns the alignment as set, not a resolved one.
        return ReflectionHelpers.callInstanceMethod(row.findViewById(R.id.text_content), "getRawTextAlignment");
    }

    private static Support support(int id, int parent, String subject, String content) {
        // Gson parses this lenient JSON with unquoted names and single-quoted strings. Subject and
        // content are inserted into the quotes as they are, so they must not contain a single
        // quote. createdBy is fixed at 1 and createdTime at one constant.
        return new Gson().fromJson("{id: " + id + ", parent: " + parent + ", createdBy: 1, subject: '" + subject
                + "', content: '" + content + "', createdTime: 1500000000}", Support.class);
    }

}
