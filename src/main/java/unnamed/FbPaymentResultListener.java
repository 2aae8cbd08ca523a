package unnamed;

/**
 * Gets the server's answer to a PayPal payment of a food order (ClubFoodOrderSubmitAuthorizeTask):
 * the result code and the server's message.
 */
public interface FbPaymentResultListener {
    void submitServerResult(int result, String message);
}
