/*
 * Builds Retrofit services for the push server whose methods return NetworkResponse values instead
 * of Call objects. getService lazily creates one shared Retrofit on first use, over an OkHttp
 * client with 10-second connect and read timeouts and LocalServerInterceptor, and every later call
 * reuses it. The private adapter factory makes the request run synchronously when the interface
 * method is invoked, so callers must already be off the main thread.
 */
package cn.com.elrotor.network;

import cn.com.elrotor.mobile.network.LocalServerInterceptor;
import cn.com.elrotor.network.apiresponse.NetworkResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the push server's services for calls made from coroutines: an interface method that
 * returns NetworkResponse<T> runs the request on the calling thread and returns its outcome.
 */
public class PushCoroutineApi {
    private static final String ROOT_URL = "https://push.newsapp.example/";
    private static final int TIMEOUT_SECONDS = 10;
    private static Retrofit retrofit;

    /**
     * Synchronized so two first calls cannot each build a client; the service proxy itself is
     * created anew on every call.
     */
    public static synchronized <T> T getService(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new LocalServerInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ROOT_URL)
                    .addCallAdapterFactory(new NetworkResponseAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    private static class NetworkResponseAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null leaves other return types to Retrofit's built-in adapters, such as
            // the one for Call.
            if (getRawType(returnType) != NetworkResponse.class) {
                return null;
            }
            // The cast requires a parameterized return type; for NetworkResponse<VocBaseResponse>
            // bodyType is VocBaseResponse, which Gson then parses.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, NetworkResponse<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public NetworkResponse<Object> adapt(Call<Object> call) {
                    // Executes at once on the invoking thread, so merely calling the service
                    // method performs the request.
                    return NetworkResponse.execute(call);
                }
            };
        }
    }
}
