/*
 * ORMLite open helper that owns the app's SQLite schema and hands out DAOs for the stored
 * entities. onCreate builds the whole current schema in one pass, mixing raw CREATE statements
 * from DBAdapter with ORMLite table creation. onUpgrade replays single-version migration steps so
 * an older install reaches DATABASE_VERSION. The remaining methods wrap the User and Property DAOs
 * for login checks, token lookup and a key/value property store.
 */
package pl.seldatix.cerber.android.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import pl.seldatix.cerber.android.customer.domain.Customer;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;
import pl.seldatix.cerber.android.item.domain.QRCode;
import pl.seldatix.cerber.android.report.domain.ReportAttributeInteger;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Must equal the highest case in onUpgrade. Raising it needs a matching new case there, and
     * onCreate must also build the new table or column so fresh and upgraded installs end up
     * alike.
     */
    private static final int DATABASE_VERSION = 9;
    public DatabaseHelper(Context context) {
        super(context, DBAdapter.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // A failure is recorded to Crashlytics and not rethrown, so onCreate returns normally with
        // only the tables made before the failing statement.
        try {
            TableUtils.createTable(connectionSource, User.class);
            sqLiteDatabase.execSQL(DBAdapter.CREATE_TABLE_CUSTOMERS);
            sqLiteDatabase.execSQL(DBAdapter.CREATE_TABLE_FACILITIES);
            sqLiteDatabase.execSQL(DBAdapter.CREATE_TABLE_ITEMS);
            sqLiteDatabase.execSQL(DBAdapter.CREATE_TABLE_ITEM_STATUSES);
            TableUtils.createTable(connectionSource, Property.class);
            sqLiteDatabase.execSQL(DBAdapter.CREATE_TABLE_INTERVENTION_REQUESTS);
            sqLiteDatabase.execSQL(DBAdapter.CREATE_TABLE_GPS_SCANS);
            TableUtils.createTable(connectionSource, ReportWrapper.class);
            TableUtils.createTable(connectionSource, QRCode.class);
            TableUtils.createTable(connectionSource, ReportAttributeInteger.class);
            TableUtils.createTable(connectionSource, Task.class);
            TableUtils.createTable(connectionSource, ReportInfo.class);
            TableUtils.createTable(connectionSource, ItemStatusInfo.class);
        } catch (SQLException | java.sql.SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource,
                          int oldVersion,
                          int newVersion) {
        // Recurses down to oldVersion + 1 first, and each frame applies its own step on the way
        // back, so migrations run in ascending order. Example: going from 3 to 6 calls (3,5),
        // which calls (3,4); case 4 runs, then case 5, then case 6.
        if (newVersion - oldVersion > 1) {
            onUpgrade(sqLiteDatabase,
                      connectionSource,
                      oldVersion,
                      newVersion - 1);
        }
        Log.w(DBAdapter.TAG, "Upgrading database to version " + newVersion);
        switch (newVersion) {
            case 2:
                try {
                    TableUtils.createTable(connectionSource, QRCode.class);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 3:
                try {
                    TableUtils.createTable(connectionSource, ReportAttributeInteger.class);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 4:
                try {
                    TableUtils.createTable(connectionSource, Task.class);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 5:
                try {
                    // Removes every row from facility_histories; the table itself stays in place.
                    sqLiteDatabase.delete("facility_histories", null, null);
                    TableUtils.createTable(connectionSource, ReportInfo.class);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 6:
                try {
                    TableUtils.createTable(connectionSource, ItemStatusInfo.class);
                    sqLiteDatabase.delete("item_histories", null, null);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 7:
                try {
                    // Dropping and recreating the table discards every stored user, including
                    // their stored tokens.
                    TableUtils.dropTable(connectionSource, User.class, true);
                    TableUtils.createTable(connectionSource, User.class);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 8:
                try {
                    // Same drop-and-recreate as case 7, so all ItemStatusInfo rows are lost.
                    TableUtils.dropTable(connectionSource, ItemStatusInfo.class, true);
                    TableUtils.createTable(connectionSource, ItemStatusInfo.class);
                } catch (java.sql.SQLException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            case 9:
                // This step has no try block; execSQL throws an unchecked SQLException, which
                // propagates out of onUpgrade if the column cannot be added.
                sqLiteDatabase.execSQL("ALTER TABLE " + DBAdapter.DATABASE_TABLE_FACILITIES + " ADD COLUMN " + DBAdapter.KEY_FACILITY_SUPPLY_LIMITS + " text");
                break;
        }
    }

    /**
     * Each getter returns ORMLite's RuntimeExceptionDao, which rethrows SQL errors as unchecked
     * exceptions; the second type parameter must match the entity's id field type.
     */
    public RuntimeExceptionDao<ReportWrapper, Integer> getReportWrapperDao() {
        return getRuntimeExceptionDao(ReportWrapper.class);
    }

    public RuntimeExceptionDao<QRCode, Integer> getQRCodeDao() {
        return getRuntimeExceptionDao(QRCode.class);
    }

    public RuntimeExceptionDao<Customer, Long> getCustomerDao() {
        return getRuntimeExceptionDao(Customer.class);
    }

    public RuntimeExceptionDao<Facility, Long> getFacilityDao() {
        return getRuntimeExceptionDao(Facility.class);
    }

    public RuntimeExceptionDao<User, String> getUserDao() {
        return getRuntimeExceptionDao(User.class);
    }

    private RuntimeExceptionDao<Property, String> getPropertyDao() {
        return getRuntimeExceptionDao(Property.class);
    }

    public RuntimeExceptionDao<Task, Long> getTaskDao() {
        return getRuntimeExceptionDao(Task.class);
    }

    public RuntimeExceptionDao<ReportInfo, Long> getReportInfoDao() {
        return getRuntimeExceptionDao(ReportInfo.class);
    }

    public RuntimeExceptionDao<Item, Integer> getItemDao() {
        return getRuntimeExceptionDao(Item.class);
    }

    public RuntimeExceptionDao<ItemStatusInfo, Long> getItemStatusInfoDao() {
        return getRuntimeExceptionDao(ItemStatusInfo.class);
    }

    /**
     * createOrUpdate inserts when no user with this id exists and otherwise overwrites the stored
     * row.
     */
    public void upsertUser(User user) {
        RuntimeExceptionDao<User, String> dao = getUserDao();
        dao.createOrUpdate(user);
    }

    /**
     * Counts users whose login and password columns both exactly equal the given values and
     * returns true when at least one matches; the checked exception from the query builder is
     * wrapped in RuntimeException.
     */
    public boolean isLoginPassInDatabase(String login, String password) {
        RuntimeExceptionDao<User, String> dao = getUserDao();
        try {
            return dao.queryBuilder()
                      .where().eq("login", login)
                              .and().eq("password", password)
                              .countOf() > 0;
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses login as the User id, as queryForId shows; returns null both when no such user exists
     * and when the user has no token.
     */
    public String getToken(String login) {
        RuntimeExceptionDao<User, String> dao = getUserDao();
        User user = dao.queryForId(login);
        return user == null ? null : user.getToken();
    }

    public void upsertProperty(String key, String value) {
        RuntimeExceptionDao<Property, String> dao = getPropertyDao();
        dao.createOrUpdate(new Property(key, value));
    }

    /**
     * Same upsert as upsertProperty, but it reports whether createOrUpdate changed at least one
     * row, whether by insert or update.
     */
    public boolean updateProperty(String key, String value) {
        RuntimeExceptionDao<Property, String> dao = getPropertyDao();
        CreateOrUpdateStatus status = dao.createOrUpdate(new Property(key, value));
        return status.getNumLinesChanged() > 0;
    }

    /**
     * A null result means either that the key was never stored or that it was stored with a null
     * value; the two cases are not told apart.
     */
    public String getPropertyValue(String key) {
        RuntimeExceptionDao<Property, String> dao = getPropertyDao();
        Property property = dao.queryForId(key);
        return property == null ? null : property.getValue();
    }
}
