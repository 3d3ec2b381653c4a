/*
 * Account screen showing the cached user's name, icon and balance, with entries to bind a phone,
 * log out, view account info or recharge. Fast logins (isFastLoggedIn) get a bind-phone dialog
 * instead of account info or the recharge list. onResume refreshes the display from LoginManager
 * every time the screen returns. When AccountInfoActivity, started with request code 1, returns
 * RESULT_OK, this screen closes too.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.utils.ImageLoaderHelper;
import com.welranix.tvgamehelper.widget.DisconnectDialog;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView userIdView;
    private TextView doubiValueView;
    private ImageView userIconView;
    private View rechargeView;
    private Button relateAccountButton;
    private Button logoutButton;
    /**
     * Fetched once in onCreate; the other methods also call LoginManager.getInstance directly,
     * which returns the same manager they use.
     */
    private LoginManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitleText(getString(R.string.action_user));
        accountManager = LoginManager.getInstance(this);
        userIdView = (TextView) findViewById(R.id.user_id);
        doubiValueView = (TextView) findViewById(R.id.doubi_value);
        relateAccountButton = (Button) findViewById(R.id.relate_account_button);
        logoutButton = (Button) findViewById(R.id.logout_button);
        relateAccountButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        userIconView = (ImageView) findViewById(R.id.user_icon);
        userIconView.setOnClickListener(this);
        rechargeView = findViewById(R.id.recharge);
        rechargeView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onClick uses for AccountInfoActivity. Any other request code
        // or result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 1) finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showBindPhoneDialog() {
        String message = getString(R.string.dialog_bind_phone_title);
        String confirm = getString(R.string.dialog_bind_phone_button);
        DisconnectDialog dialog = new DisconnectDialog(this,
                R.style.DialogThemeNoFrame);
        dialog.setTitle(message);
        // The confirm listener receives this activity. The cancel button gets no listener, and
        // dismissal is reported to RechargeDialogDismissListener.
        dialog.setReconnectButton(confirm, new RechargeDialogClickListener(this));
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.setOnDismissListener(new RechargeDialogDismissListener(this));
        dialog.show();
    }

    final void goToBindPhone() {
        startActivity(new Intent(this, BindPhoneActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relate_account_button:
                goToBindPhone();
                break;
            case R.id.logout_button:
                LoginManager.getInstance(this).logout();
                // commit writes the logout flag synchronously, so it is stored before
                // LoginActivity starts.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("key_logout_state", true).commit();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.user_icon: {
                // 游客登录的点击头像进入绑定手机界面
                if (accountManager.isFastLoggedIn()) {
                    showBindPhoneDialog();
                } else {
                    // Non-fast users open account info for a result, so that onActivityResult can
                    // close this screen afterwards.
                    startActivityForResult(new Intent(this,
                                    AccountInfoActivity.class),
                            1);
                }
                break;
            }
            case R.id.recharge:
                // The recharge list is reachable only for non-fast logins.
                if (accountManager.isFastLoggedIn()) {
                    showBindPhoneDialog();
                } else {
                    startActivity(new Intent(this, RechargeListActivity.class));
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 先判断用户是否是游客登录的
        if (!accountManager.isFastLoggedIn()) {
            // The buttons are hidden for non-fast users and nothing in this class shows them
            // again; fast users keep the visibility set in the layout.
            relateAccountButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }

        // With no cached user, the method returns before touching the icon, name or balance,
        // leaving whatever was shown before.
        if (LoginManager.getInstance(this).getUserInfo() == null) {
            return;
        } else {
            String iconUrl = LoginManager.getInstance(this).getUserInfo().iconUrl;
            ImageLoaderHelper.getInstance(this).displayImage(userIconView,
                    iconUrl, false);
        }

        if (accountManager.isFastLoggedIn()) {
            // Fast users see the youke_name string filled with their id instead of a name.
            userIdView.setText(getString(
                    R.string.youke_name,
                    LoginManager.getInstance(this).getUserInfo().id));
        } else {
            String nickname = LoginManager.getInstance(this).getUserInfo().nickname;
            // A null or empty nickname falls back to the username.
            if (nickname == null || nickname.equals("")) {
                userIdView.setText(LoginManager.getInstance(this).getUserInfo().username);
            } else {
                userIdView.setText(nickname);
            }
        }
        // The int cast truncates toward zero, so 12.9 shows as 12.
        int doubi = (int) LoginManager.getInstance(this).getUserInfo().vmoney;
        doubiValueView.setText(String.valueOf(doubi));
    }
}
