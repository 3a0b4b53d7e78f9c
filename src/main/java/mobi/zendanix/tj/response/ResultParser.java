/*
 * Turns a JSON reply string into an ApiResult, taking the top-level code and message and the
 * nested data.params object. It always returns a non-null result. Malformed input leaves every
 * field null, and missing keys give empty strings through optString.
 */
package mobi.zendanix.tj.response;

import mobi.zendanix.tj.parser.ResponseParser;

import org.json.JSONObject;

public class ResultParser implements ResponseParser {
    @Override
    public Object parse(String data) {
        // Returned as Object to satisfy the ResponseParser interface.
        ApiResult result = parseResult(data);
        return result;
    }

    public ApiResult parseResult(String data) {
        ApiResult apiResult = new ApiResult();

        try {
            JSONObject object = new JSONObject(data);

            apiResult.setCode(object.optString("code"));
            apiResult.setMessage(object.optString("message"));

            // For example, {"code":"0","data":{"params":{}}} sets params, while a data object
            // without params, or a data value that is not an object, leaves params null.
            JSONObject object1 = object.optJSONObject("data");
            if (object1 != null) {
                JSONObject object2 = object1.optJSONObject("params");
                if (object2 != null) {
                    apiResult.setParams(object2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiResult;
    }
}
