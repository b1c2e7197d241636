// Stand-in for iFlytek MSC's InitListener (not served by any registry): reports whether the
// synthesizer's engine started (ErrorCode.SUCCESS or an error code).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
