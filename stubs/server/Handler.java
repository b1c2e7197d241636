// Stand-in for the app's content servers: one request handler (a route's answer, computed from the
// data folder's content and the request).
package server;

import com.google.gson.JsonElement;

public interface Handler {
    /** Returns the JSON body of the answer (sent with status 200). */
    JsonElement handle(Request request) throws Exception;
}
