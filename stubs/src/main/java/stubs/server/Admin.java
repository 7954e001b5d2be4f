// Part of the stub API server (see StubServer): the admin, whose identity is reference.json's "admin". The admin's
// chat identity is registered with the chat-backend stand-in (stubs.chat.ChatBackend), for patients to chat with.
package stubs.server;

import com.google.gson.JsonObject;

import stubs.chat.ChatBackend;

public class Admin {

    private final JsonObject admin;

    Admin(StubServer server) {
        admin = server.data.getAsJsonObject("admin");
        ChatBackend.get().addUser(string("firebase_user_id"), string("firebase_email"),
                string("firebase_password"), string("doctor_name"));
        server.route("admin.patient_get_admin_firebase", request -> {
            server.accounts.requireAccount(request);
            return StubServer.success("", "admin", StubServer.obj(
                    "id", admin.get("id").getAsInt(),
                    "photo", null,
                    "doctor_name", string("doctor_name"),
                    "firebase_user_id", string("firebase_user_id"),
                    "firebase_email", string("firebase_email")));
        });
    }

    private String string(String key) {
        return admin.get(key).getAsString();
    }
}
