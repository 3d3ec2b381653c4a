/*
 * Recharge screen. onCreate attaches a list adapter and requests the exchange list,
 * showConfirmDialog asks the user to confirm one entry, createRechargeOrder posts an order, and
 * startSignedRequest signs the order and starts payment on a new thread. rechargeItems holds one
 * HashMap per entry, read here with the keys rmb_int, rmb_dec and doubi. It starts empty in
 * onCreate and is filled outside this class's own methods. createRechargeOrder reads the quantity
 * field, so quantity must be set before an order is created.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.utils.AlipayHelper;
import com.welranix.tvgamehelper.utils.UpdateManager;
import com.welranix.tvgamehelper.widget.DisconnectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：充值界面
 */
public class RechargeListActivity extends BaseActivity {
    static final String TAG = RechargeListActivity.class
            .getSimpleName();
    Handler handler = new RechargeResultHandler(this);
    TextView doubiNumberView;
    List rechargeItems;
    DoubiListAdapter adapter;
    String price;
    String quantity;
    private ListView rechargeListView;

    /**
     * 弹出充值提示框
     */
    final void showConfirmDialog(int position) {
        // position indexes rechargeItems directly, so it must lie within the loaded list. The
        // amount is joined from two parts: rmb_int "6" and rmb_dec "00" give "6.00".
        HashMap map = (HashMap) rechargeItems.get(position);
        String message = getString(R.string.dialog_recharge_vmoney_title,
                (map.get("rmb_int") + "." + map.get("rmb_dec")), map.get("doubi"));
        String confirm = getString(R.string.confirm);
        DisconnectDialog dialog = new DisconnectDialog(this,
                R.style.DialogThemeNoFrame);
        dialog.setTitle(message);
        // The confirm listener gets the selected map, so the chosen entry travels with the click.
        dialog.setReconnectButton(confirm, new RechargeItemDialogClickListener(
                this, map));
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.setOnDismissListener(new RechargeListDismissListener(this));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        setTitleText(getString(R.string.doubi_recharge));
        doubiNumberView = (TextView) findViewById(R.id.doubi_number);
        rechargeListView = (ListView) findViewById(R.id.recharge_list);

        rechargeItems = new ArrayList();
        adapter = new DoubiListAdapter(this, this);
        rechargeListView.setAdapter(adapter);

        loadExchangeList();
    }

    final void startSignedRequest(String subject, String body, String price,
                                  String returnUrl, String outTradeNo) {
        // 签约支付
        final String orderInfo = AlipayHelper.buildSignedOrderInfo(subject,
                body, price, returnUrl, outTradeNo);
        // Signing runs on the calling thread; only RechargeAliPayRunnable runs on the new thread.
        Runnable payRunnable = new RechargeAliPayRunnable(this, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 得到充值的价格表
    private void loadExchangeList() {
        // A plain GET with no session parameters; the response goes to
        // RechargeListResponseHandler, which is given this activity.
        UpdateManager.requestGet("http://server.example/gameHelper/vmoneyExchange",
                new RechargeListResponseHandler(this));
    }

    final void createRechargeOrder(String totalFee) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        if (LoginManager.getInstance(this).getUserInfo() != null) {
            params.put(
                    "serialNumber",
                    LoginManager.getInstance(this).getUserInfo().serialNumber);
        }
        params.put("goodsInfo", getResources().getString(R.string.doubi_recharge));
        params.put("quantity", quantity);
        // totalFee is sent as a Float, so "6.00" becomes 6.0. A non-numeric string throws
        // NumberFormatException before any request is sent.
        params.put("totalFee", Float.valueOf(totalFee));
        params.put("description",
                getResources().getString(R.string.doubi_recharge));
        UpdateManager.requestWithSession(this,
                "http://server.example/gameHelper/ghelperCreatePayOrder", params, true,
                new RechargeOrderResponseHandler(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginManager.getInstance(this).getUserInfo() != null) {
            // The balance is truncated by the int cast and updated only when a user is cached;
            // otherwise the old text stays.
            int doubi = (int) LoginManager.getInstance(this).getUserInfo().vmoney;
            doubiNumberView.setText(String.valueOf(doubi));
        }
    }
}
