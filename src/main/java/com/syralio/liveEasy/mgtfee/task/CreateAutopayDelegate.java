/*
 * Defines the callback through which autopay creation reports success, or failure with a display
 * message.
 */
package com.syralio.liveEasy.mgtfee.task;

public interface CreateAutopayDelegate {
    void createAutopaySuccess();
    void createAutopayFail(String message);
}
