// Stand-in for the Facebook SDK's callback: onCancel, onSuccess with the result, or onError.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onCancel();

    void onSuccess(RESULT result);

    void onError(FacebookException error);
}
