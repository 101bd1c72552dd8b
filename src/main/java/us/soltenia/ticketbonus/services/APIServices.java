/*
 * Declares the server endpoints as a Retrofit interface that APIClient implements at run time.
 * Every method sends a form-encoded POST whose body fields take the names in its @Field
 * annotations. Each one returns an unexecuted Call that the caller must run with execute or
 * enqueue, after which Gson turns the JSON reply into the declared type. The paths have no leading
 * slash, so they resolve below the base URL's path; a leading slash would resolve against the host
 * root instead.
 */
package us.soltenia.ticketbonus.services;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import us.soltenia.ticketbonus.local_entities.RestablecerPassword;
import us.soltenia.ticketbonus.pojos.DetalleTicket;
import us.soltenia.ticketbonus.pojos.EditarPerfil;
import us.soltenia.ticketbonus.pojos.InfoDetallePeriodo;
import us.soltenia.ticketbonus.pojos.Login;
import us.soltenia.ticketbonus.pojos.Notificaciones;
import us.soltenia.ticketbonus.pojos.PeticionNotificaciones;
import us.soltenia.ticketbonus.pojos.RechazarTicket;

public interface APIServices {

    /**
     * The Java parameter named user is sent under the form field "email", and the device token
     * travels in the same request.
     */
    @FormUrlEncoded
    @POST("users/loginmobile")
        Call<Login> login(@Field("email") String user,
                          @Field("password") String password,
                          @Field("token_id") String token_id);
    @FormUrlEncoded
    @POST("tickets/ticketsporperiodo")
    Call<InfoDetallePeriodo> infoDetallePeriodo(@Field("period_id") String period_id,
                                                @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("tickets/refuseticket")
    Call<RechazarTicket> rechazarTicket(@Field("user_id") String user_id,
                                        @Field("ticket_id") String ticket_id,
                                        @Field("reason") String reason,
                                        @Field("language") String language);
    @FormUrlEncoded
    @POST("tickets/detailTicket")
    Call<DetalleTicket> detalleTicket(@Field("ticket_id") String ticket_id);

    /**
     * The only call here whose reply type comes from local_entities rather than pojos.
     */
    @FormUrlEncoded
    @POST("users/generatehashmobile")
    Call<RestablecerPassword> restablecerPassword(@Field("field_change") String field_change,
                                                  @Field("language") String language);

    /**
     * Name, phone and password go out together in one request, and the reply is read only as
     * EditarPerfil's infoupdate flag.
     */
    @FormUrlEncoded
    @POST("users/updateinfouser")
    Call<EditarPerfil> editarPerfil(@Field("user_id") String user_id,
                                    @Field("nameuser") String nameuser,
                                    @Field("telefono") String telefono,
                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("tickets/notificacionesleidas")
    Call<Notificaciones> notificacionesLeidas(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("tickets/notificationsnoleidas")
    Call<Notificaciones> notificacionesNoLeidas(@Field("user_id") String user_id);

    /**
     * These four calls all reply with PeticionNotificaciones. Two act on a single notification_id,
     * and two act on all of a user's notifications through user_id.
     */
    @FormUrlEncoded
    @POST("tickets/marcarcomoleida")
    Call<PeticionNotificaciones> marcarNotificacionComoLeida(@Field("notification_id") String notification_id);

    @FormUrlEncoded
    @POST("tickets/marcartodascomoleidas")
    Call<PeticionNotificaciones> marcarTodasLasNotificacionesLeidas(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("tickets/deletenotification")
    Call<PeticionNotificaciones> eliminarNotificacion(@Field("notification_id") String notification_id);

    @FormUrlEncoded
    @POST("tickets/deleteAllNotifications")
    Call<PeticionNotificaciones> eliminarTodasLasNotificaciones(@Field("user_id") String user_id);

    /**
     * Shares the Login reply type with login and verificarCodigo, so the same Datos parsing serves
     * all three.
     */
    @FormUrlEncoded
    @POST("users/sincronizarinfo")
    Call<Login> sincronizarAplicacion(@Field("user_id") String user_id);

    /**
     * Sends only a token, with no user id, yet parses the reply into the same Login body as login.
     */
    @FormUrlEncoded
    @POST("users/getinfobytoken")
    Call<Login> verificarCodigo(@Field("tokenMovile") String token);
}
