package inspection.cartrade.retrofit;

import org.ksoap2.serialization.SoapObject;

/**
 * Callback contract for a request; failures carry the URL, message, SOAP reply and error kind.
 */
public interface APIResponse {
    void onSuccess(String resp);
    void onFailure(String url, String message, SoapObject response, String errorType);
}
