// Stand-in for the app's content servers: one kind of record's requests. Each module registers its
// routes with ContentServer.route(...) and reads/writes its records through the Store.
package server;

public interface Module {
    void register(ContentServer server, Store store);
}
