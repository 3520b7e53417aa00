/*
 * Lists email suffix strings in a RecyclerView and tracks one selected row, drawn in the green
 * colour while the others use the list colour. A click repaints the old row through
 * notifyItemChanged, colours the clicked row directly, records its position and tells the
 * listener.
 */
package com.pridevio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OptionalEmailAdapter extends RecyclerView.Adapter<AccountViewHolder> {
    private final LayoutInflater inflater;
    private final Activity activity;
    private OnAccountSelectListener listener;
    private ArrayList<String> items;
    /**
     * Starts at 0, so the first row shows as selected until another is clicked.
     */
    private int selectedPosition = 0; //记录默认第一个账户被选中

    public OptionalEmailAdapter(Activity activity, ArrayList<String> emailSuffixes, OnAccountSelectListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.items = emailSuffixes;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(ResourceUtils.getLayoutResource(activity, "xj_item_optional_email_address_layout"), parent, false);
        // Every row uses the email view type of AccountViewHolder.
        return new AccountViewHolder(activity, view, AccountViewHolder.TYPE_EMAIL);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // A recycled row may have shown another position, so its colour is set either way.
        holder.emailText.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorResource(activity, position == selectedPosition ? "xj_green_font" : "xj_register_login_dialog_email_address_list")));
        holder.emailText.setText(items.get(position));
        holder.emailLayout.setOnClickListener(v -> {
            // The row that was selected is bound again, with the plain colour.
            notifyItemChanged(selectedPosition);
            holder.emailText.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorResource(activity, "xj_green_font")));
            selectedPosition = position;
            // The listener gets the position, not the string; items.get(position) gives the
            // suffix.
            listener.onSelect(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}
