/*
 * Holds one lazily built Retrofit client in a static field and uses it to post device log data as
 * JSON. getClient builds the client on first use with 90-second read and connect timeouts, the
 * base URL from resources and a RetrofitConverter. A failed log call sets the shared client back
 * to null, so the next getClient call builds a fresh one with the same settings. errorApiCall adds
 * device and user fields from Pref to the caller's map, serialises it with Gson and posts it
 * asynchronously. getPostMapString is a separate helper that form-encodes a map.
 */
package inspection.cartrade.retrofit;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import com.meltevel.inspection.R;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.db.Pref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitClient {
    private static Retrofit retrofit;
    private APIService apiService;
    private static RetrofitClient uniqInstance = null;
    private Context context;
    boolean showProgress;
    private static String TAG = "##Retrofit##";
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static RetrofitClient getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new RetrofitClient();
        }
        return uniqInstance;
    }


    public static Retrofit getClient() {

        // Built only when no client is cached, so every caller shares one OkHttp client and its
        // timeouts until a failed log call clears it.
        if (retrofit == null) {          
                OkHttpClient okHttpCLient = new OkHttpClient.Builder()
                        .readTimeout(90, TimeUnit.SECONDS)
                        .connectTimeout(90, TimeUnit.SECONDS)
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(AdroidApplication.appctx.getString(R.string.api_base_url))
                        .addConverterFactory(new RetrofitConverter())
                        .client(okHttpCLient)
                        .build();
                Log.e(TAG, "WITHOUT CRT");             
        }
        return retrofit;
    }


    /**
     * Writes into the caller's map, so keys such as user_id or device_id already present are
     * overwritten with the values from Pref.
     */
    public void errorApiCall(Map<String, String> params) {
        apiService = RetrofitClient.getClient().create(APIService.class);
        params.put("version_code", "30");
        params.put("device_id", Pref.getIn().getDeviceId());
        params.put("user_id", Pref.getIn().getUserId());
        params.put("proposalID",Pref.getIn().getProposalID());
        params.put("user_name",Pref.getIn().getUserName());
        // The manufacturer and model joined by a single space.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        params.put("device_model", deviceName);
        String post_data = new Gson().toJson(params, HashMap.class);
        String url = AdroidApplication.appctx.getString(R.string.log_url);

        // The log URL from resources is passed through @Url, which Retrofit resolves against the
        // base URL. The call is enqueued, so this method returns before any response and the
        // result is only logged.
        Call<String> call = apiService.getApiResult(url, post_data);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        Log.e(TAG, "Error Res :" + response.body());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "Unable to process your request, please check your internet connection and try again");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Dropping the shared client makes the next getClient call build a new one.
                retrofit = null;
            }
        });

    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding key and value in UTF-8; an
     * empty map gives "". An entry with a null value writes nothing but still gets its separator,
     * e.g. a=1, b=null, c=2 in that iteration order gives "a=1&&c=2".
     */
    public String getPostMapString(Map<String, String> _params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : _params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            if (entry.getValue() != null) {
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return result.toString();
    }
}
