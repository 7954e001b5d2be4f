// Part of the stub API server (see StubServer): medical records (encounters), referrals with their result emails, and vitals.
package stubs.server;

public class Records {

    Records(StubServer server) {
    }
}
