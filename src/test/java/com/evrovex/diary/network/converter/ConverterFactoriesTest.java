/*
 * Checks the app's Retrofit converter factories against fixed JSON answers. api builds an OkHttp
 * client whose interceptor returns a 200 response with the given body for every request and never
 * calls proceed, so nothing leaves the process. A Retrofit instance using only the one factory
 * then turns the Api interface into calls. Each test runs one call synchronously with execute and
 * inspects the converted body.
 */
package com.evrovex.diary.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evrovex.diary.network.entity.MessNumEntity;
import com.evrovex.diary.network.newentity.CreateOrderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * Answers go through the helpers' converter factories as Retrofit calls them; the client answers
 * in process, so nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConverterFactoriesTest {

    /**
     * The paths are never matched, because the interceptor answers every request with the same
     * body. Only the return types decide which converter is used.
     */
    interface Api {
        @GET("order")
        Call<CreateOrderEntity> order();

        @GET("num")
        Call<MessNumEntity> num();

        @GET("token")
        Call<String> token();
    }

    private static Api api(Converter.Factory factory, final String answer) {
        // Every request gets the same answer, marked as JSON, and the request is attached so
        // Retrofit can build the response.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), answer))
                        .build())
                .build();
        // Retrofit requires a base URL ending in a slash, and this one is never contacted.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(factory)
                .build()
                .create(Api.class);
    }

    @Test
    public void newFactoryParsesAPlainAnswer() throws Exception {
        CreateOrderEntity entity = api(EncryptConverterFactoryNew.create(),
                "{\"reCode\":\"0\",\"busCode\":\"0\",\"orderCode\":\"A17\"}").order().execute().body();
        assertEquals("0", entity.getBusCode());
        assertEquals("A17", entity.getOrderCode());
    }

    @Test
    public void newFactoryKeepsOnlyTheStatusOfAFailedAnswer() throws Exception {
        // A non-zero reCode: the new factory keeps reCode and reMsg and leaves busCode and
        // orderCode null, even though the body contains them.
        CreateOrderEntity entity = api(EncryptConverterFactoryNew.create(),
                "{\"reCode\":\"1002\",\"reMsg\":\"bad sign\",\"busCode\":\"0\",\"orderCode\":\"A17\"}")
                .order().execute().body();
        assertEquals("1002", entity.getReCode());
        assertEquals("bad sign", entity.getReMsg());
        assertNull(entity.getBusCode());
        assertNull(entity.getOrderCode());
    }

    @Test
    public void oldFactoryParsesAnAnswerWithoutEncode() throws Exception {
        // An answer with no encoded part is parsed by the old factory as plain JSON.
        MessNumEntity entity = api(EncryptConverterFactory.create(),
                "{\"reCode\":\"0\",\"data\":{\"messNum\":3}}").num().execute().body();
        assertEquals("0", entity.getReCode());
        assertEquals(3, entity.getData().getMessNum());
    }

    @Test
    public void stringFactoryHandsOnTheRawAnswer() throws Exception {
        String answer = "{\"code\":\"1\",\"token\":\"t\"}";
        // The string factory returns the body text unchanged.
        assertEquals(answer, api(StringConverterFactory.create(), answer).token().execute().body());
    }
}
