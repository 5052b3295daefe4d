/*
 * Read-only account record that Gson fills by reflection from the "username", "amount" and
 * "frozen" keys; with no setters, parsing is the only way its fields get values.
 */
package com.cyvalia.common.model.my;

import com.google.gson.annotations.SerializedName;

public class UserVPAccountBean {

    @SerializedName(FIELD_USERNAME)
    private String username;
    @SerializedName(FIELD_AMOUNT)
    private long amount;
    @SerializedName(FIELD_FROZEN)
    private long frozen;

    /**
     * Gives Gson a no-argument constructor to call before it sets the fields; a fresh instance has
     * a null username and zero amounts.
     */
    public UserVPAccountBean() {
    }

    public String getUsername() {
        return username;
    }

    public long getAmount() {
        return amount;
    }

    public long getFrozen() {
        return frozen;
    }

    private static final String FIELD_USERNAME = "username";
    private static final String FIELD_AMOUNT = "amount";
    private static final String FIELD_FROZEN = "frozen";

    @Override
    public String toString() {
        return "UserVPAccountBean{" +
                "username='" + username + '\'' +
                ", amount=" + amount +
                ", frozen=" + frozen +
                '}';
    }
}
