// Stand-in for Umeng push's Xiaomi channel, MiPushRegistar (not served by any registry): the
// Xiaomi push service is not part of this build, so registration is accepted and does nothing;
// messages still come through the Umeng push channel.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
