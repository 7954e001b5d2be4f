// Part of the stub API server (see StubServer): health articles, offers and promotions.
//
// The reference data's "articles", "offers" and "promotions" give each text in English ("en") and Myanmar ("mm");
// an answer carries the language that the Language header asks for (English unless "mm"). An "offers" entry
// marked "overview" is its category's overview (what Home's lab, home-visit and drug-delivery cards show).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Content {

    /** The offer categories, as the app sends them. */
    static final List<String> CATEGORIES = Arrays.asList("Lab Investigation", "Home Visit", "Drug Delivery");

    private final StubServer server;

    Content(StubServer server) {
        this.server = server;
        server.route("patient_account.get_articles", request -> {
            int start = request.intHeader("Pag-Start");
            int number = request.intHeader("Pag-Number");
            if (start < 0 || number <= 0) {
                throw new StubServer.ErrorAnswer("Invalid page.");
            }
            return StubServer.success("", "article_results", articles(language(request), start, number));
        });
        server.route("patient_account.show_offers", request -> {
            server.accounts.requireAccount(request);
            String category = request.header("Category");
            if (!category.isEmpty() && !CATEGORIES.contains(category)) {
                throw new StubServer.ErrorAnswer("Unknown category.");
            }
            return StubServer.success("", "offer_results", offers(category, language(request)));
        });
    }

    private static String language(StubServer.Request request) {
        return "mm".equalsIgnoreCase(request.header("Language")) ? "mm" : "en";
    }

    private static String text(JsonObject entry, String name, String language) {
        return entry.getAsJsonObject(name).get(language).getAsString();
    }

    /** A page of articles: number of them from the start offset (none past the end); an article may have no image. */
    List<Map<String, Object>> articles(String language, int start, int number) {
        List<Map<String, Object>> page = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>();
        server.data.getAsJsonArray("articles").forEach(all::add);
        for (int i = start; i < Math.min(all.size(), start + number); i++) {
            JsonObject article = all.get(i).getAsJsonObject();
            List<Map<String, Object>> media = new ArrayList<>();
            for (JsonElement image : article.getAsJsonArray("media_collection")) {
                media.add(StubServer.obj("url", server.fileUrl(image.getAsString())));
            }
            page.add(StubServer.obj("title", text(article, "title", language),
                    "excerpt", text(article, "excerpt", language), "text", text(article, "text", language),
                    "image_url", article.has("image_url") ? server.fileUrl(article.get("image_url").getAsString()) : null,
                    "media_collection", media));
        }
        return page;
    }

    /** The offers of a category (every category's when it is ""), overviews left out. */
    List<Map<String, Object>> offers(String category, String language) {
        List<Map<String, Object>> offers = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (!offer.has("overview") && (category.isEmpty() || category.equals(offer.get("category").getAsString()))) {
                offers.add(StubServer.obj("title", text(offer, "title", language), "text", text(offer, "text", language),
                        "image_url", server.fileUrl(offer.get("image_url").getAsString())));
            }
        }
        return offers;
    }

    /** A category's overview (text and image), or null when the data has none. */
    Map<String, Object> overview(String category, String language) {
        for (JsonElement element : server.data.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.has("overview") && category.equals(offer.get("category").getAsString())) {
                return StubServer.obj("text", text(offer, "text", language),
                        "image_url", server.fileUrl(offer.get("image_url").getAsString()));
            }
        }
        return null;
    }

    /** Every promotion, for Home's promotion cards. */
    List<Map<String, Object>> promotions(String language) {
        List<Map<String, Object>> promotions = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            promotions.add(StubServer.obj("title", text(promotion, "title", language),
                    "text", text(promotion, "text", language),
                    "image_url", server.fileUrl(promotion.get("image_url").getAsString())));
        }
        return promotions;
    }
}
