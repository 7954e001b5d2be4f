// Part of the stub API server (see StubServer): the home screen's data, the patient's location, device tokens, profile lists and logout.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class Home {

    /** How many of the latest articles the home screen's row shows. */
    static final int HOME_ARTICLES = 5;

    private final StubServer server;
    private final Map<Accounts.Account, String> locations = new HashMap<>();
    private final Map<Accounts.Account, Set<String>> deviceTokens = new HashMap<>();

    /**
     * The home answer's "request_and_sessions" for a patient (0: none chosen yet): its consultation requests,
     * sessions and bookings, each list always sent. Consultations sets this when it holds them.
     */
    Function<Integer, Map<String, Object>> requestsAndSessions = patientId -> StubServer.obj(
            "Consultation_Requests", new ArrayList<>(),
            "Consultation_Sessions", new ArrayList<>(),
            "Consultation_Bookings", new ArrayList<>());

    Home(StubServer server) {
        this.server = server;
        server.route("patient_account.account_home_screen", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            int patientId = request.intHeader("patient-id");
            if (patientId != 0 && account.patients.stream().noneMatch(p -> p.id == patientId)) {
                throw new StubServer.ErrorAnswer("Patient not found.");
            }
            String language = "mm".equalsIgnoreCase(request.header("language")) ? "mm" : "en";
            return StubServer.success("", "details", StubServer.obj(
                    "available_balance", String.valueOf(server.wallet.available(account)),
                    "location", locations.getOrDefault(account, ""),
                    "request_and_sessions", requestsAndSessions.apply(patientId),
                    "doctor_results", server.consultations.homeDoctors(patientId),
                    "highlights", images("highlights"),
                    "ad_results", images("ads"),
                    "promotion_results", server.content.promotions(language),
                    "offer_results", server.content.offers("", language),
                    "article_results", server.content.articles(language, 0, HOME_ARTICLES),
                    "labinvestigation_overview", server.content.overview("Lab Investigation", language),
                    "homevisit_overview", server.content.overview("Home Visit", language),
                    "drugdelivery_overview", server.content.overview("Drug Delivery", language)));
        });
        server.route("patient_account.set_location", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            String location = request.field("location");
            if (!server.profiles.englishOptions("location_en", "location_en").contains(location)) {
                throw new StubServer.ErrorAnswer("Please choose a location from the list.");
            }
            locations.put(account, location);
            return StubServer.success("Location updated.");
        });
        server.route("patient_account.add_device_token", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            String token = request.field("device_token");
            if (token.isEmpty()) {
                throw new StubServer.ErrorAnswer("Device token is required.");
            }
            deviceTokens.computeIfAbsent(account, a -> new LinkedHashSet<>()).add(token);
            return StubServer.success("Device token added.");
        });
        server.route("patient_account.get_patient_profiles", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            return StubServer.success("", "account_result",
                    server.accounts.accountResult(account, request.header("Auth-Token")));
        });
        server.route("patient_account.logout", request -> {
            Accounts.Account account = server.accounts.requireAccount(request);
            server.accounts.byToken.remove(request.header("Auth-Token"));
            Set<String> tokens = deviceTokens.get(account);
            if (tokens != null) {
                tokens.remove(request.field("device_token"));
            }
            return StubServer.success("Logged out.");
        });
    }

    /** A reference data section of images (highlights, ads), served by this server. */
    private List<Map<String, Object>> images(String section) {
        List<Map<String, Object>> images = new ArrayList<>();
        JsonArray items = server.data.getAsJsonArray(section);
        for (JsonElement item : items) {
            images.add(StubServer.obj("image_url", server.fileUrl(item.getAsJsonObject().get("image_url").getAsString())));
        }
        return images;
    }

    /** Sets the location of the account of this phone, as the patient did earlier. */
    public void setLocation(String phone, String location) {
        synchronized (server) {
            locations.put(server.accounts.byPhone.get(phone), location);
        }
    }

    /** The location that the account of this phone has set ("" when none). */
    public String location(String phone) {
        synchronized (server) {
            return locations.getOrDefault(server.accounts.byPhone.get(phone), "");
        }
    }

    /** The push tokens that the account of this phone has registered and not logged out. */
    public Set<String> deviceTokens(String phone) {
        synchronized (server) {
            return new LinkedHashSet<>(deviceTokens.getOrDefault(server.accounts.byPhone.get(phone), new LinkedHashSet<>()));
        }
    }
}
