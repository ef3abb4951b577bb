/*
 * Posts a JSON object as the request body to platinium/check and maps the reply to Platinium
 * through Gson.
 */
package com.syvotix.Remote;

import com.google.gson.JsonObject;
import com.syvotix.screen.models.Platinium;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPlatiniumService {
    @POST("platinium/check")
    Call<Platinium> checkTurkcell(@Body JsonObject body);
}
