/*
 * No-op defaults let each implementer override only the selection form it reports.
 */
package com.pridevio;

public interface OnAccountSelectListener {
    default void onSelect(int position) {
    }

    default void onSelect(String text) {
    }

    default void onSelect(AccountCredentials user) {
    }
}
