package com.pridevio;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface ResultListener {
    void onSuccess(String data);
}
