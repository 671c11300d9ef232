// Stand-in for the Branch attribution SDK's error (io.branch.referral.BranchError).
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
