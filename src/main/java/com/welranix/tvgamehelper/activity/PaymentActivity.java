/*
 * Shows an order handed over in the launching intent. On the pay button, it creates a payment
 * order on the server; startSignedRequest then signs the order details and runs the payment on a
 * new thread. orderParams, read from the "arrayList" extra, feeds both the displayed product
 * fields and the order request, and payPackage comes from the "package" extra. The paying flag
 * stops repeated clicks from sending more order requests. Closing goes through finishWithResult,
 * which returns a result string and the order id to the caller.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.utils.AlipayHelper;
import com.welranix.tvgamehelper.utils.UpdateManager;

import java.util.HashMap;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = PaymentActivity.class.getSimpleName();
    Handler handler = new PaymentResultHandler(this);
    TextView productNameView;
    TextView productNumberView;
    TextView productAmountView;
    TextView productDescView;
    /**
     * Values are cast to String or CharSequence when read, so each value present here must be a
     * string.
     */
    HashMap orderParams;
    /**
     * Set by createPayOrder; nothing in this class clears it, so within this class only the first
     * click sends a request.
     */
    boolean paying = false;
    private String payPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitleText(getString(R.string.title_payment));
        Intent intent = getIntent();
        payPackage = intent.getStringExtra("package");
        // The map must be present, because every get below dereferences it.
        orderParams = (HashMap) intent.getSerializableExtra("arrayList");
        productNameView = (TextView) findViewById(R.id.product_name);
        productNameView.getPaint().setFakeBoldText(true);
        productNumberView = (TextView) findViewById(R.id.product_num);
        productNumberView.getPaint().setFakeBoldText(true);
        productDescView = (TextView) findViewById(R.id.product_desc);
        productAmountView = (TextView) findViewById(R.id.product_amount);
        // Each field is shown only when its key has a value; otherwise the layout's default text
        // stays. The number is shown as "x" plus the value (for example "3" becomes "x3"), and the
        // amount gets a currency-sign prefix (for example "9.90").
        if (orderParams.get("productName") != null) {
            productNameView.setText((CharSequence) orderParams
                    .get("productName"));
        }
        if (orderParams.get("productNumber") != null) {
            productNumberView.setText("x"
                    + (String) orderParams.get("productNumber"));
        }
        if (orderParams.get("amount") != null) {
            productAmountView.setText("\uffe5"
                    + (String) orderParams.get("amount"));
        }
        if (orderParams.get("productDescription") != null) {
            productDescView.setText((CharSequence) orderParams
                    .get("productDescription"));
        }
        findViewById(R.id.pay_button).setOnClickListener(this);
    }

    // 开始支付的方法
    final void startSignedRequest(String subject, String body, String price,
                                  String returnUrl, String outTradeNo) {
        // 签约支付
        final String orderInfo = AlipayHelper.buildSignedOrderInfo(subject,
                body, price, returnUrl, outTradeNo);
        // Signing happens on the calling thread. Only AliPayRunnable, given this activity and the
        // signed string, runs on the new thread.
        Runnable payRunnable = new AliPayRunnable(this, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void createPayOrder() {
        // The flag is set before the request is built, so a click arriving while the request is
        // pending is ignored by onClick.
        paying = true;
        RequestParams params = new RequestParams();
        // UTF-8 encoding carries the product name and description text as given.
        params.setContentEncoding("UTF-8");
        // serialNumber is sent only when a user is cached.
        if (LoginManager.getInstance(this).getUserInfo() != null) {
            params.put(
                    "serialNumber",
                    LoginManager.getInstance(this).getUserInfo().serialNumber);
        }
        params.put("paySource", payPackage);
        params.put("goodsInfo",
                (String) orderParams.get("productName"));
        params.put("totalFee",
                (String) orderParams.get("amount"));
        params.put("notifyUrl",
                (String) orderParams.get("notifyUrl"));
        if (orderParams.get("productDescription") != null) {
            params.put(
                    "description",
                    (String) orderParams
                            .get("productDescription"));
        }
        UpdateManager.requestWithSession(this, "http://server.example/gameHelper/gameCreatePayOrder",
                params, true, new CreateOrderResponseHandler(this));
    }

    // 支付回调处理
    final void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.setAction("com.welranix.tvgamehelper.paymentActivity_action");
        intent.putExtra("result", result);
        intent.putExtra("orderId",
                (String) orderParams.get("orderId"));
        // The result code is always RESULT_CANCELED; the outcome travels in the "result" extra.
        // orderId is null if the launching map had none.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void closeActivity() {
        // Closing without paying reports the fixed result string "6001".
        finishWithResult("6001");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                if (!paying) createPayOrder();
                break;
            default:
                break;
        }

    }

}
