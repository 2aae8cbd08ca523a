/*
 * Holds an error code and message and renders them as a bracketed debug string. The constructors
 * fill the pair from a plain code, from a status object plus an exception, or from explicit
 * values.
 */
package unnamed;

import com.paypal.android.sdk.cb;

public class ErrorInfo {
  public String code;
  public String message;

  /**
   * The message stays null in this form.
   */
  public ErrorInfo(String errorCode) {
    this(errorCode, null, null);
  }

  /**
   * The code comes from the status object's string form, and the message from the exception's
   * toString, which includes its class name.
   */
  public ErrorInfo(cb exceptionStatus, Exception exception) {
    String statusCode = exceptionStatus.toString();
    exception.getClass().toString();
    String text = exception.toString();
    exception.getMessage();
    this.code = statusCode;
    this.message = text;
  }

  public ErrorInfo(String code, String message, String detail) {
    this.code = code;
    this.message = message;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ErrorBase");
    builder.append("[");
    builder.append("mErrorCode=").append(code);
    builder.append(" mErrorMsgShort=").append(message);
    builder.append("]");
    return builder.toString();
  }
}
