// Part of the stub API server (see StubServer): balances, holds, transactions, payment channels and top-ups.
//
// Each account's balance is in MMK. A top-up counts once the admin has confirmed it (confirmTopUp). A fee that a
// consultation request holds (hold) is blocked until it is released or its expiry date has passed:
// total = confirmed top-ups, blocked = unexpired holds, available = total - blocked.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Wallet {

    /** How long a held fee stays blocked unless it is released before. */
    static final long HOLD_MILLIS = 24 * 60 * 60 * 1000L;

    /** One transaction, serialized with the names of the app's TransactionModel. */
    static class Transaction {
        int id;
        String transactionTime;
        String subject;
        /** "active" (a confirmed top-up), "blocked" (a held fee) or "released". */
        String status;
        String patientName;
        String amount;
        String consultationSessionId;
        String comment;
        String expiryDate;
        transient long value;
        transient Date expiry;
    }

    /** A payment that the patient made on the phone-bill page, waiting for the admin's confirmation. */
    public static class PendingPayment {
        public final int accountId;
        public final long amount;
        public final String channel;

        PendingPayment(int accountId, long amount, String channel) {
            this.accountId = accountId;
            this.amount = amount;
            this.channel = channel;
        }
    }

    private final StubServer server;
    private final Map<Accounts.Account, List<Transaction>> transactions = new HashMap<>();
    public final List<PendingPayment> pendingPayments = new ArrayList<>();
    private int nextTransactionId = 1;

    Wallet(StubServer server) {
        this.server = server;
        server.route("patient.check_balance", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            if (!"MMK".equals(request.header("Currency"))) {
                throw new StubServer.ErrorAnswer("Unsupported currency.");
            }
            long total = total(account);
            long available = available(account);
            return StubServer.success("", "total_balance", String.valueOf(total),
                    "blocked_balance", String.valueOf(total - available),
                    "available_balance", String.valueOf(available));
        });
        server.route("patient.show_transactions", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            List<Transaction> shown = new ArrayList<>();
            for (Transaction transaction : list(account)) {
                if ("active".equals(transaction.status) || isHeld(transaction)) {
                    shown.add(transaction);
                }
            }
            return StubServer.success("", "transactions", shown);
        });
        server.route("form.payment_channels", request -> {
            JsonObject channels = server.data.getAsJsonObject("payment_channels").deepCopy();
            for (String kind : new String[]{"banks", "wallets"}) {
                for (JsonElement company : channels.getAsJsonArray(kind)) {
                    JsonObject object = company.getAsJsonObject();
                    object.addProperty("icon", server.fileUrl(object.get("icon").getAsString()));
                }
            }
            return StubServer.success("", "payment_channels", channels);
        });
        server.routeOpen("/payments/pay", this::paymentPage);
    }

    // -------------------- the phone-bill payment page --------------------

    /**
     * The page that PhoneBillActivity opens for the patient's phone ("name") and account id; the form on it
     * posts the amount back here, and the payment then waits for the admin's confirmation.
     */
    private byte[] paymentPage(StubServer.Request request) {
        Accounts.Account account = null;
        for (Accounts.Account candidate : server.accounts.byPhone.values()) {
            if (String.valueOf(candidate.id).equals(request.field("account_id"))
                    && candidate.phone.equals(request.field("name"))) {
                account = candidate;
            }
        }
        String body;
        if (account == null) {
            body = "<p id=\"error\">This phone number and account are not known.</p>";
        } else if (!request.field("amount").isEmpty()) {
            long amount = parseAmount(request.field("amount"));
            if (amount <= 0) {
                body = "<p id=\"error\">Enter an amount in MMK.</p>";
            } else {
                pendingPayments.add(new PendingPayment(account.id, amount, "phone bill"));
                body = "<p id=\"done\">Your payment of " + amount + " MMK has been received. It is added to your"
                        + " balance once it is confirmed.</p>";
            }
        } else {
            body = "<p>Phone: <b id=\"phone\">" + escape(account.phone) + "</b></p>"
                    + "<p>Account ID: <b id=\"account\">" + account.id + "</b></p>"
                    + "<form method=\"post\" action=\"/payments/pay\">"
                    + "<input type=\"hidden\" name=\"name\" value=\"" + escape(account.phone) + "\">"
                    + "<input type=\"hidden\" name=\"account_id\" value=\"" + account.id + "\">"
                    + "<p><input name=\"amount\" type=\"number\" min=\"1\" placeholder=\"Amount (MMK)\"></p>"
                    + "<p><button type=\"submit\">Pay by phone bill</button></p></form>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Pay by phone bill</title></head>"
                + "<body><h3>Pay by phone bill</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static long parseAmount(String text) {
        try {
            return Long.parseLong(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // -------------------- balances and holds --------------------

    private List<Transaction> list(Accounts.Account account) {
        return transactions.computeIfAbsent(account, a -> new ArrayList<>());
    }

    private static boolean isHeld(Transaction transaction) {
        return "blocked".equals(transaction.status) && transaction.expiry.after(new Date());
    }

    /** The account's confirmed top-ups, in MMK. */
    long total(Accounts.Account account) {
        long total = 0;
        for (Transaction transaction : list(account)) {
            if ("active".equals(transaction.status)) {
                total += transaction.value;
            }
        }
        return total;
    }

    /** What the account can spend: its total less its unexpired holds. */
    long available(Accounts.Account account) {
        long available = total(account);
        for (Transaction transaction : list(account)) {
            if (isHeld(transaction)) {
                available -= transaction.value;
            }
        }
        return available;
    }

    /** Holds a fee for a day (a fee of 0 holds nothing); false (and nothing held) when the available balance is too little. */
    boolean hold(Accounts.Account account, long amount, String subject) {
        return hold(account, amount, subject, null, null, new Date(System.currentTimeMillis() + HOLD_MILLIS));
    }

    /** Holds a fee until the expiry date, for a patient and a consultation; false when the balance is too little. */
    boolean hold(Accounts.Account account, long amount, String subject, String patientName,
                 String consultationSessionId, Date expiry) {
        if (amount < 0 || available(account) < amount) {
            return false;
        }
        if (amount == 0) {
            return true;
        }
        Transaction transaction = add(account, amount, subject, "blocked", patientName);
        transaction.consultationSessionId = consultationSessionId;
        transaction.expiry = expiry;
        transaction.expiryDate = iso(expiry);
        transaction.comment = "Held until the consultation is answered.";
        return true;
    }

    /** Releases the account's latest unexpired hold with that subject; false when there is none. */
    boolean release(Accounts.Account account, String subject) {
        List<Transaction> list = list(account);
        for (int i = list.size() - 1; i >= 0; i--) {
            Transaction transaction = list.get(i);
            if (isHeld(transaction) && transaction.subject.equals(subject)) {
                transaction.status = "released";
                return true;
            }
        }
        return false;
    }

    private Transaction add(Accounts.Account account, long amount, String subject, String status, String patientName) {
        Transaction transaction = new Transaction();
        transaction.id = nextTransactionId++;
        transaction.transactionTime = iso(new Date());
        transaction.subject = subject;
        transaction.status = status;
        transaction.patientName = patientName;
        transaction.value = amount;
        transaction.amount = String.valueOf(amount);
        list(account).add(transaction);
        return transaction;
    }

    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private Accounts.Account account(int accountId) {
        for (Accounts.Account account : server.accounts.byPhone.values()) {
            if (account.id == accountId) {
                return account;
            }
        }
        throw new IllegalArgumentException("No account " + accountId);
    }

    // -------------------- what the admin and a consultation request do --------------------

    /**
     * The admin confirms a top-up that the patient paid by bank transfer, mobile wallet or phone bill: the amount
     * is added to the account's balance as a confirmed transaction (and a matching payment made on the phone-bill
     * page stops waiting).
     */
    public void confirmTopUp(int accountId, long amount, String channel) {
        synchronized (server) {
            if (amount <= 0) {
                throw new IllegalArgumentException("A top-up needs an amount above 0.");
            }
            Accounts.Account account = account(accountId);
            Transaction transaction = add(account, amount, "Top-up by " + channel, "active", null);
            transaction.comment = "Confirmed by the admin.";
            for (PendingPayment payment : pendingPayments) {
                if (payment.accountId == accountId && payment.amount == amount && payment.channel.equals(channel)) {
                    pendingPayments.remove(payment);
                    break;
                }
            }
        }
    }

    /**
     * Holds a fee from the account's balance until the expiry date, as a consultation request does (the
     * consultations area calls the package-level form); false when the available balance is too little.
     */
    public boolean hold(int accountId, long amount, String subject, String patientName,
                        String consultationSessionId, Date expiry) {
        synchronized (server) {
            return hold(account(accountId), amount, subject, patientName, consultationSessionId, expiry);
        }
    }
}
