/*
 * Reads an update description from an XML stream into one UpdateInfo. parse builds a DOM with
 * external entity loading switched off. For each update element it copies the text of the name,
 * versionCode, versionName, url, description, contentLength and md5 children into the same object.
 * Any failure during parsing or field extraction makes the method return null instead of throwing,
 * so callers need only a null check.
 */
package cn.com.elrotor.mobile.versionupdate;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 从xml里解析出更新的信息
 *
 */
public class UpdateParser {

    public static UpdateInfo parse(InputStream input) {
        try {
            // One instance is shared by every update element, so if the document has several,
            // later ones overwrite earlier values and the last one wins. With no update element,
            // the defaults come back: versionCode "0", other strings null, contentLength 0.
            UpdateInfo update = new UpdateInfo();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // 禁止加载外部实体, 不支持这些特性的解析器忽略即可
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(input);
            // getElementsByTagName searches all descendants, so update elements at any depth are
            // found, not only those directly under the root.
            NodeList updates = doc.getElementsByTagName("update");

            for (int i = 0; i < updates.getLength(); i++) {
                Element upEl = (Element) updates.item(i);
                NodeList nameList = upEl.getElementsByTagName("name");

                // Only the first matching element is read. If it is missing, item(0) is null and
                // the next line throws NullPointerException, which the last catch turns into a
                // null result. An empty element has no first child and fails the same way.
                Element nameEl = (Element) nameList.item(0);
                String name = nameEl.getFirstChild().getNodeValue();
                update.setName(name);
                NodeList versionCodeList = upEl.getElementsByTagName("versionCode");
                Element versionCodeEl = (Element) versionCodeList.item(0);
                String versionCode = versionCodeEl.getFirstChild().getNodeValue();
                update.setVersionCode(versionCode);

                NodeList versionNameList = upEl.getElementsByTagName("versionName");
                Element versionNameEl = (Element) versionNameList.item(0);
                String versionName = versionNameEl.getFirstChild().getNodeValue();
                update.setVersionName(versionName);

                NodeList urlList = upEl.getElementsByTagName("url");
                Element urlEl = (Element) urlList.item(0);
                String url = urlEl.getFirstChild().getNodeValue();
                update.setUrl(url);

                NodeList descriptionList = upEl.getElementsByTagName("description");
                Element descriptionEl = (Element) descriptionList.item(0);
                String description = descriptionEl.getFirstChild().getNodeValue();
                update.setDescription(description);

                NodeList contentLengthList = upEl.getElementsByTagName("contentLength");
                Element contentLengthEl = (Element) contentLengthList.item(0);
                // A non-numeric value such as "12k" throws NumberFormatException, which is caught
                // below, so the whole parse returns null.
                Long contentLength = Long.parseLong(contentLengthEl.getFirstChild().getNodeValue());
                update.setContentLength(contentLength);

                NodeList md5List = upEl.getElementsByTagName("md5");
                Element md5El = (Element) md5List.item(0);
                String md5 = md5El.getFirstChild().getNodeValue().toLowerCase();//转为小写
                update.setMd5(md5);
            }
            return update;
        }catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			//统一处理
			e.printStackTrace();
		}
        // Every catch branch ends here. A SAXException from malformed XML returns null without
        // printing a stack trace, while the other failures print one first.
        return null;
    }
}
