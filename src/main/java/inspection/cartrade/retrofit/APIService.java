/*
 * Declares two Retrofit POST calls to a URL given per call: one sends a form-encoded field map,
 * the other a raw string body as JSON, both returning a String.
 */
package inspection.cartrade.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIService {

    @FormUrlEncoded
    @POST
    Call<String> getApiRes(@Url String url,
                           @FieldMap Map<String, String> param);

    @Headers({"Content-Type: application/json"})
    @POST
    Call<String> getApiResult(@Url String url,@Body String post_data);
}
