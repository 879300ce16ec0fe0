/*
 * Checks the tickets tab's refusals. Buying with too few diamonds gets buycach's -2 and offers the
 * recharge popup, and the recharge popup creates no order until both an amount and a method are
 * chosen. openTicketsTab logs in, opens the tab and waits for the balance and the ticket kinds.
 */
package com.calverix.hwdj;

import static com.calverix.hwdj.TabJobsTest.dialogShows;
import static com.calverix.hwdj.TabJobsTest.item;
import static com.calverix.hwdj.TabJobsTest.popup;
import static com.calverix.hwdj.TabJobsTest.tab;
import static com.calverix.hwdj.TabJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.fragment.InformationFragment;

import org.junit.Test;

/** The rules of the tickets tab: buycach's -2 and the recharge popup's required fields. */
public class TabRulesTest extends AppTest {

    private MainActivity main;
    private View tickets;

    private void openTicketsTab() {
        logInSeeded();
        main = launch(MainActivity.class);
        tickets = tab(main, R.id.lil_analyze, InformationFragment.class);
        waitFor(() -> "30".equals(text(tickets, R.id.tv_t_zs))
                && ((RecyclerView) tickets.findViewById(R.id.rv_mp)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void tooFewDiamondsOffersTheRechargePopup() {
        openTicketsTab();
        item(tickets.findViewById(R.id.rv_mp), "高级赛门票").performClick();   // 50 diamonds, the user has 30
        idle();
        dialogButton("购买");
        waitFor(() -> dialogShows("钻石不足，请先充值"));
        // buycach refuses before subtracting anything or adding a ticket, so the balance stays 30
        // and there are still three tickets.
        assertEquals(30, server.user("100001").usercost.intValue());
        assertEquals(3, server.state.tickets.size());

        // No recharge popup is showing until the dialog's recharge button is pressed.
        assertTrue(popup() == null || !popup().isShowing());
        dialogButton("充值");
        PopupWindow recharge = popup();
        assertTrue(recharge.isShowing());
        assertEquals("当前钻石 30", text(recharge.getContentView(), R.id.tv_dq_zuanshi));
    }

    @Test
    public void rechargeNeedsAnAmountAndAMethod() {
        openTicketsTab();
        click(main, R.id.tv_t_cz);
        View popup = popup().getContentView();

        // With nothing chosen the amount is asked for first; once an amount is chosen, the method
        // is asked for.
        tap(popup, R.id.btn_zhifubao);
        assertTrue(dialogShows("请选择充值金额！"));
        dialogButton("确定");

        tap(popup, R.id.rlt_100);
        tap(popup, R.id.btn_zhifubao);
        assertTrue(dialogShows("请选择充值方式，目前只开通支付宝支付！"));
        dialogButton("确定");
        idle();
        // Neither refusal reaches getpayinfo, so no order exists.
        assertEquals(0, server.state.orders.size());
    }
}
