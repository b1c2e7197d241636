// Stand-in for TinyPinyin's Android city dictionary (lexicons-android-cncity): the same Chinese
// city-name readings as the served plain-Java CnCityDict, reached through the Android-style
// getInstance(Context).
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Map;

public final class CnCityDict extends PinyinMapDict {

    private static volatile CnCityDict singleton;

    private CnCityDict() {
    }

    /** The context is not needed: the readings come from the served jar's own dictionary. */
    public static CnCityDict getInstance(Context context) {
        if (singleton == null) {
            synchronized (CnCityDict.class) {
                if (singleton == null) singleton = new CnCityDict();
            }
        }
        return singleton;
    }

    @Override
    public Map<String, String[]> mapping() {
        return com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict.getInstance().mapping();
    }
}
