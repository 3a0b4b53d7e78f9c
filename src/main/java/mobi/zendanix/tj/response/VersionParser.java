/*
 * Builds a VersionInfo from a JSON reply string, reading code and message at the top level and the
 * version fields from the data object. It never returns null. Malformed JSON leaves every field at
 * its default: null strings and version 0.
 */
package mobi.zendanix.tj.response;

import mobi.zendanix.tj.parser.ResponseParser;

import org.json.JSONObject;

public class VersionParser implements ResponseParser {
    @Override
    public Object parse(String data) {
        return parseVersion(data);
    }

    public VersionInfo parseVersion(String data) {
        VersionInfo versionInfo = new VersionInfo();

        try {
            JSONObject object = new JSONObject(data);

            versionInfo.setCode(object.optString("code"));
            versionInfo.setMessage(object.optString("message"));

            // Without a data object, every version field stays unset; for example,
            // {"code":"1","message":"x"} yields version 0 and null names.
            JSONObject object1 = object.optJSONObject("data");
            if (object1 != null) {
                // optInt returns 0 for a missing key and coerces a numeric string such as "5" to
                // 5.
                versionInfo.setVersion(object1.optInt("version"));
                versionInfo.setBaseName(object1.optString("base_name"));
                versionInfo.setCommonName(object1.optString("common_name"));
                versionInfo.setFileContent(object1.optString("file_content"));
                versionInfo.setValidToTime(object1.optString("valid_to_time"));
                versionInfo.setRemark(object1.optString("remark"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionInfo;
    }
}
