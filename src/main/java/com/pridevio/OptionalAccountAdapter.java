/*
 * Lists saved accounts in a RecyclerView, showing each username with a delete control. Row clicks
 * and delete clicks go to one OnAccountSelectListener through different overloads: the credentials
 * object for selection and the username string for deletion.
 */
package com.pridevio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OptionalAccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    public ArrayList<AccountCredentials> items;
    public final LayoutInflater inflater;
    public final Activity activity;
    public OnAccountSelectListener itemClickListener;

    public OptionalAccountAdapter(Activity activity, ArrayList<AccountCredentials> accountList, OnAccountSelectListener itemClickListener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.itemClickListener = itemClickListener;
        this.items = accountList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<AccountCredentials> newItems) {
        this.items = newItems;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        holder.accountText.setText(items.get(position).getUsername());
        // position is the value captured at bind time, so the click reads whatever entry sits at
        // that index when it happens.
        holder.accountLayout.setOnClickListener(view -> itemClickListener.onSelect(items.get(position)));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the username string, so the listener handles this as a deletion rather
                // than as a selection.
                itemClickListener.onSelect(items.get(position).getUsername());
            }
        });
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = inflater.inflate(ResourceUtils.getLayoutResource(activity, "xj_item_optional_account_layout"), parent, false);
        return new AccountViewHolder(activity, layoutView, AccountViewHolder.TYPE_ACCOUNT);
    }
}
