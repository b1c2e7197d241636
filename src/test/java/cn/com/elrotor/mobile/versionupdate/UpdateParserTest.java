/*
 * Feeds UpdateParser hand-written update XML as UTF-8 bytes and checks the parsed UpdateInfo field
 * by field. It also checks that an entry with an empty md5, or a body that is not XML at all,
 * gives null rather than throwing.
 */
package cn.com.elrotor.mobile.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The update description that UpdateApp's check parses (the content server stand-in serves no
 * update XML, so the check itself cannot run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateParserTest {

    private static UpdateInfo parse(String xml) {
        // UTF-8 matches the encoding named in the XML declaration, so the Chinese fields come
        // through intact.
        return UpdateParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String update(String md5) {
        // Every field is filled except md5, whose whole element is passed in so a test can leave
        // it empty.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<updates><update>"
                + "<name>新湖南</name><versionCode>12</versionCode><versionName>7.1.0</versionName>"
                + "<url>https://app.newsapp.example/update/android/xhn-7.1.0.apk</url>"
                + "<description>修复已知问题</description><contentLength>1048576</contentLength>"
                + md5 + "</update></updates>";
    }

    @Test
    public void updateEntryGivesTheNewVersionAndItsDownload() {
        UpdateInfo info = parse(update("<md5>9E107D9D372BB6826BD81D3542A419D6</md5>"));

        assertEquals("新湖南", info.getName());
        assertEquals("12", info.getVersionCode());
        assertEquals("7.1.0", info.getVersionName());
        assertEquals("https://app.newsapp.example/update/android/xhn-7.1.0.apk", info.getUrl());
        assertEquals("修复已知问题", info.getDescription());
        // contentLength comes back as a long, 1048576 here.
        assertEquals(1048576L, info.getContentLength());
        // The md5 comes back lower-cased; the input was upper case and differs only in case.
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", info.getMd5());
    }

    @Test
    public void incompleteEntryOrNonXmlAnswerGivesNoUpdate() {
        // Only the md5 is empty here, so an empty md5 alone is enough to reject the whole entry.
        assertNull(parse(update("<md5></md5>")));
        assertNull(parse("Not Found"));
    }
}
