/*
 * Declares the Retrofit calls for the card endpoints under the card base URL. Saving posts the
 * card map as form fields, listing sends cardUserKey as a query parameter, and deleting posts
 * cardUserKey and cardToken as form fields.
 */
package com.syvotix.Remote;

import com.syvotix.screen.models.Card;
import com.syvotix.screen.models.CardList;
import com.syvotix.screen.models.DeleteCard;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ICardAPI {
    @FormUrlEncoded
    @POST("card/save")
    Call<Card> SaveCard(@FieldMap Map<String, String> card);

    @GET("card/list")
    Call<CardList> CardList(@Query("cardUserKey") String cardUserKey);

    @FormUrlEncoded
    @POST("card/delete")
    Call<DeleteCard> CardDelete(@Field("cardUserKey") String cardUserKey, @Field("cardToken") String cardToken);
}
