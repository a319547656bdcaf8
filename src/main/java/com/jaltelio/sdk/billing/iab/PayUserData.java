/*
 * Converts between a user id with extra text and a single JSON string, in both directions.
 */
package com.jaltelio.sdk.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The developer payload of a purchase: the user who buys and the game's extra text.
 */
public final class PayUserData {

    public final String userId;
    public final String ext;

    public PayUserData(String userId, String ext) {
        this.userId = userId;
        this.ext = ext;
    }

    /**
     * Reads back what toString wrote; text that isn't such a payload gives null fields.
     */
    public PayUserData(String text) {
        JSONObject json = null;
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // optString with a null fallback keeps a missing key null rather than the empty string.
        this.userId = json == null ? null : json.optString("userid", null);
        this.ext = json == null ? null : json.optString("ext", null);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key, so a null field is left out. For example,
            // ("u1", null) gives {"userid":"u1"}, which reads back with ext null.
            json.put("userid", userId);
            json.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
