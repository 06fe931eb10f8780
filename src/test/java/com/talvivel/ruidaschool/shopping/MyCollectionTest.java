/*
 * Checks the collection list as user 10002. Two products are collected through the shop's
 * requests, then the list is opened. One row's delete control is clicked until the server holds
 * that collect with status 0 and the row is gone, and a click on the other row must start the
 * product detail with its id.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.row;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.shopping.activity.MyCollectionActivity;
import com.talvivel.ruidaschool.shopping.activity.ProductDetailActivity;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B11: collected products: listed, one removed from the collection, another opened. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

    @Test
    public void collectedProductsAreListedRemovedAndOpened() throws Exception {
        DevServer server = ShopTestSupport.signIn("10002");
        // The collects are made through requests, not the screen, so the list has both rows to act
        // on when it opens.
        send(ShoppingApi.updateV2ProductCollect("3002", "2", "1"));
        send(ShoppingApi.updateV2ProductCollect("5001", "4", "1"));
        MyCollectionActivity.start(ShopTestSupport.caller());
        Activity collection = open(nextStartedActivity());
        View root = collection.getWindow().getDecorView();

        shownRow(root, "法考客观题真题汇编").findViewById(R.id.my_collection_adapter_item_delete_iv).performClick();
        // Both conditions are polled together: the server's record must change and the list must
        // drop the row, in either order.
        assertTrue("removed", waitFor(() -> kept(server, "collects", "userID", "10002", "productID", "5001", "status", "0") != null
                && row(root, "法考客观题真题汇编") == null, 15_000));
        assertNotNull(row(root, "主观题专项突破网课"));

        // The row is looked up again after the removal, not kept from before it.
        row(root, "主观题专项突破网课").performClick();
        Intent detail = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3002", detail.getStringExtra("productID"));
    }
}
