/*
 * Fetches a web page over HTTP and pulls pieces out of its markup with regular expressions: image
 * sources, the declared charset, title text and tag-free text, plus a URL format check. getHtml
 * downloads the bytes once through readInputStream and decodes them with the platform default
 * charset only to find a meta charset through getCharset. It then re-decodes the same bytes with
 * the header charset if one was sent, else the meta charset, else keeps the default decoding. The
 * other methods work on any HTML string and do not use the network.
 */
package cn.com.elrotor.mobile.base.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTools {

    /**
     * 根据一个网址url,返回一个html
     */
    public static String getHtml(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        String headCharset = "";
        String contextType = conn.getContentType();
        if (!TextUtils.isEmpty(contextType) && contextType.contains("charset=")) {
            // Takes everything after charset= to the end of the header, e.g. "text/html;
            // charset=UTF-8" gives "utf-8" after trimming and lowercasing.
            headCharset = contextType.substring(contextType.indexOf("charset=") + "charset=".length(), contextType.length());
            headCharset = headCharset.trim().toLowerCase();
            Logcat.I("headCharset = "+headCharset);
        }
        InputStream inputStream = conn.getInputStream();
        byte[] data = readInputStream(inputStream);
        // This first decoding uses the platform default charset and only serves to find the meta
        // tag.
        String html = new String(data);
        // Strips any single or double quotes left in the captured meta value.
        String htmlCharset = getCharset(html).replaceAll("'","").replaceAll("\"","");
        if (!TextUtils.isEmpty(htmlCharset)) {
            htmlCharset = htmlCharset.toLowerCase();
        }
        Logcat.I("htmlCharset = "+htmlCharset);
        // The HTTP header wins over the meta tag; an unknown charset name makes the String
        // constructor throw UnsupportedEncodingException, which reaches the caller.
        if (!TextUtils.isEmpty(headCharset)) {
            html = new String(data, headCharset);
        } else if (!TextUtils.isEmpty(htmlCharset)) {
            html = new String(data,htmlCharset);
        }
        conn.disconnect();
        return html;
    }

    /**
     * 读取输入流的全部内容，返回字节数组
     */
    public static byte[] readInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies 1 KB at a time until read returns -1, so the whole body is held in memory; this
        // method also closes the stream.
        while ((len = inputStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        inputStream.close();
        return outSteam.toByteArray();
    }

    /*
    *获得网页中的所有图片，存放在一个list里面并返回
    *
    * **/
    public static List<String> getImgs(String html) {
        List<String> pics = new ArrayList<String>();
        // Group 1 is the lazily matched text between the quotes after src, e.g. <img src="a.png">
        // yields a.png; the character class also accepts a pipe as a quote.
        String regEx_img = "<img.*?src=['|\"](.*?)['|\"](.*?)>"; // 图片链接地址
        Pattern p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(html);
        while (m_image.find()) {
            String src = m_image.group(1);
            Logcat.I(src);
            if (!TextUtils.isEmpty(src)) {
                pics.add(src);
            }
        }
        return pics;
    }

    /**
     * 根据html，返回网页的字符集信息，
     */
    public static String getCharset(String html) {
        // Only the first match counts, e.g. <meta content="text/html; charset=gbk"> gives gbk,
        // since the optional quote is absent and the lazy group stops at the closing quote.
        Pattern p = Pattern.compile("<meta[^>]*charset=['\"]?(.*?)['|\"](.*?)>");
        Matcher m = p.matcher(html);
        if (m.find()) {
            String charset = m.group(1);
            return charset;
        }

        return "";
    }

    /**
     * 获取文章标题
     */
    public static String getTitle(String html) {
        String title = "";
        List<String> list = new ArrayList<String>();
        String regEx_img = "<title>.*?</title>"; // 标题标签
        Pattern p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(html);
        // Every title element found is appended in order, so several titles merge into one string
        // before tags are removed.
        while (m_image.find()) {
            String g = m_image.group();
            list.add(g);
        }
        for (int i = 0; i < list.size(); i++) {
            title += list.get(i);
        }
        return outTag(title);
    }

    /**
     * 去除字符串中的所有标签
     */
    public static String outTag(String html) {
        String TAG_CONTENT_REGEX = "<.*?>";
        // The non-greedy <.*?> removes each tag on its own, e.g. <b>Hi</b> becomes Hi, while text
        // between tags stays.
        html = html.replaceAll(TAG_CONTENT_REGEX, "");
        return html;
    }

    /**
     * 判断访问的是不是网址
     */
    public static boolean isUrl(String url) {
        boolean isurl = url.matches("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+");
        Logcat.I(url + "\n" + (isurl ? "网址合法" : "网址不合法"));
        return isurl;
    }
}
