/*
 * Robolectric tests that drive the browse flow against the ShopServer stub. They cover opening a
 * deal from a notification-style intent, the home screen, category paging, search, sort and
 * filter, the two deal adapters, and deal detail with add to cart. Each test builds activities
 * with Robolectric, waits on asynchronous loads with waitUntil, and follows each started screen
 * with next. Helpers that click rows or dialog items idle the main looper afterwards, so layout
 * and reloads have run before any view is read. The shared KEYS and LABELS arrays are read by
 * index in parallel.
 */
package id.co.dranoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import id.co.dranoto.Activity.CartActivity;
import id.co.dranoto.Activity.CategoryActivity;
import id.co.dranoto.Activity.DealDetailActivity;
import id.co.dranoto.Activity.LoginActivity;
import id.co.dranoto.Activity.MainActivity;
import id.co.dranoto.Activity.OpeningSlider;
import id.co.dranoto.Adapter.CategoryRecyclerAdapter;
import id.co.dranoto.Adapter.HomeDealRecyclerAdapter;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.DealParameter;
import id.co.dranoto.greendao.db.DealEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 5, 6 and 7: a deal from a notification, home, browse and search, deal detail and add to cart. */
public class BrowseTest extends AppTestBase {
    /**
     * Index i pairs a category page key with the label shown for it. The getParams test also
     * checks that this index is the item's position in the filter dialog, so both arrays must keep
     * the dialog's order.
     */
    private static final String[] KEYS = {"beauty", "fashion", "gadged", "product", "rumah_tangga", "travel", "voucher"};
    private static final String[] LABELS = {"Beauty", "Fashion", "Gadget", "Product", "Rumah Tangga", "Travel", "Voucher"};

    @Test
    public void notificationOpensTheDealAndAnUnknownOneGoesHome() {
        // The page and deals_id extras make OpeningSlider forward to DealDetailActivity. Deal 3
        // exists on the stub, so its title and both prices load.
        Intent intent = new Intent().putExtra("page", "deals").putExtra("deals_id", "3");
        OpeningSlider opening = Robolectric.buildActivity(OpeningSlider.class, intent).setup().get();
        DealDetailActivity detail = next(opening, DealDetailActivity.class);
        waitUntil(() -> "Powerbank 10000mAh".equals(text(detail, R.id.text_title)));
        assertEquals("Rp. 250,000", text(detail, R.id.text_real_price));
        assertEquals("Rp. 159,000", text(detail, R.id.text_sale_price));

        // Id 999 is not on the stub, so the detail screen shows a toast, starts MainActivity and
        // finishes itself.
        intent = new Intent().putExtra("page", "deals").putExtra("deals_id", "999");
        opening = Robolectric.buildActivity(OpeningSlider.class, intent).setup().get();
        DealDetailActivity missing = next(opening, DealDetailActivity.class);
        waitForToast("Deal not found");
        next(missing, MainActivity.class);
        assertTrue(missing.isFinishing());
    }

    @Test
    public void homeShowsBannersAndDealsAndOpensCategoriesAndDeals() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        ViewPager banners = main.findViewById(R.id.view_pager);
        RecyclerView deals = main.findViewById(R.id.recycler_view);
        // A banner child count of 2 means the pager has laid out both banner pages, not only that
        // its adapter is set.
        waitUntil(() -> deals.getAdapter() != null && banners.getChildCount() == 2);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(10, deals.getAdapter().getItemCount());
        View first = row(deals, 0);
        // The home adapter breaks long titles onto a second line and adds an ellipsis. The
        // discount is truncated, not rounded: (450000 - 299000) / 450000 is 33.5%, shown as 33.
        assertEquals("Panci Set Anti\n Lengket ...", text(first, R.id.text_title));
        assertEquals("Rp. 450,000", text(first, R.id.text_price_before));
        assertEquals("Rp. 299,000", text(first, R.id.text_price));
        assertEquals("33", text(first, R.id.text_discount));

        // Each label opens a CategoryActivity whose page extra is the matching key and whose
        // filter text is the same label.
        for (int i = 0; i < LABELS.length; i++) {
            tap(main, LABELS[i]);
            CategoryActivity category = next(main, CategoryActivity.class);
            assertEquals(KEYS[i], category.getIntent().getStringExtra("page"));
            assertEquals(LABELS[i], text(category, R.id.text_filter));
        }

        // Row 2 is the same Powerbank deal as id 3 above, so its detail screen shows that title.
        row(deals, 2).performClick();
        DealDetailActivity detail = next(main, DealDetailActivity.class);
        assertEquals("Powerbank 10000mAh", text(detail, R.id.text_title));
    }

    @Test
    public void userPagesAskToLogInWithoutAStoredUser() {
        // Built directly, without signIn, so no user is stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String label : new String[]{"My Account", "My Order", "My Voucher", "Redeem Coupon", "Support"}) {
            // Cleared on each pass so the assertion reads this tap's toast and not one left from
            // the label before.
            ShadowToast.reset();
            tap(main, label);
            assertEquals("Login terlebih dahulu", ShadowToast.getTextOfLatestToast());
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void categoryPagesByTenSearchesOnEnterAndOpensADeal() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        tap(main, "Voucher");
        CategoryActivity category = next(main, CategoryActivity.class);
        RecyclerView rv = category.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Facial Treatment ...", shown(rv, 0));

        // The observer is attached before the scroll, so it starts at the first page's 10 rows.
        Reported reported = new Reported(rv.getAdapter());
        // Scrolling far past the end asks for the next page. The adapter first appends one row of
        // a different view type, a loading marker, which makes 11.
        rv.scrollBy(0, 100000);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertNotEquals(rv.getAdapter().getItemViewType(0), rv.getAdapter().getItemViewType(10));
        // When the page arrives, the marker gives way to two deals. That gives 12 rows, and the
        // last row has the same view type as a deal row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12
                && rv.getAdapter().getItemViewType(11) == rv.getAdapter().getItemViewType(0));
        // The observer only adds and subtracts the insert and remove notices it receives. Ending
        // at 12 shows the adapter reported every change, marker included, with the right counts.
        assertEquals(12, reported.count);
        assertEquals("Paket Bali 3D2N", shown(rv, 10));
        assertEquals("Sewa Kebaya Wisuda ...", shown(rv, 11));
        row(rv, 11).performClick();
        DealDetailActivity detail = next(category, DealDetailActivity.class);
        // The clicked deal is stored in Constants.temp.tempDeal, and row 11 holds id 22.
        assertEquals("22", Constants.temp.tempDeal.getId());
        assertEquals("Sewa Kebaya Wisuda", text(detail, R.id.text_title));
        // Leaving for the detail screen does not reload or change the category list.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);

        // Enter submits the search. Scrolling back to the top lets the five matches for "an" be
        // read from row 0.
        type(category, R.id.text_search, "an");
        category.findViewById(R.id.text_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        rv.scrollBy(0, -100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("Spa dan Massage", shown(rv, 0));
    }

    @Test
    public void aClosedFilterKeepsItsDealsAndAFailedPageIsAskedForAgain() {
        CategoryActivity category = open("voucher");
        RecyclerView rv = category.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // Closing the filter dialog without picking keeps the current filter label.
        tap(category, "Filter");
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Voucher", text(category, R.id.text_filter));

        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
        // With the server stopped, the next-page request fails. A toast shows, and the list goes
        // back to its 10 rows with no marker left.
        server.stop();
        rv.scrollBy(0, 100000);
        waitForToast("Fail to retrieve data");
        assertEquals(10, rv.getAdapter().getItemCount());

        server = ShopServer.start(port);
        // A failed page is asked for again only by a new scroll past the end, so the list first
        // moves up and then back down.
        rv.scrollBy(0, -300);
        rv.scrollBy(0, 100000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12
                && rv.getAdapter().getItemViewType(11) == rv.getAdapter().getItemViewType(0));
        assertEquals("Paket Bali 3D2N", shown(rv, 10));
    }

    @Test
    public void sortAndFilterReloadFromPageOneAndTheToggleSwitchesColumns() {
        CategoryActivity category = open("voucher");
        RecyclerView rv = category.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // The text is typed but not submitted. Each sort below still reloads with it, giving the
        // five "an" matches.
        type(category, R.id.text_search, "an");
        // Sort name i is the dialog item at position i. firstTwo[i] holds the titles expected in
        // rows 0 and 1 under that sort.
        String[] sorts = {"Terbaru", "Ending Soon", "Harga Terendah", "Harga Tertinggi"};
        String[][] firstTwo = {{"Tiket Kebun Binatang ...", "Hotel Bandung 1 Malam ..."},
                {"Laundry Kiloan 5 Kg ...", "Spa dan Massage"},
                {"Laundry Kiloan 5 Kg ...", "Tiket Kebun Binatang ..."},
                {"Hotel Bandung 1 Malam ...", "Spa dan Massage"}};
        for (int i = 0; i < sorts.length; i++) {
            tap(category, "Sort");
            pick(i);
            waitUntil(() -> rv.getAdapter().getItemCount() == 5);
            assertEquals(sorts[i], text(category, R.id.text_sort));
            assertEquals(firstTwo[i][0], shown(rv, 0));
            assertEquals(firstTwo[i][1], shown(rv, 1));
        }

        tap(category, "Filter");
        // The dialog preselects position 6, Voucher. Picking 5, Travel, reloads page one with the
        // search text still applied, giving 3 deals.
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        pick(5);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Travel", text(category, R.id.text_filter));
        assertEquals("Hotel Bandung 1 Malam ...", shown(rv, 0));
        assertEquals("Tas Ransel Travel ...", shown(rv, 1));

        // The toggle switches the same GridLayoutManager between 1 and 2 columns. The icon always
        // shows the mode the next tap switches to.
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        ImageButton toggle = category.findViewById(R.id.button_toggle);
        click(category, R.id.button_toggle);
        assertEquals(1, grid.getSpanCount());
        assertEquals(R.drawable.button_grid, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(category, R.id.button_toggle);
        assertEquals(2, grid.getSpanCount());
        assertEquals(R.drawable.button_list, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void getParamsMapsTheSevenPageKeysAndIgnoresOthers() {
        // "semua" is not one of the seven keys, so the filter and sort show None and all deals
        // load.
        CategoryActivity category = open("semua");
        RecyclerView rv = category.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("None", text(category, R.id.text_filter));
        assertEquals("None", text(category, R.id.text_sort));
        assertEquals("Panci Set Anti Lengket ...", shown(rv, 0));

        // These arrays run parallel to KEYS and hold the category_id and type expected for each
        // key. Product and voucher use category 0 with a type instead. getParams also sets the
        // filter label and the dialog's checked item.
        int[] categories = {3, 6, 5, 0, 1, 7, 0};
        String[] types = {null, null, null, "product", null, null, "instant_voucher"};
        for (int i = 0; i < KEYS.length; i++) {
            DealParameter params = category.getParams(KEYS[i]);
            assertEquals(categories[i], params.getCategory_id());
            assertEquals(types[i], params.getType());
            assertEquals(LABELS[i], text(category, R.id.text_filter));
            tap(category, "Filter");
            AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(i, filter.getListView().getCheckedItemPosition());
            filter.dismiss();
        }
    }

    @Test
    public void dealRowsWrapTitlesAddEllipsisAndTruncateTheDiscount() {
        // The last deal, titled endrecyclerview, is the end marker, so it has no entry in titles
        // or discounts. Discounts are truncated: 250000/1000000 is 25, 40000/100000 is 40, and
        // 30000/90000 is 33.3, shown as 33. A real price of 0 shows "-".
        List<Deal> deals = Arrays.asList(deal("Kamera Mirrorless Profesional Lengkap Dengan Lensa Kit", 1000000, 750000),
                deal("Powerbank10000mAhFastCharge", 100000, 60000), deal("Sandal Jepit XL", 90000, 60000),
                deal("Topi", 0, 50000), deal("endrecyclerview", 0, 0));
        // Long titles are split onto two lines and cut with " ...". A title with no space is only
        // cut, and short titles stay whole.
        String[] titles = {"Kamera Mirrorless\n Profesional Lengkap Deng ...", "Powerbank10000mAhFastCharge ...",
                "Sandal Jepit\n XL", "Topi"};
        String[] discounts = {"25", "40", "33", "-"};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both adapters run through the same expectations, once each.
        for (int a = 0; a < 2; a++) {
            RecyclerView rv = new RecyclerView(activity);
            rv.setLayoutManager(new LinearLayoutManager(activity));
            rv.setAdapter(a == 0 ? new HomeDealRecyclerAdapter(activity, deals) : new CategoryRecyclerAdapter(activity, deals, rv));
            // A fixed 1000 by 4000 layout with no window binds holders for all five positions, so
            // findViewHolderForAdapterPosition finds each one.
            rv.measure(0, 0);
            rv.layout(0, 0, 1000, 4000);
            for (int i = 0; i < titles.length; i++) {
                View row = rv.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(titles[i], text(row, R.id.text_title));
                assertEquals(discounts[i], text(row, R.id.text_discount));
            }
            // The end marker shows nothing, also on a row that showed a deal before.
            assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(4).itemView.getVisibility());
            RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(0);
            ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(reused, 4);
            assertEquals(View.INVISIBLE, reused.itemView.getVisibility());
        }
    }

    @Test
    public void dealDetailShowsTheDealAndAddToCartKeepsOnlyIt() {
        MainActivity main = signIn("budi@example.com", "rahasia");
        RecyclerView deals = main.findViewById(R.id.recycler_view);
        waitUntil(() -> deals.getAdapter() != null);
        row(deals, 0).performClick();
        DealDetailActivity detail = next(main, DealDetailActivity.class);
        assertEquals("Panci Set Anti Lengket", text(detail, R.id.text_title));
        TextView realPrice = detail.findViewById(R.id.text_real_price);
        assertEquals("Rp. 450,000", realPrice.getText().toString());
        assertEquals(View.VISIBLE, realPrice.getVisibility());
        assertTrue((realPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rp. 299,000", text(detail, R.id.text_sale_price));
        assertEquals("Rp. 299,000", text(detail, R.id.text_sale_price2));
        assertEquals("Set panci 5 pcs anti lengket.", text(detail, R.id.text_brief_description));
        WebView web = detail.findViewById(R.id.webview);
        assertEquals("<style>img{width:100%;}</style><p>Bahan aluminium, lapisan teflon.</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        tap(detail, "Add to cart");
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        row(deals, 5).performClick();
        DealDetailActivity earphone = next(main, DealDetailActivity.class);
        assertEquals(View.GONE, earphone.findViewById(R.id.text_real_price).getVisibility());
        tap(earphone, "Add to cart");
        List<DealEntity> cart = new Utils(main).getDaoSession().getDealEntityDao().loadAll();
        assertEquals(1, cart.size());
        assertEquals(6L, cart.get(0).getId().longValue());
        assertEquals(1, cart.get(0).getQuantity().intValue());
        next(earphone, CartActivity.class);
    }

    /** Follows the adapter's change notices as RecyclerView does, to count the rows they report. */
    private static class Reported extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        int count;

        /**
         * Counting starts from the rows already there, so later notices adjust that number instead
         * of starting from zero.
         */
        Reported(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            count = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            // A full change notice gives no range, so the count is read again from the adapter.
            count = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            count += itemCount;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            count -= itemCount;
        }
    }

    /**
     * Starts a category page directly, with no signed-in user.
     */
    private static CategoryActivity open(String page) {
        return Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("page", page)).setup().get();
    }

    /**
     * Every test deal gets id "1". Only the title and prices matter to the adapters here.
     */
    private static Deal deal(String title, int realPrice, int salePrice) {
        Deal deal = new Deal();
        deal.setId("1");
        deal.setTitle(title);
        deal.setRealPrice(realPrice);
        deal.setSalePrice(salePrice);
        return deal;
    }

    /** The row's title as shown, with its line break taken out. */
    private static String shown(RecyclerView rv, int position) {
        return text(row(rv, position), R.id.text_title).replace("\n", "");
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out. The scroll,
        // followed by idling the looper, makes sure the row exists before it is read.
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }
}
