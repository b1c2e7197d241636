// Stand-in for Umeng push's Huawei channel, HuaWeiRegister (not served by any registry): the
// Huawei push service is not part of this build, so registration is accepted and does nothing;
// messages still come through the Umeng push channel.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
