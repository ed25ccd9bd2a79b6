package pl.seldatix.cerber.android.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashSet;

/**
 * A user who logged in on this device. The server's authenticate reply fills login, token, roles
 * and lastName; password is the MD5 digest the app stores to allow a login without connection.
 * DBAdapter.removeAllData keeps the "users" table.
 */
@DatabaseTable(tableName = "users")
public class User {

    private static final String ROLE_WORKER = "ROLE_WORKER";

    @DatabaseField(id = true)
    private String login;

    @DatabaseField
    private String password;

    @DatabaseField
    private String token;

    /**
     * Stored as a serialized blob, which ORMLite allows only for a Serializable declared type,
     * hence HashSet rather than Set.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashSet<String> roles;

    @DatabaseField
    private String lastName;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoles(HashSet<String> roles) {
        this.roles = roles;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isWorker() {
        return roles != null && roles.contains(ROLE_WORKER);
    }
}
