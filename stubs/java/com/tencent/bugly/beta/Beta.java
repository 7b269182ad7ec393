// Replaces Tencent Bugly's upgrade module (com.tencent.bugly:crashreport_upgrade, Beta); a plain stand-in.
// Its update service is the maker's Bugly account, which can't be had here, and the served 1.4.5
// fails the JVM's verifier. This service publishes no version newer than the installed one.
package com.tencent.bugly.beta;

import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;

public final class Beta {

    private Beta() {
    }

    /** No newer version is ever found: a manual, non-silent check says so, any other shows nothing. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence) {
            ToastUtils.showShort(R.string.upgrade_already_latest);
        }
    }
}
