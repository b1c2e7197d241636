/*
 * Turns a blocking Retrofit call into exactly one of four result classes, so callers branch on the
 * type instead of catching. execute runs the call, then chooses Success or ApiError by HTTP
 * status, NetworkError on an I/O failure and UnknownError on a runtime exception.
 */
package cn.com.elrotor.network.apiresponse;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The outcome of one request, as a value instead of an exception: Success with the parsed body,
 * ApiError with the server's error answer, NetworkError when the server could not be reached,
 * UnknownError for anything else (e.g. an unreadable body).
 */
public abstract class NetworkResponse<T> {

    /**
     * The private constructor keeps the four nested classes as the only subclasses, so a caller's
     * instanceof chain can cover every case.
     */
    private NetworkResponse() {
    }

    /**
     * Runs the call on the calling thread and wraps what happened.
     */
    public static <T> NetworkResponse<T> execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            // isSuccessful covers codes 200 to 299; body may still be null, for example on 204.
            if (response.isSuccessful()) {
                return new Success<>(response.body(), response.code());
            }
            ResponseBody errorBody = response.errorBody();
            // Reading the error body can itself throw IOException, which then yields a
            // NetworkError rather than an ApiError.
            return new ApiError<>(errorBody == null ? null : errorBody.string(), response.code());
        } catch (IOException e) {
            return new NetworkError<>(e);
        } catch (RuntimeException e) {
            return new UnknownError<>(e);
        }
    }

    public static final class Success<T> extends NetworkResponse<T> {
        public final T body;
        public final int code;

        public Success(T body, int code) {
            this.body = body;
            this.code = code;
        }
    }

    /**
     * The server answered with an error status; body is its answer text.
     */
    public static final class ApiError<T> extends NetworkResponse<T> {
        public final String body;
        public final int code;

        public ApiError(String body, int code) {
            this.body = body;
            this.code = code;
        }
    }

    public static final class NetworkError<T> extends NetworkResponse<T> {
        public final IOException error;

        public NetworkError(IOException error) {
            this.error = error;
        }
    }

    public static final class UnknownError<T> extends NetworkResponse<T> {
        public final Throwable error;

        public UnknownError(Throwable error) {
            this.error = error;
        }
    }
}
