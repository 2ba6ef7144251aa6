package core.billing.model;

/**
 * A failed billing request: the billing service's response code and its message.
 */
public class BillingError {
    public final int errorCode;
    public final String errorMessage;

    public BillingError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
