/*
 * Dialog that prompts the user either to log in or to buy, chosen by the type passed to the
 * constructor. onCreate inflates alert_need_login and sets the title and image of the action
 * button for that type. The action button starts the matching activity and then closes the dialog;
 * the other button only closes it.
 */
package com.android.ruitong.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.activity.PayActivity;
import com.android.ruitong.activity.login.CaptchaLoginActivity;

public class LoginAndPayDialog extends AlertDialog {
    /**
     * Only 2 selects the purchase prompt; onCreate turns every other value into 1, the login
     * prompt.
     */
    private int type = 1;
    private String ids = "";
    private String money = "";
    /**
     * Kept so the button handlers can start the next activity.
     */
    private Context context;

    public LoginAndPayDialog(@NonNull Context context, int n, String ids) {
        super(context);
        this.type = n;
        this.ids = ids;
        this.context = context;
        // This form leaves the amount empty, so the purchase intent carries an empty money extra.
        this.money = "";
    }

    public LoginAndPayDialog(@NonNull Context context, int n, String ids, String money) {
        super(context);
        this.type = n;
        this.ids = ids;
        this.context = context;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_need_login);
        TextView title = (TextView) findViewById(R.id.need_login_title);
        ImageView login = (ImageView) findViewById(R.id.need_login_login);
        ImageView pass = (ImageView) findViewById(R.id.need_login_pass);
        if (type != 2) {
            type = 1;
        }
        // After the coercion above, only cases 1 and 2 can occur.
        switch (type) {
            case 1:
                title.setText("立即去登录");
                login.setImageResource(R.drawable.needlogin_login);
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, CaptchaLoginActivity.class));
                        // The dialog closes only after the activity has been started; the pass
                        // button below closes it without navigating.
                        dismiss();
                    }
                });
                break;
            case 2:
                title.setText("立即去购买");
                login.setImageResource(R.drawable.needpay);
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PayActivity receives the ids and money given to the constructor, plus a
                        // fixed item-count label.
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("ids", ids);
                        intent.putExtra("money", money);
                        intent.putExtra("number", "共1项");
                        context.startActivity(intent);
                        dismiss();
                    }
                });
                break;
        }
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
