/*
 * One GET to sms/send/get that sends the phone as gsmno plus the message text and returns the raw
 * body.
 */
package com.syvotix.Remote;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface INetGsmService {
    @GET("sms/send/get")
    Call<ResponseBody> sendMesaage(@Query("gsmno") String phone, @Query("message") String message);
}
