/*
 * Supplies a code string and a message string that describe a tracking result.
 */
package com.jaltelio.callback;

public interface TraceInfo {
    String getCode();

    String getMessage();
}
