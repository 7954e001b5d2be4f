// Part of the stub API server (see StubServer): consultation requests, bookings, sessions and calls.
package stubs.server;

public class Consultations {

    Consultations(StubServer server) {
    }
}
