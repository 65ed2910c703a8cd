package inspection.cartrade.retrofit;

import org.ksoap2.serialization.SoapObject;

/**
 * Callback contract for a request; failures carry the action, status code, SOAP request and message.
 */
public interface APIResponse {
    void onSuccess(String resp);
    void onFailure(String action, String code, SoapObject request, String message);
}
