/*
 * Exercises the shopping cart screen against the dev server. Before each test, user 10001 is
 * signed in, cart items 3001, 3002 and 5001 are deleted, and 3001 and 5001 are added back. The
 * cart screen then opens from a plain caller activity, and setup waits until the total and the
 * book's row are shown. Each test clicks controls it finds by the text of their row and reads the
 * bottom total and settle button.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.ShoppingCartActivity;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** B2: the cart with a course and a book: tick, quantity, subtotal, settle; deleting ticked lines. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    /**
     * Each test reopens the cart. root is the cart's decor view, which the row searches walk, and
     * total is the bottom price text that every step waits on.
     */
    private Activity cart;
    private View root;
    private TextView total;

    @Before
    public void cartWithCourseAndBook() throws Exception {
        ShopTestSupport.signIn("10001");
        // Deleting first gives every test the same cart, whatever earlier runs left in the
        // server's kept cart.
        send(ShoppingApi.deleteCart("3001,3002,5001"));
        send(ShoppingApi.addCart("3001"));
        send(ShoppingApi.addCart("5001"));
        ShoppingCartActivity.start(ShopTestSupport.caller());
        // The cart is started through the caller, so the started intent is taken and turned into a
        // running activity here.
        cart = open(nextStartedActivity());
        root = cart.getWindow().getDecorView();
        total = cart.findViewById(R.id.shopping_cart_bottom_total_price_tv);
        // ￥2108.00 is the total with both lines ticked. Waiting for the book row's tick control as
        // well means the rows are laid out before the tests click into them.
        assertTrue("cart loaded", waitFor(() -> "￥2108.00".contentEquals(total.getText())
                && inRow(root, "法考客观题真题汇编", R.id.shopping_cart_book_view_adapter_item_select_iv) != null, 15_000));
    }

    @Test
    public void tickAndQuantityChangeTheSubtotalThenSettle() throws Exception {
        TextView settle = cart.findViewById(R.id.shopping_cart_bottom_settlement_tv);
        // The number in the settle button counts the ticked lines.
        assertEquals("去结算(2)", settle.getText().toString());

        // Unticking the book takes its price out of the total: 2108 − 1980 = 128 for the book,
        // leaving the course's 1980.
        inRow(root, "法考客观题真题汇编", R.id.shopping_cart_book_view_adapter_item_select_iv).performClick();
        assertTrue(waitFor(() -> "￥1980.00".contentEquals(total.getText()), 15_000));
        assertEquals("去结算(1)", settle.getText().toString());

        // Raising the course to 2 gives 2 × 1980 = 3960, less 200 once the subtotal passes 2000,
        // which makes 3760.
        inRow(root, "法考客观题全程网课", R.id.shopping_cart_addition_layout).performClick();
        assertTrue("two courses reach 满2000减200", waitFor(() -> "￥3760.00".contentEquals(total.getText()) && "2".contentEquals(
                ((TextView) inRow(root, "法考客观题全程网课", R.id.shopping_cart_select_goods_num_tv)).getText()), 15_000));

        settle.performClick();
        Intent confirm = nextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("from", 0));
    }

    @Test
    public void quantityStaysAtLeastOneAndEditModeDeletesTickedLines() throws Exception {
        // At quantity 1, subtract leaves the quantity unchanged and only shows the
        // minimum-quantity toast.
        inRow(root, "法考客观题全程网课", R.id.shopping_cart_subtract_layout).performClick();
        assertEquals("最少购买1件", ShadowToast.getTextOfLatestToast());

        inRow(root, "法考客观题全程网课", R.id.shopping_cart_book_view_adapter_item_select_iv).performClick();
        assertTrue(waitFor(() -> "￥128.00".contentEquals(total.getText()), 15_000));
        // ivPoint switches the cart to edit mode, which shows the delete bar.
        assertTrue(tap(root, R.id.ivPoint));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shopping_cart_bottom_delete_layout).getVisibility());
        // Delete removes only the ticked line, here the book, so the total falls to ￥0.00 and the
        // unticked course row stays.
        assertTrue(tap(root, R.id.shopping_cart_bottom_delete_iv));
        assertTrue(waitFor(() -> "￥0.00".contentEquals(total.getText()), 15_000));
        Set<String> shown = new LinkedHashSet<>();
        texts(root, shown);
        assertTrue(shown.toString(), shown.contains("法考客观题全程网课"));
        assertTrue(shown.toString(), !shown.contains("法考客观题真题汇编"));
    }
}
