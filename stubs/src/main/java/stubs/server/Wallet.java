// Part of the stub API server (see StubServer): balances, holds, transactions, payment channels and top-ups.
package stubs.server;

public class Wallet {

    Wallet(StubServer server) {
    }
}
