// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook Android SDK, facebook-core), not served here.
// Logged purchases are kept in memory instead of being sent: each as "amount currency {param=value, ...}"
// in loggedPurchases, so that tests can see them.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.TreeMap;

public class AppEventsLogger {
    public static final List<String> loggedPurchases = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                values.put(key, parameters.get(key));
            }
        }
        loggedPurchases.add(purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + values);
    }
}
