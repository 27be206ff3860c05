/*
 * Shows CashRecord rows in a RecyclerView with a single view type and layout. The activity
 * replaces the list on refresh through setItems and appends pages through addItems; both report
 * the whole data set as changed. Each bound row shows the record's description and date, and picks
 * the amount text, color and icon by the record's unit.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.CashRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AccountBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final String TAG = AccountBalanceAdapter.class.getSimpleName();

  private Context context;

  private List<CashRecord> items = new ArrayList<>();

  private LayoutInflater inflater;

  private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

  AccountBalanceAdapter(Context context) {
    this.context = context;
    // The inflater comes from the given context once and is reused for every row.
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.list_item_acc_balance_new, parent, false);
    return new BalanceItemViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Log.i(TAG, "Bind view for " + position + " with viewtype " + getItemViewType(position));

    CashRecord record = items.get(position);
    // getItemViewType returns the base value for every position and onCreateViewHolder builds only
    // BalanceItemViewHolder, so this cast holds for every row.
    BalanceItemViewHolder wrapper = (BalanceItemViewHolder) holder;
    wrapper.desc.setText(record.desc);
    wrapper.time.setText(record.date);

    // Unit 6 shows money as a bare integer, and only values above zero get a plus sign. For
    // example, 250 shows +250 in yellow with the add icon, while -30 shows -30 and 0 shows 0, both
    // in black with the down icon.
    if (record.unit == 6) {
      if (record.money > 0) {
        wrapper.amount.setText("+" + String.valueOf(record.money));
        wrapper.amount.setTextColor(context.getResources().getColor(R.color.yellow_light));
        wrapper.mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_add_coin));
      } else {
        wrapper.amount.setText(String.valueOf(record.money));
        wrapper.amount.setTextColor(context.getResources().getColor(R.color.black));
        wrapper.mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_down_coin));
      }
    } else {
      // Any other unit is read as cents and shown with two decimals after the 零钱 prefix, in dark
      // red with the balance icon. For example, -150 shows 零钱-1.50, 150 shows 零钱+1.50 and 0 shows
      // 零钱+0.00.
      if (record.money  < 0) {
        wrapper.amount.setText("零钱" + moneyFormat.format(record.money / 100.0f));
      } else {
        wrapper.amount.setText("零钱+" + moneyFormat.format(record.money / 100.0f));
      }
      wrapper.amount.setTextColor(context.getResources().getColor(R.color.red_dark));
      wrapper.mIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_coin_blance));
    }
  }

  public void setItems(List<CashRecord> items) {
    // Empties the existing list in place, keeping the same list object, then copies the new
    // records in. The argument must not be null.
    while(this.items.size() > 0) {
      this.items.remove(0);
    }

    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void addItems(List<CashRecord> items) {
    // Appends after the current rows; notifyDataSetChanged rebinds every visible row, not only the
    // new ones.
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * Holds one row's views. ButterKnife.bind fills these fields through the matching _ViewBinding
   * class, so the ids here and there must agree.
   */
  public static class BalanceItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_acc_balance_time)
    TextView time;

    @BindView(R.id.label_acc_balance)
    TextView desc;

    @BindView(R.id.item_acc_balance_amount)
    TextView amount;

    @BindView(R.id.iv_icon)
    ImageView mIcon;

    BalanceItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
