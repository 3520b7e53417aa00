package com.pridevio;

public interface ResultCallback2 {

    default void onFailure(String message) {
    }

    default void onSuccess() {
    }
}
