// Stand-in for the Facebook SDK's LoginManager: signs nobody in (a login ends as cancelled) unless a test's own call has set a user with setSignedInUserForTest.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private static String signedInFbId;
    private static String signedInName;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The Facebook user that a login signs in from now on; null signs nobody in. logOut() keeps this. */
    public static void setSignedInUserForTest(String fbId, String name) {
        signedInFbId = fbId;
        signedInName = name;
    }

    /** Signs the set user in with the permissions asked for and makes the token current; null when cancelled. */
    public LoginResult logIn(Collection<String> permissions) {
        if (signedInFbId == null) {
            return null;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), signedInFbId, new HashSet<>(permissions));
        AccessToken.setCurrentAccessToken(token);
        return new LoginResult(token);
    }

    public String getUserName(String fbId) {
        return fbId != null && fbId.equals(signedInFbId) ? signedInName : null;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
