/*
 * Withdraw request body: Gson writes the eight private fields as JSON keys named after them, so
 * renaming a field changes what the backend receives.
 */
package com.calteto.matkabook.model;

public class MembershipSendData {
    private final String token;
    private final String username;
    private final String amount;
    private final String membership;
    private final String mode;
    private final String subdomain;
    private final String type;
    private final String remark;

    /**
     * Eight String parameters in a row: swapping two still compiles, so callers must keep this
     * order.
     */
    public MembershipSendData(String token, String username, String amount, String membership, String mode, String subdomain, String type, String remark) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.membership = membership;
        this.mode = mode;
        this.subdomain = subdomain;
        this.type = type;
        this.remark = remark;
    }
}
