/*
 * Writes a fixed "google-play" worker account to the local database through upsertUser. The
 * password is stored as an MD5 hash, the role is ROLE_WORKER, and the token is a fixed string.
 * Each call builds the same user.
 */
package pl.seldatix.cerber.android.play;

import com.google.common.collect.Sets;

import lombok.experimental.UtilityClass;
import pl.seldatix.cerber.android.database.DatabaseHelper;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.encryption.CryptMD5;

@UtilityClass
public class GooglePlay {
    public static final String LOGIN = "google-play";
    public static final String PASSWORD = "<PASSWORD>";

    public static void createUser(DatabaseHelper helper) {
        User user = new User();
        user.setLogin(LOGIN);
        user.setPassword(CryptMD5.cryptWithMD5(PASSWORD));
        user.setRoles(Sets.newHashSet("ROLE_WORKER"));
        user.setToken("NOT-VALID-TOKEN");
        helper.upsertUser(user);
    }
}
