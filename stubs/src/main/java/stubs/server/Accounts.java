// Part of the stub API server (see StubServer): patient accounts, their sign-in tokens and the SMS outbox
// (the SMS gateway is a device we don't have: codes that it "texts" are kept here for a test or a try to read).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {

    static class Account {
        int id;
        String phone;
        String password;
        String fbId;
    }

    public static class Sms {
        public final String phone;
        public final String text;

        Sms(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }
    }

    final Map<String, Account> byPhone = new LinkedHashMap<>();
    public final List<Sms> outbox = new ArrayList<>();
    boolean printOutbox;
    private int nextId = 1;

    Accounts(StubServer server) {
        server.route("patient_account.check", request -> {
            Account account = byPhone.get(request.field("phone"));
            return StubServer.success("", "account_exists", account != null,
                    "fb_linked", account != null && account.fbId != null,
                    "has_password", account != null && account.password != null);
        });
    }

    /** An account for a phone, as one that signed up earlier would be. */
    public synchronized void addAccount(String phone, String password) {
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        account.password = password;
        byPhone.put(phone, account);
    }

    void text(String phone, String text) {
        outbox.add(new Sms(phone, text));
        if (printOutbox) {
            System.out.println("SMS to " + phone + ": " + text);
        }
    }
}
