// Part of the stub API server (see StubServer): the home screen's data, the patient's location, device tokens, profile lists and logout.
package stubs.server;

public class Home {

    Home(StubServer server) {
    }
}
