/*
 * Holds one update description in plain mutable fields, each with a getter and setter, plus a
 * toString that prints all of them. UpdateParser fills the name, version code, version name, URL,
 * description, content length and md5. fileName and filePath are not set there and stay null until
 * another caller sets them.
 */
package cn.com.elrotor.mobile.versionupdate;

public class UpdateInfo {
    /**
     * Starts as "0" rather than null, so an instance that was never filled still has a version
     * code. The value is kept as text exactly as it was read.
     */
    private String versionCode = "0";
    private String versionName;
    private String url;
    private String description;
    private String name;
    private String md5;
    private String fileName;
    /**
     * Stays 0 until set; UpdateParser stores the number parsed from the contentLength element.
     */
    private long contentLength;
    private String filePath;

    public UpdateInfo(){

    }
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentlength) {
        this.contentLength = contentlength;
    }

    @Override
    public String toString() {
        // contentLength is printed under the label contentlength, in lower case.
        return "UpdateInfo [versionCode=" + versionCode + ", versionName="
                + versionName + ", url=" + url + ", description=" + description
                + ", name=" + name + ", md5=" + md5 + ", fileName=" + fileName
                + ", filePath=" + filePath + ", contentlength=" + contentLength
                + "]";
    }
}
