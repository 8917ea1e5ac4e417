// Stand-in for the InMobi ad SDK's request status: a code and a message.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final int statusCode;
    private final String message;

    public InMobiAdRequestStatus(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
