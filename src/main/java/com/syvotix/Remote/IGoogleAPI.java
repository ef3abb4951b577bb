/*
 * One GET to an absolute URL given on each call, with the body read as a String.
 */
package com.syvotix.Remote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IGoogleAPI {
    @GET
    Call<String> getPath(@Url String url);
}
