/*
 * Holds a parsed server reply: code and message as strings, plus an optional params object.
 * ResultParser sets code, message and params but never token, so token stays null unless it is set
 * elsewhere.
 */
package mobi.zendanix.tj.response;

import org.json.JSONObject;

public class ApiResult {
    private String code;
    private String message;
    private String token;

    /**
     * Null when the reply has no data.params JSON object.
     */
    private JSONObject params;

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

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
