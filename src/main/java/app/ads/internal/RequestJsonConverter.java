/*
 * Serialises an OkHttp Request into a Gson object. "firstline" carries the full URL text and the
 * HTTP method; the "headers" and "body" keys appear only when the request has them.
 */
package app.ads.internal;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

import v9.l_2;

public abstract class RequestJsonConverter {

    public static JsonObject toJson(Request request) {
        JsonObject root = new JsonObject();

        JsonObject firstLine = new JsonObject();
        firstLine.addProperty("uri", request.url().toString());
        firstLine.addProperty("verb", request.method());
        root.add("firstline", firstLine);

        Headers headers = request.headers();
        // When the header set is empty, the "headers" key is omitted rather than written as an
        // empty array. Each header, repeats included, becomes its own name/value object in request
        // order.
        if (headers.size() > 0) {
            JsonArray array = new JsonArray();
            for (l_2 header : headers) {
                JsonObject headerObj = new JsonObject();
                headerObj.addProperty("name", (String) header.c());
                headerObj.addProperty("value", (String) header.d());
                array.add(headerObj);
            }
            root.add("headers", array);
        }

        RequestBody body = request.body();
        if (body != null) {
            okio.Buffer buffer = new okio.Buffer();
            try {
                body.writeTo(buffer);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            byte[] data = buffer.readByteArray();
            ja.l_2.d(data, "readByteArray(...)");
            // Base64.DEFAULT breaks long output into lines and ends with a
            // newline.
            root.addProperty("body", Base64.encodeToString(data, Base64.DEFAULT));
        }

        return root;
    }
}
