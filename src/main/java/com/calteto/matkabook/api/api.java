/*
 * Retrofit interface with one call: a POST to subscribe_membership that sends MembershipSendData
 * as the body and reads a RegistrationResponse back.
 */
package com.calteto.matkabook.api;

import com.calteto.matkabook.model.MembershipSendData;
import com.calteto.matkabook.model.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface api {
    @POST("subscribe_membership")
    Call<RegistrationResponse> SubscribeMembership(@Body MembershipSendData data);
}
