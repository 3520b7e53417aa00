/*
 * Holds the child views of one RecyclerView row, finding them by resource name through
 * ResourceUtils. The type passed to the constructor picks which set is bound: TYPE_EMAIL fills
 * only the email text and layout, TYPE_ACCOUNT fills the account text, layout and delete button,
 * and the fields of the other set stay null.
 */
package com.pridevio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_ACCOUNT = 2;
    public TextView emailText;
    public RelativeLayout emailLayout;
    public TextView accountText;
    public RelativeLayout accountLayout;
    public ImageView deleteButton;

    public AccountViewHolder(Context context, View view, int type) {
        super(view);
        // Any type other than the two constants binds no views, so every field stays null; callers
        // must pass TYPE_EMAIL or TYPE_ACCOUNT.
        switch (type) {
            case TYPE_EMAIL:
                emailText = view.findViewById(ResourceUtils.getIdResource(context, "tv_item_optional_email_address"));
                emailLayout = view.findViewById(ResourceUtils.getIdResource(context, "rl_item_optional_email_address_layout"));
                break;

            case TYPE_ACCOUNT:

                accountText = view.findViewById(ResourceUtils.getIdResource(context, "tv_xj_item_optional_account"));
                accountLayout = view.findViewById(ResourceUtils.getIdResource(context, "rl_xj_item_optional_account_layout"));
                deleteButton = view.findViewById(ResourceUtils.getIdResource(context, "iv_xj_item_optional_account_delete"));
                break;
                }

    }
}
