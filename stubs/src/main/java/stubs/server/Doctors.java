// Part of the stub API server (see StubServer): doctors, hospitals, specialities and the connections between patients and doctors.
package stubs.server;

public class Doctors {

    Doctors(StubServer server) {
    }
}
