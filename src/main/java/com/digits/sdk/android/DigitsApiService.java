/*
 * Retrofit interface whose methods are all form-encoded POSTs. Each call is asynchronous: Retrofit
 * sends the annotated fields and passes the parsed body, or the error, to the callback.
 */
package com.digits.sdk.android;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.internal.oauth.OAuth2Token;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The sign-in API, relative to the setting digits_api_url. Errors come as a non-2xx status with
 * {"errors":[{"code":N,"message":"..."}]}.
 */
interface DigitsApiService {
    /**
     * A guest token for the app, asked for with its consumer key and secret.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    void getGuestToken(@Field("grant_type") String grantType, Callback<OAuth2Token> callback);

    /**
     * For a registered number, the ids to submit its PIN with; otherwise the "unregistered user" error.
     */
    @FormUrlEncoded
    @POST("/auth")
    void auth(@Field("phone_number") String phoneNumber, Callback<AuthResponse> callback);

    /**
     * Sends a confirmation code to the number.
     */
    @FormUrlEncoded
    @POST("/code/request")
    void requestConfirmationCode(@Field("phone_number") String phoneNumber, Callback<PhoneNumberRequest> callback);

    /**
     * Submits the code together with request_id and user_id, and expects the OAuth fields that
     * DigitsSession.create reads.
     */
    @FormUrlEncoded
    @POST("/code/submit")
    void submitConfirmationCode(@Field("request_id") String requestId, @Field("user_id") long userId,
                                @Field("code") String code, Callback<OAuthResponse> callback);

    /**
     * Same shape as submitConfirmationCode, with the PIN sent under the field name "pin".
     */
    @FormUrlEncoded
    @POST("/pin/submit")
    void submitPinCode(@Field("request_id") String requestId, @Field("user_id") long userId,
                       @Field("pin") String pin, Callback<OAuthResponse> callback);
}
