/*
 * Prepares ARouter for Robolectric tests by pre-filling the route cache it reads at start with the
 * names of the generated route-table classes on the test class path. init also starts ARouter,
 * while beforeOnCreate leaves the start to the Application's own onCreate. Both entry points call
 * reset first, so ARouter state left by an earlier test never carries its Application into the
 * next.
 */
package cn.com.elrotor.mobile.testsupport;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Makes ARouter find the route tables that arouter-compiler generated, the way arouter-api 1.5.2
 * reads them on a device once it has run before: from its route cache in SharedPreferences
 * ("SP_AROUTER_CACHE": the table class names under "ROUTER_MAP", and LAST_VERSION_NAME /
 * LAST_VERSION_CODE equal to the installed version, so the start is not taken for a new install
 * that would scan the APK's dex). Debug mode stays off: it would always scan.
 */
public final class ArouterTestSupport {
    /**
     * Package whose classes count as route tables; the same name with dots turned into slashes is
     * the class-path folder searched.
     */
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    private ArouterTestSupport() {
    }

    /** Writes the route cache for this Application and initialises ARouter with it. */
    public static void init(Application app) throws Exception {
        reset();
        // Written before ARouter.init so init finds the cache already in place.
        writeRouteCache(app);
        ARouter.init(app);
    }

    /**
     * For the manifest's Application (XApplication), whose own onCreate calls ARouter.init: writes
     * the route cache before that onCreate runs. Robolectric creates TestXApplication in its place,
     * which calls this from attachBaseContext.
     */
    public static void beforeOnCreate(Application app) throws Exception {
        reset();
        writeRouteCache(app);
    }

    /** The cache that ARouter's LogisticsCenter reads when PackageUtils.isNewVersion is false. */
    private static void writeRouteCache(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // commit() writes synchronously, so the cache is complete before ARouter reads it.
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routeTableNames())
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }

    /**
     * ARouter initialises once per process and keeps the first Application as the context it
     * starts activities from; this lets the next init start afresh (called before each init here,
     * and after a test).
     */
    public static void reset() {
        try {
            // destroy throws InitException when ARouter was never initialised, as before the first
            // test; that case is swallowed.
            ARouter.getInstance().destroy();
        } catch (InitException notInitialised) {
            // nothing to undo
        }
    }

    /** Every class of the routes package on the class path, as the dex scan would list them. */
    private static Set<String> routeTableNames() throws IOException, URISyntaxException {
        Set<String> names = new HashSet<>();
        String folder = ROUTES_PACKAGE.replace('.', '/');
        // getResources returns every class-path root holding the folder, so route tables from
        // several modules, in class directories or in jars, all go into one set.
        Enumeration<URL> roots = ArouterTestSupport.class.getClassLoader().getResources(folder);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                // list() returns null when the path is not a readable directory; that root then
                // adds nothing.
                String[] files = new File(root.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    if (file.endsWith(".class")) {
                        // Strips the six-character ".class" suffix: "Foo.class" becomes
                        // "com.alibaba.android.arouter.routes.Foo".
                        names.add(ROUTES_PACKAGE + "." + file.substring(0, file.length() - 6));
                    }
                }
            } else if ("jar".equals(root.getProtocol())) {
                // The URL points at a folder inside the jar, so the whole jar's entries are walked
                // and filtered.
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    // Keeps only direct children of the folder: the indexOf check rejects any
                    // entry with a further slash after "com/alibaba/android/arouter/routes/", so
                    // sub-packages are skipped.
                    if (entry.startsWith(folder + "/") && entry.endsWith(".class")
                            && entry.indexOf('/', folder.length() + 1) < 0) {
                        names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
