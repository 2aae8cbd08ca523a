/*
 * Static login state shared by the network tasks, which set and read loginSts, plus a settable
 * error message.
 */
package unnamed;

public class LoginStatus {

    public static final byte SYS_ERROR = 0;
    public static final byte LOGIN_SUCCESS = 1;
    public static final byte AUTH_FAIL = 2;
    public static LoginSession.LoginStatus loginSts;
    public static String errorMessage;

    public static void setErrorMessage(String errorMessage) {
        LoginStatus.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
