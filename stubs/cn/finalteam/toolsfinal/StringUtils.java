// Stand-in for toolsfinal's StringUtils (the utility jar shipped with GalleryFinal): only the
// emptiness check the app calls.
package cn.finalteam.toolsfinal;

public class StringUtils {

    private StringUtils() {
    }

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
