/*
 * Retrofit calls to the card server: the timeline for a user, a plus on a card, and a report on a
 * card. Report keeps the whole Response so its status code can be read; the others give only the
 * parsed body.
 */
package ooo.oxo.excited.api;

import ooo.oxo.excited.model.Message;
import ooo.oxo.excited.model.ResultData;
import ooo.oxo.excited.model.Timeline;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CardApi {

    @GET("timeline")
    Observable<Timeline> getCards(@Query("user") String userId);

    @POST("cards/{id}/plus")
    Observable<ResultData> plus(@Path("id") String itemId);

    @POST("cards/{id}/report")
    Observable<Response<Message>> report(@Path("id") String itemId);
}
