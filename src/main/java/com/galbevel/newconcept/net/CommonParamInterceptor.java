/*
 * An OkHttp interceptor that appends a fixed set of client parameters (timestamp, app version, app
 * type, channel, brand, language, model) to the query string of GET requests and of POST requests
 * with a form body, then appends a signature. The signature comes from JNIUtils.stringFromJNI
 * applied to a JSON object holding the existing query parameters, the added ones and, for POST,
 * the form fields. Requests with other methods and POSTs with other bodies pass through untouched.
 * After the call, intercept reads a peeked copy of the response body and returns the response
 * unchanged.
 */
package com.galbevel.newconcept.net;

import android.os.Build;

import com.galbevel.newconcept.App;
import com.galbevel.newconcept.JNIUtils;

import util.AppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CommonParamInterceptor implements Interceptor {

    private static final String BRAND = "brand";
    private static final String CHANNEL = "channel";
    private static final String AUDIO_TYPE = "lang";
    private static final String MODEL = "model";
    private static final String SIGNATURE = "signature";
    private static final String TIMESTAMP = "timestamp";
    private static final String APPVERSION = "appversion";
    private static final String APPTYPE = "apptype";
    private String apptype = "0";
    /**
     * These three values are captured once when the interceptor is built, so this instance does
     * not see later changes to them. The language is read again on every request.
     */
    private String versionName = AppInfo.INSTANCE.getVersionName();
    private String brand = Build.BRAND;
    private String appChannel = App.settings.getChannel();

    public CommonParamInterceptor() {
    }

    private Request rebuilRequest(Request oldRequest) {
        Request newRequest;
        if ("POST".equals(oldRequest.method())) {
            newRequest = rebuildPostRequest(oldRequest);
        } else if ("GET".equals(oldRequest.method())) {
            newRequest = rebuildGetRequest(oldRequest);
        } else {
            newRequest = oldRequest;
        }

        return newRequest;

    }

    private Request rebuildGetRequest(Request oldRequest) {

        HttpUrl oldUrl;
        String strUrl;
        oldUrl = oldRequest.url();
        strUrl = oldUrl.toString();
        // The last question mark marks the start of the query. When there is none, a '?' is added
        // and the new parameters start right after it.
        int qIndex = strUrl.lastIndexOf("?");
        StringBuilder builder = new StringBuilder(strUrl);
        try {
            JSONObject jsonObject = new JSONObject();
            if (qIndex == -1) {
                builder.append("?");
            } else {
                String params = strUrl.substring(qIndex + 1);
                String[] paramsKey = params.split("&");
                if (paramsKey != null && paramsKey.length > 0) {
                    for (String paramsItem : paramsKey) {
                        // Pairs are split on '=': 'page=1' gives key page and value 1, while
                        // 'flag' or 'flag=' is skipped because split drops trailing empty strings,
                        // and 'a=b=c' keeps only b. Values stay percent-encoded except that %5B
                        // and %5D become brackets.
                        String[] paramsItemKeys = paramsItem.split("=");
                        if (paramsItemKeys != null && paramsItemKeys.length > 1) {
                            jsonObject.put(paramsItemKeys[0], paramsItemKeys[1].replace("%5B", "[").replace("%5D", "]"));
                        }
                    }
                }
            }

            long time = System.currentTimeMillis();
            if (qIndex >= 0) {
                builder.append("&");
            }
            builder.append(TIMESTAMP)
                    .append("=")
                    .append(time)
                    .append("&")
                    .append(APPVERSION)
                    .append("=")
                    .append(versionName)
                    .append("&")
                    .append(APPTYPE)
                    .append("=")
                    .append(apptype)
                    .append("&")
                    .append(CHANNEL)
                    .append("=")
                    .append(appChannel)
                    .append("&")
                    .append(BRAND)
                    .append("=")
                    .append(brand)
                    .append("&")
                    .append(AUDIO_TYPE)
                    .append("=")
                    .append((App.settings.getLanguage() == 0) ? "en" : "am")
                    .append("&")
                    .append(MODEL)
                    .append("=")
                    .append(Build.MODEL);


            // The JSON repeats the appended values under the same keys, as strings. put replaces
            // any earlier entry, so an existing query parameter with one of these names is signed
            // with the new value.
            jsonObject.put(TIMESTAMP, time + "");
            jsonObject.put(APPVERSION, versionName);
            jsonObject.put(APPTYPE, apptype);
            jsonObject.put(CHANNEL, appChannel);
            jsonObject.put(BRAND, brand);
            jsonObject.put(AUDIO_TYPE, (App.settings.getLanguage() == 0) ? "en" : "am");
            jsonObject.put(MODEL, Build.MODEL);
            // The native call receives the JSON text and its character length, and its result
            // becomes the final query parameter.
            String sign = new JNIUtils().stringFromJNI(jsonObject.toString(), jsonObject.toString().length());
            builder.append("&")
                    .append(SIGNATURE)
                    .append("=")
                    .append(sign);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Request newRequest = oldRequest.newBuilder().url(builder.toString()).build();

        return newRequest;
    }

    private Request rebuildPostRequest(Request oldRequest) {
        RequestBody oldBody = oldRequest.body();
        // Only form bodies are handled; JSON, multipart or absent POST bodies keep the original
        // URL with no added parameters.
        if (!(oldBody instanceof FormBody)) {
            return oldRequest;
        }

        HttpUrl oldUrl;
        String strUrl;
        oldUrl = oldRequest.url();
        strUrl = oldUrl.toString();
        int qIndex = strUrl.lastIndexOf("?");
        StringBuilder builder = new StringBuilder(strUrl);
        try {
            JSONObject jsonObject = new JSONObject();
            if (qIndex == -1) {
                builder.append("?");
            } else {
                String params = strUrl.substring(qIndex + 1);
                String[] paramsKey = params.split("&");
                if (paramsKey != null && paramsKey.length > 0) {
                    for (String paramsItem : paramsKey) {
                        String[] paramsItemKeys = paramsItem.split("=");
                        if (paramsItemKeys != null && paramsItemKeys.length > 1) {
                            jsonObject.put(paramsItemKeys[0], paramsItemKeys[1]);
                        }
                    }
                }
            }

            long time = System.currentTimeMillis();
            if (qIndex >= 0) {
                builder.append("&");
            }
            builder.append(TIMESTAMP)
                    .append("=")
                    .append(time)
                    .append("&")
                    .append(APPVERSION)
                    .append("=")
                    .append(versionName)
                    .append("&")
                    .append(APPTYPE)
                    .append("=")
                    .append(apptype)

                    .append("&")
                    .append(CHANNEL)
                    .append("=")
                    .append(appChannel)
                    .append("&")
                    .append(BRAND)
                    .append("=")
                    .append(brand)

                    .append("&")
                    .append(AUDIO_TYPE)
                    .append("=")
                    .append((App.settings.getLanguage() == 0) ? "en" : "am")
                    .append("&")

                    .append(MODEL)
                    .append("=")
                    .append(Build.MODEL);

            jsonObject.put(TIMESTAMP, time + "");
            jsonObject.put(APPVERSION, versionName);
            jsonObject.put(APPTYPE, apptype);
            jsonObject.put(CHANNEL, appChannel);
            jsonObject.put(BRAND, brand);
            jsonObject.put(AUDIO_TYPE, (App.settings.getLanguage() == 0) ? "en" : "am");
            jsonObject.put(MODEL, Build.MODEL);

            FormBody body = (FormBody) oldBody;
            int requestParamSize = body == null ? 0 : body.size();
            for (int i = 0; i < requestParamSize; i++) {
                // Form fields enter the JSON only for signing and stay in the body unchanged. Each
                // value goes through URLEncoder.encode with the platform default charset, so 'a b'
                // is signed as 'a+b', and a field named like a common parameter overwrites it in
                // the JSON.
                jsonObject.put(body.name(i), URLEncoder.encode(body.value(i)));
            }

            String sign = new JNIUtils().stringFromJNI(jsonObject.toString(), jsonObject.toString().length());
            builder.append("&")
                    .append(SIGNATURE)
                    .append("=")
                    .append(sign);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the original request is sent without the added parameters.
            return oldRequest;
        }


        Request newRequest = oldRequest.newBuilder().url(builder.toString()).build();

        return newRequest;
    }


    public static String unicodeEncode(String utfString) {
        StringBuilder sb = new StringBuilder();
        char[] chars = utfString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            String hex = Integer.toHexString(chars[i]);
            while (hex.length() < 4) {
                hex = "0" + hex;
            }
            sb.append("\\u").append(hex);
        }
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        Request req = chain.request();
        // The request is rewritten before proceed, so the rest of the chain sees the added
        // parameters.
        req = rebuilRequest(req);
        response = chain.proceed(req);
        try {
            Charset charset = Charset.forName("UTF-8");
            // peekBody buffers up to Long.MAX_VALUE bytes, which in effect is the whole body, and
            // leaves the original body readable by the caller. Failures while reading are printed
            // and ignored, but an IOException from proceed still propagates.
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            InputStreamReader inputStream = new InputStreamReader(responseBody.byteStream(), charset);
            BufferedReader reader = new BufferedReader(inputStream);
            // Reads through a peeked copy of the body; the lines are not used.
            reader.readLine();
            while (reader.readLine() != null) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return response;
    }


}
