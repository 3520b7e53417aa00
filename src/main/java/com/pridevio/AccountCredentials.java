/*
 * Holds a username and password that Gson maps to the short JSON keys u and p and that Java
 * serialization can write. The getters return an empty string in place of a null field.
 */
package com.pridevio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ClassCanBeRecord")
public class AccountCredentials implements Serializable {

    @SerializedName("u")
    public String username = "";
    @SerializedName("p")
    public String password = "";

    public AccountCredentials() {}

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
