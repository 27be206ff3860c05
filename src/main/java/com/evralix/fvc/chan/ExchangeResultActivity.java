/*
 * Shows the result screen of a withdrawal request. start packs a type code and an amount into the
 * Intent, and initViews reads them back to pick one of two texts. Any type other than 135460,
 * including a missing extra, shows the low-balance text, and the back button only finishes the
 * screen.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;

/**
 * Outcome of a withdrawal: 135460 paid (amount in yuan), 135461 balance too low.
 */
public class ExchangeResultActivity extends BaseActivity {

    public static void start(Context context, int type, int amount) {
        Intent intent = new Intent(context, ExchangeResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_exchange_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        TextView tvDesc = (TextView) findViewById(R.id.tv_result_desc);
        if (getIntent().getIntExtra("type", 0) == 135460) {
            tvResult.setText("提现成功");
            // The amount is printed exactly as the int it was started with, so 5 shows as 5
            // followed by the text.
            tvDesc.setText(getIntent().getIntExtra("amount", 0) + "元已提现到微信");
        } else {
            tvResult.setText("余额不足");
            tvDesc.setText("多看视频、多读文章，赚够零钱再来提现");
        }
        findViewById(R.id.btn_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
