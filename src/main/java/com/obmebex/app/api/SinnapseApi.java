/*
 * Declares the backend's HTTP endpoints as a Retrofit 1 interface and builds a client for them.
 * Callers get a Services proxy from getServices and call its methods directly. Each method sends
 * one request and waits for the JSON answer, which is mapped onto the payload type it returns.
 * Request bodies are payload objects written as JSON. The endpoint is fixed when the adapter is
 * built.
 */
package com.obmebex.app.api;

import com.obmebex.app.api.payloads.AuthenticationResponsePayload;
import com.obmebex.app.api.payloads.ChatHistoryPayload;
import com.obmebex.app.api.payloads.ChatTokenPayload;
import com.obmebex.app.api.payloads.EditUserPayload;
import com.obmebex.app.api.payloads.EmailLoginPayload;
import com.obmebex.app.api.payloads.ExhibitorListPayload;
import com.obmebex.app.api.payloads.ExhibitorPayload;
import com.obmebex.app.api.payloads.FacebookLoginPayload;
import com.obmebex.app.api.payloads.InvitationActionPayload;
import com.obmebex.app.api.payloads.InvitationRequestPayload;
import com.obmebex.app.api.payloads.LinkedinLoginPayload;
import com.obmebex.app.api.payloads.PersonListPayload;
import com.obmebex.app.api.payloads.PositionListPayload;
import com.obmebex.app.api.payloads.RegisterUserPayload;
import com.obmebex.app.api.payloads.RequestNewPasswordPayload;
import com.obmebex.app.api.payloads.ResultWithMessagePayload;
import com.obmebex.app.api.payloads.SearchResultPayload;
import com.obmebex.app.api.payloads.SessionListPayload;
import com.obmebex.app.api.payloads.SpeakerListPayload;
import com.obmebex.app.api.payloads.SpeakerPayload;
import com.obmebex.app.api.payloads.SummaryListPayload;
import com.obmebex.app.api.payloads.TalksPayload;
import com.obmebex.app.api.payloads.UserPayload;
import com.obmebex.app.api.payloads.UserSendMessagePayload;
import com.obmebex.app.api.payloads.UserUpdatePositionPayload;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The backend's REST client. The base URL is read from the system property BASE_URL_SETTING on
 * every call, so a changed setting takes effect on the next request.
 */
public class SinnapseApi {

    /**
     * Key of the JVM system property that overrides the endpoint; set it with System.setProperty
     * before calling getServices.
     */
    public static final String BASE_URL_SETTING = "obmebex.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

    /**
     * Builds a new RestAdapter and proxy on each call and caches nothing, so a Services instance
     * that is kept keeps its endpoint even if the property changes later. The methods are
     * synchronous and run on the caller's thread, so on Android they must be called off the main
     * thread. A failed request throws a RetrofitError rather than returning null.
     */
    public static Services getServices() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL))
                .build()
                .create(Services.class);
    }

    /**
     * The event id is sent as "event"; calls made for a signed-in user send its token as a header.
     */
    public interface Services {

        /**
         * The login and sign-up calls carry no token header because the user has none yet; each
         * answers with an AuthenticationResponsePayload.
         */
        @POST("/login/email")
        AuthenticationResponsePayload loginViaEmail(@Query("event") int event, @Body EmailLoginPayload payload);

        @POST("/login/facebook")
        AuthenticationResponsePayload loginViaFacebook(@Query("event") int event, @Body FacebookLoginPayload payload);

        @POST("/login/linkedin")
        AuthenticationResponsePayload loginViaLinkedin(@Query("event") int event, @Body LinkedinLoginPayload payload);

        @POST("/signup")
        AuthenticationResponsePayload singUp(@Query("event") int event, @Body RegisterUserPayload payload);

        @POST("/password")
        ResultWithMessagePayload requestNewPassword(@Query("event") int event, @Body RequestNewPasswordPayload payload);

        @GET("/positions")
        PositionListPayload fetchPositions(@Query("event") int event);

        /**
         * Position and profile updates are sent as PUT with the token header, and they answer in
         * the same shape as login.
         */
        @PUT("/user/position")
        AuthenticationResponsePayload updatePosition(@Header("token") String token, @Query("event") int event, @Body UserUpdatePositionPayload payload);

        @PUT("/user/profile")
        AuthenticationResponsePayload updateProfile(@Header("token") String token, @Query("event") int event, @Body EditUserPayload payload);

        /**
         * Paged lists take an offset query. The two /people calls differ only in the positions
         * filter, which is passed through as one string.
         */
        @GET("/people")
        PersonListPayload fetchPersons(@Header("token") String token, @Query("event") int event, @Query("offset") int offset);

        @GET("/people")
        PersonListPayload fetchPersonsFiltered(@Header("token") String token, @Query("event") int event, @Query("positions") String positions, @Query("offset") int offset);

        @GET("/people/{id}")
        UserPayload fetchPersonDetails(@Header("token") String token, @Query("event") int event, @Path("id") int id);

        @GET("/invitations")
        PersonListPayload fetchInvitations(@Header("token") String token, @Query("event") int event, @Query("offset") int offset);

        @POST("/invitations")
        ResultWithMessagePayload requestFriendship(@Header("token") String token, @Query("event") int event, @Body InvitationRequestPayload payload);

        @POST("/invitations/accept")
        ResultWithMessagePayload acceptInvitation(@Header("token") String token, @Query("event") int event, @Body InvitationActionPayload payload);

        @POST("/invitations/deny")
        ResultWithMessagePayload denyInvitation(@Header("token") String token, @Query("event") int event, @Body InvitationActionPayload payload);

        @GET("/friends")
        PersonListPayload fetchFriends(@Header("token") String token, @Query("event") int event, @Query("offset") int offset);

        /**
         * Unlike the other calls, this one sends the user id as "user" and no event id. It answers
         * with a bare JSON array, one entry per chat channel.
         */
        @GET("/chat/tokens")
        List<ChatTokenPayload> fetchChatsToken(@Header("token") String token, @Query("user") int userId);

        @GET("/chat/messages")
        ChatHistoryPayload fetchChatHistory(@Header("token") String token, @Query("event") int event, @Query("chat_token") String chatToken, @Query("offset") int offset);

        @POST("/chat/messages")
        ResultWithMessagePayload sendMessage(@Header("token") String token, @Query("event") int event, @Body UserSendMessagePayload payload);

        @GET("/exhibitors")
        ExhibitorListPayload fetchExhibitors(@Query("event") int event, @Query("offset") int offset);

        @GET("/sponsors")
        ExhibitorListPayload fetchSponsors(@Query("event") int event, @Query("offset") int offset);

        /**
         * The detail calls for exhibitors, sessions, speakers and summaries send only the path id,
         * with no event id or token.
         */
        @GET("/exhibitors/{id}")
        ExhibitorPayload fetchExhibitorDetails(@Path("id") int id);

        @GET("/sessions")
        SessionListPayload fetchSessions(@Query("event") int event);

        @GET("/sessions/{id}")
        TalksPayload fetchSessionDetails(@Path("id") int id);

        @GET("/speakers")
        SpeakerListPayload fetchSpeakers(@Query("event") int event, @Query("offset") int offset);

        @GET("/speakers/{id}")
        SpeakerPayload fetchSpeakerDetails(@Path("id") int id);

        @GET("/summaries")
        SummaryListPayload fetchSummary(@Query("event") int event, @Query("offset") int offset);

        /**
         * Answers in SummaryListPayload's shape, with the single summary under "summary", so read
         * it with getSummary.
         */
        @GET("/summaries/{id}")
        SummaryListPayload fetchSummaryDetails(@Path("id") int id);

        @GET("/search")
        SearchResultPayload search(@Header("token") String token, @Query("event") int event, @Query("q") String query);
    }
}
