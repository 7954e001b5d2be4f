// Part of the stub API server (see StubServer): health articles, offers and promotions.
package stubs.server;

public class Content {

    Content(StubServer server) {
    }
}
