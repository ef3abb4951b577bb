/*
 * One GET to call/bridge that sends caller and called as query parameters and returns the raw
 * ResponseBody.
 */
package com.syvotix.Remote;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface INetGsmCallService {
    @GET("call/bridge")
    Call<ResponseBody> sendCall(@Query("caller") String caller, @Query("called") String called);
}
