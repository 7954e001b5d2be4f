// Part of the stub API server (see StubServer): patient profiles (add, update) and the form options.
package stubs.server;

public class Profiles {

    Profiles(StubServer server) {
    }
}
