// Stand-in for QQ connect's IUiListener (the old three-method form).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
