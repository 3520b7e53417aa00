/*
 * Holds one Facebook sign-in's token, user id, name parts, profile and picture links, and the
 * token's expiry and refresh dates as strings. Instances are filled either through the chained
 * Builder, whose build() copies all ten values into a new object, or directly, since every field
 * is public. toString() renders the values as a JSON object with snake_case keys.
 */
package com.pridevio;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookProfile {
    public String accessToken;
    public String userId;
    public String firstName;
    public String lastName;
    public String middleName;
    public String name;
    public Uri linkUri;
    public Uri pictureUri;
    public String expiresDate;
    public String refreshDate;

    public String getRefreshDate() {
        return refreshDate;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Android's JSONObject removes a key whose value is null, so a profile with only userId
        // set prints as a single user_id entry. Uri values are written in their string form.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", accessToken);
            jsonObject.put("user_id", userId);
            jsonObject.put("first_name", firstName);
            jsonObject.put("last_name", lastName);
            jsonObject.put("middle_name", middleName);
            jsonObject.put("name", name);
            jsonObject.put("link_uri", linkUri);
            jsonObject.put("picture_uri", pictureUri);
            jsonObject.put("refresh_date", refreshDate);
            jsonObject.put("expires_date", expiresDate);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put throws; it returns Object's default class-and-hash text instead of
        // JSON.
        return super.toString();
    }

    public String getExpiresDate() {
        return expiresDate;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    /**
     * Every field starts null, so any value left unset stays null in the built profile. Setters
     * return the builder for chaining.
     */
    public static class Builder {
        public String accessToken = null;
        public String userId = null;
        public String firstName = null;
        public String lastName = null;
        public String middleName = null;
        public String name = null;
        public Uri linkUri = null;
        public Uri pictureUri = null;
        public String expiresDate = null;
        public String refreshDate = null;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setPictureUri(Uri pictureUri) {
            this.pictureUri = pictureUri;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setMiddleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRefreshDate(String refreshDate) {
            this.refreshDate = refreshDate;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
            return this;
        }

        public Builder setExpiresDate(String expiresDate) {
            this.expiresDate = expiresDate;
            return this;
        }

        /**
         * Copies the values current at call time. Later setter calls do not change profiles
         * already built, and the same builder can produce several separate profiles.
         */
        public FacebookProfile build() {
            FacebookProfile facebookProfile = new FacebookProfile();
            facebookProfile.accessToken = accessToken;
            facebookProfile.userId = userId;
            facebookProfile.firstName = firstName;
            facebookProfile.lastName = lastName;
            facebookProfile.middleName = middleName;
            facebookProfile.name = name;
            facebookProfile.linkUri = linkUri;
            facebookProfile.pictureUri = pictureUri;
            facebookProfile.expiresDate = expiresDate;
            facebookProfile.refreshDate = refreshDate;
            return facebookProfile;
        }
    }
}
