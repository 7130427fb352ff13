package com.taltanix.daijia.driver.namaodaijia;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.LoginResult;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Log-in through the app's own Retrofit client against the server stand-in. */
public class LoginApiTest extends ServerTest {

    private static NormalBody call(Call<NormalBody> call) {
        AtomicReference<NormalBody> result = new AtomicReference<>();
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                result.set(response.body());
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void loginGivesTokenThatReadsTheDriver() {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        NormalBody body = call(api.login("udid", ACCOUNT, PASSWORD, "3", "model", "", "", "1.0"));
        assertEquals(0, body.code);
        String token = new Gson().fromJson(body.data, LoginResult.class).employToken;
        assertNotNull(token);

        body = call(api.getEmploy(token));
        assertEquals(0, body.code);
        DriverInfo driver = new Gson().fromJson(body.data, DriverInfo.class);
        assertEquals(ACCOUNT, driver.phone);
        assertEquals("500.0", driver.virtual);
    }

    @Test
    public void wrongPasswordAndUnknownTokenGetTheServerCodes() {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        assertEquals(-4, call(api.login("udid", ACCOUNT, "wrong", "3", "model", "", "", "1.0")).code);
        assertEquals(-2, call(api.getEmploy("no-such-token")).code);
    }
}
