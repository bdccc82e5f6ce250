/*
 * Drives UnityPluginActivity's coin screens against a GameServers server on port 80, whose canned
 * answers each test passes in. It then checks the dialogs' texts, the requests the app made and
 * the messages logged for the game. Each test builds the game through game(), which also fixes the
 * device id that shows up as mac=u-1 in the requests checked here. A test that needs a second game
 * must stop the first server before game() binds port 80 again, and stopServers() stops only
 * whichever server is current.
 */
package com.garvitix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitix.pandarace.MainActivityBundle;
import com.garvitix.pandarace.R;
import com.garvitix.pandarace.UnityPluginActivity;
import com.garvitix.pandarace.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameServers;
import tv.huan.sdk.pay2.jar.HuanCallback;
import tv.huan.sdk.pay2.jar.HuanPayManager;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    private GameServers servers;

    @After
    public void stopServers() {
        servers.stop();
    }

    /**
     * Each answer is one "key body" line for GameServers. The uuid preference written here is what
     * the app sends as the mac parameter. MainActivityBundle is only created, not resumed, before
     * the game activity is fully set up.
     */
    private UnityPluginActivity game(String... answers) throws Exception {
        servers = Waits.servers(answers);
        RuntimeEnvironment.getApplication().getSharedPreferences("UUID", 0).edit().putString("uuid", "u-1").commit();
        Robolectric.buildActivity(MainActivityBundle.class).create();
        return Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The first of the three semicolon-separated numbers decides the layout. With "3;5;2" the
     * three counts fill txt_get, txt_have and txt_use as "x 3", "x 5" and "x 2", and txt02 is
     * hidden. With "0;5;2" the dialog shows two info texts and hides the count row.
     */
    @Test
    public void coinInfoShowsWhatTheServerCounts() throws Exception {
        game("pay_android.php?task=info 3;5;2").initInfosView();
        Waits.until("the info dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_info1), text(info, R.id.txt01));
        assertEquals("x 3", text(info, R.id.txt_get));
        assertEquals("x 5", text(info, R.id.txt_have));
        assertEquals("x 2", text(info, R.id.txt_use));
        assertEquals(View.GONE, info.findViewById(R.id.txt02).getVisibility());
        Waits.request(servers, "www.pay-service.example/service/pay_android.php?task=info&package_name=com.garvitix.pandarace.huan&mac=u-1");
        // The server must be stopped before the next game() call opens a new one on the same port.
        servers.stop();

        game("pay_android.php?task=info 0;5;2").initInfosView();
        // Waits for a dialog other than the first, since the first stays the latest until the new
        // one appears.
        Waits.until("the second info dialog", 5000, () -> ShadowDialog.getLatestDialog() != info);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_info2), text(none, R.id.txt01));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_info3), text(none, R.id.txt02));
        assertEquals(View.GONE, none.findViewById(R.id.linear).getVisibility());
    }

    /**
     * Info "0;0;4" gives the pay_info4 text, which is then replaced by the list built from
     * charge_info. Each ";"-separated offer is "coins|price", so "60|5.00" becomes a row showing
     * "x 60" and "￥ 5.00".
     */
    @Test
    public void rechargeListsTheOffersAndAClickAsksTheServerThenPays() throws Exception {
        UnityPluginActivity game = game("pay_android.php?task=info 0;0;4",
                "pay_android.php?task=charge_info 10|1.00;60|5.00", "notify_before_coin.php success");
        assertTrue(game.initRechargeView());
        Waits.until("the info dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_info4), text(info, R.id.txt01));

        Waits.until("the recharge list", 10000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        assertFalse(info.isShowing());
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("x 60", ((TextView) row.findViewById(R.id.txt_recharge_gold)).getText().toString());
        assertEquals("￥ 5.00", ((TextView) row.findViewById(R.id.txt_recharge_price)).getText().toString());

        row.findViewById(R.id.btn_buy).performClick();
        // The 5.00 price is sent as price=500.0. Only the start of out_trade_no is matched because
        // its value differs on each run.
        Waits.request(servers, "notify_before_coin.php?package_name=com.garvitix.pandarace.huan&mac=u-1&coin=60&price=500.0&out_trade_no=");
        // With the default billing manager, the click ends in state 0, logged under PayDebug, and
        // the game is not restarted.
        Waits.until("the unpaid answer", 5000, () -> ShadowLog.getLogsForTag("PayDebug").stream().anyMatch(l -> l.msg.equals("state-->0")));
        assertFalse(Waits.unityMessages().contains("Teli(Clone).restartGameAfterPay(0)"));

        // A billing service that answers paid: the pay notice shows, then the game restarts.
        UnityPluginActivity.mHuanPayManager = new HuanPayManager() {
            @Override
            public void pay(String payParameter, HuanCallback callback) {
                callback.callback(1, "paid");
            }
        };
        // Uses the replaced manager, whose pay answers code 1 at once. That shows the pay_success
        // notice in place of the list and later sends restartGameAfterPay(0) to the game.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_buy).performClick();
        Waits.until("the pay notice", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.listView) == null);
        View notice = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pay_success), ((TextView) notice).getText().toString());
        Waits.until("the restart", 15000, () -> Waits.unityMessages().contains("Teli(Clone).restartGameAfterPay(0)"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * getCoinCount returns the second number of the info answer (5 for "3;5;2") and then sends a
     * task=delete request.
     */
    @Test
    public void coinCountReturnsTheCoinsAndSpendsThem() throws Exception {
        assertEquals(5, game("pay_android.php?task=info 3;5;2").getCoinCount());
        Waits.request(servers, "pay_android.php?task=delete&package_name=com.garvitix.pandarace.huan&mac=u-1");
    }
}
