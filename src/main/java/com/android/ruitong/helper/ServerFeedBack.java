/*
 * Parses one raw JSON response string into status, msg, datatype, operation and data, which the
 * helpers and screens read through getters. Each field is read only when its key is present and
 * not JSON null, so a missing key leaves the default: status 0, empty strings, and null data. An
 * array in data is kept as it is, an object is wrapped as a one-element array, and any other value
 * leaves data null. A parse failure is printed and leaves the fields read so far.
 */
package com.android.ruitong.helper;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回的数据处理
 */
public class ServerFeedBack {

    private int status;
    private String msg = "";
    private JsonArray data;
    private String dataType = "";
    private String dataIcon;
    private String operation = "";
    /**
     * Holds the raw response text once the constructor reaches that step; otherwise it keeps its
     * initial value.
     */
    public String NetWorkData = "2222";

    /**
     * Leaves status 0 and data null, the same state as a response that could not be parsed.
     */
    public ServerFeedBack() {
    }

    public ServerFeedBack(String result) {
        JsonObject asJsonObject;
        try {
            Log.e("NetWorkData", result.toString());
            NetWorkData = result.toString();
            asJsonObject = new JsonParser().parse(result).getAsJsonObject();
            if (asJsonObject.has("status") && !asJsonObject.get("status").isJsonNull())
                status = asJsonObject.get("status").getAsInt();

            if (asJsonObject.has("datatype") && !asJsonObject.get("datatype").isJsonNull())
                dataType = asJsonObject.get("datatype").getAsString();

            if (asJsonObject.has("operation") && !asJsonObject.get("operation").isJsonNull())
                operation = asJsonObject.get("operation").getAsString();
            if (asJsonObject.has("msg") && !asJsonObject.get("msg").isJsonNull())
                msg = asJsonObject.get("msg").getAsString();
            // With no data key, or with JSON null, the constructor stops here and dataIcon stays
            // null.
            if (!asJsonObject.has("data") || asJsonObject.get("data").isJsonNull()) {
                return;
            }
            if (asJsonObject.get("data").isJsonArray()) {
                data = asJsonObject.get("data").getAsJsonArray();
            } else if (asJsonObject.get("data").isJsonObject()) {
                // For example, data {"icon":"a"} becomes the string [{"icon":"a"}] and parses back
                // to a one-element array, so helpers that read element 0 work on both shapes.
                String objectToString1 = "[" + asJsonObject.get("data").getAsJsonObject().toString() + "]";
                data = new JsonParser().parse(objectToString1).getAsJsonArray();
            }

        } catch (Exception e) {
            // Any failure, including a null or non-object result, ends construction with the
            // fields read so far.
            e.printStackTrace();
            return;
        }
        try {
            // Succeeds for plain-value data such as "x", which leaves data null but sets dataIcon
            // to "x". It also succeeds for a one-element array of a plain value. For object data
            // Gson throws, and the empty catch leaves dataIcon null.
            dataIcon = asJsonObject.get("data").getAsString();
        } catch (Exception e) {

        }

    }


    public String getDatatype() {
        return dataType;
    }

    public String getOperation() {
        return operation;
    }


    public String getdataicon() {
        return dataIcon;
    }

    /**
     * Returns 0 when the response had no status or could not be parsed; FragmentD treats 1 as
     * success.
     */
    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public JsonArray getData() {
        return data;
    }


}
