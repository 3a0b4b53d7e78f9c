/*
 * Holds a parsed version reply: the top-level code and message, plus the fields of its data
 * object. Those fields are the version number, base and common names, file content, valid-to time
 * and remark. VersionParser fills everything except token, so token stays null unless it is set
 * elsewhere.
 */
package mobi.zendanix.tj.response;

public class VersionInfo {
    private String code;
    private String message;
    private String token;

    /**
     * 0 when data is present but version is missing or not numeric, and also 0 when data is
     * absent, as the int default.
     */
    private int version;
    /**
     * Read from base_name: an empty string when data exists without that key, and null when data
     * is absent or the JSON is malformed; the other string fields follow the same rule.
     */
    private String baseName;
    private String commonName;
    private String fileContent;
    /**
     * Kept as the raw valid_to_time string; no date parsing happens here.
     */
    private String validToTime;
    private String remark;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getValidToTime() {
        return validToTime;
    }

    public void setValidToTime(String validToTime) {
        this.validToTime = validToTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
