/*
 * Stores and reads the app's local data in one writable SQLite database taken from the
 * application's database helper. Customers, facilities, intervention requests and GPS scans go
 * through raw SQLiteDatabase calls with ContentValues and cursors, while items, reports, report
 * infos, tasks, QR codes, item status infos and users go through ORMLite DAOs from the same
 * helper. Bulk writes loop inside a non-exclusive transaction on db that is marked successful only
 * after the whole loop finishes. Checked SQLExceptions from query builders are either rethrown
 * unchanged through sneakyThrow or recorded in Crashlytics, with an empty list or null returned in
 * their place.
 */
package pl.seldatix.cerber.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.customer.domain.Customer;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;
import pl.seldatix.cerber.android.item.domain.QRCode;
import pl.seldatix.cerber.android.json.JSONManager;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;

/**
 * Class for data operations in the SQLite database.
 */
public class DBAdapter {
	
	/**
	 * Writable database obtained from the database helper.
	 */
	private final SQLiteDatabase db;
	
	/**
	 * Public handle that supplies every DAO used here and the database stored in db.
	 */
	public final DatabaseHelper databaseHelper;

	static final String TAG = "DBAdapter";
	
	static final String DATABASE_NAME = "CerberAndroidDB";
	static final int DATABASE_VERSION = 9;
	
	// Intervention Requests
	private static final String DATABASE_TABLE_INTERVENTION_REQUESTS = "intervention_requests";
	/**
	 * The whole intervention request list of one login is stored as a single JSON string in this
	 * column, one row per login.
	 */
	private static final String KEY_IR_JSON = "ir_list_json";
	
	// GPS Scans
	private static final String DATABASE_TABLE_GPS_SCANS = "gps_scans";
	private static final String KEY_SCAN_ID = "scan_id";
	private static final String KEY_SCAN_TIME = "scan_time";
	private static final String KEY_SCAN_LONGITUDE = "scan_longitude";
	private static final String KEY_SCAN_LATITUDE = "scan_latitude";

	// Customers
	private static final String DATABASE_TABLE_CUSTOMERS = "customers";
	/**
	 * Used as the customers primary key and also as the foreign key column name in facilities, so
	 * the ORM facility query filters on this same name.
	 */
	private static final String KEY_CUSTOMER_ID = "customer_id";
	private static final String KEY_CUSTOMER_NAME = "customer_name";
	private static final String KEY_CUSTOMER_TYPE = "customer_type";
	private static final String KEY_CUSTOMER_ADDRESS = "customer_address";
	
	// Facilities
	public static final String DATABASE_TABLE_FACILITIES = "facilities";
	private static final String KEY_FACILITY_ID = "facility_id";
	private static final String KEY_FACILITY_TYPE= "facility_type";
	private static final String KEY_FACILITY_NUMBER = "facility_number";
	private static final String KEY_FACILITY_ADDRESS = "facility_address";
	public static final String KEY_FACILITY_SUPPLY_LIMITS = "facility_supply_limits";
	
	// Items
	private static final String DATABASE_TABLE_ITEMS = "items";
	/**
	 * Also the primary key of item_statuses and the column ItemStatusInfo queries filter on.
	 */
	private static final String KEY_ITEM_ID = "item_id";
	private static final String KEY_ITEM_TYPE = "item_type";
	private static final String KEY_ITEM_LOCAL_NUMBER = "item_local_number";
	private static final String KEY_ITEM_LOCATION = "item_location";
	private static final String KEY_ITEM_CODE = "item_code";
	private static final String KEY_ITEM_LOCATION_NUMBER = "item_location_number";
	
	private static final String DATABASE_TABLE_ITEM_STATUSES = "item_statuses";
	private static final String KEY_ITEM_STATUS_SCAN_TIME = "item_status_scan_time";
	private static final String KEY_ITEM_STATUS_REMARKS= "item_status_remarks";
	private static final String KEY_ITEM_STATUS_STATE = "item_status_state";

	// CREATE STATEMENTS
	
	static final String CREATE_TABLE_INTERVENTION_REQUESTS =
			"create table " + DATABASE_TABLE_INTERVENTION_REQUESTS + " (" + "login" +  " text primary key, " + KEY_IR_JSON + " text not null" +")";
	
	/**
	 * scan_time is an integer, so getGPSScan can compare it directly with long bounds.
	 */
	static final String CREATE_TABLE_GPS_SCANS =
			"create table " + DATABASE_TABLE_GPS_SCANS + " (" + KEY_SCAN_ID + " integer primary key autoincrement, " 
			+ KEY_SCAN_TIME + " integer not null, " 
			+ KEY_SCAN_LONGITUDE + " real not null, "
			+ KEY_SCAN_LATITUDE + " real not null"
			+ ")";
	
	static final String CREATE_TABLE_CUSTOMERS =
			"create table " + DATABASE_TABLE_CUSTOMERS + " (" + KEY_CUSTOMER_ID +  " integer primary key" +", "
			+ KEY_CUSTOMER_NAME	+ " text not null"
			+ ", " + KEY_CUSTOMER_TYPE + " text"
			+ ", " + KEY_CUSTOMER_ADDRESS + " text"
			+ ")";
	
	/**
	 * facility_address is not null, which is why insertFacility replaces a null address with an
	 * empty string.
	 */
	static final String CREATE_TABLE_FACILITIES = 
			"create table " + DATABASE_TABLE_FACILITIES + " (" + KEY_FACILITY_ID +  " integer primary key" +", "
			+ KEY_CUSTOMER_ID + " integer not null"
			+ ", " + KEY_FACILITY_TYPE + " text not null"
			+ ", " + KEY_FACILITY_NUMBER + " text"
			+ ", " + KEY_FACILITY_ADDRESS + " text not null"
			+ ", " + KEY_FACILITY_SUPPLY_LIMITS + " text"
			+ ", FOREIGN KEY(" + KEY_CUSTOMER_ID + ") REFERENCES " + DATABASE_TABLE_CUSTOMERS + "(" + KEY_CUSTOMER_ID + ") "
			+ ")";

	static final String CREATE_TABLE_ITEMS = 
			"create table " + DATABASE_TABLE_ITEMS + " (" + KEY_ITEM_ID +  " integer primary key" +", "
			+ KEY_ITEM_LOCAL_NUMBER + " integer not null"
			+ ", " + KEY_ITEM_TYPE + " text not null"
			+ ", " + KEY_ITEM_LOCATION + " text"
			+ ", " + KEY_ITEM_CODE + " text key"
			+ ", " + KEY_ITEM_LOCATION_NUMBER + " integer" 
			+ ", " + KEY_FACILITY_ID + " integer not null"
			+ ", FOREIGN KEY(" + KEY_FACILITY_ID + ") REFERENCES " + DATABASE_TABLE_FACILITIES + "(" + KEY_FACILITY_ID + ") "
			+ ")";
	
	/**
	 * With item_id as primary key, this table can hold at most one status row per item.
	 */
	static final String CREATE_TABLE_ITEM_STATUSES = 
			"create table " + DATABASE_TABLE_ITEM_STATUSES + " (" + KEY_ITEM_ID +  " integer primary key"
			+ ", " + KEY_ITEM_STATUS_SCAN_TIME + " integer not null"
			+ ", " + KEY_ITEM_STATUS_REMARKS + " text"
			+ ", " + KEY_ITEM_STATUS_STATE + " text not null"
			+ ", FOREIGN KEY(" + KEY_ITEM_ID + ") REFERENCES " + DATABASE_TABLE_ITEMS + "(" + KEY_ITEM_ID + ") "
			+ ")";
	
	//---opens the database---
	public DBAdapter(CerberApplication application)
	{
		databaseHelper = application.getDatabaseHelper();
		// The database is fetched once here and reused by every raw call and every transaction in
		// this class.
		db = databaseHelper.getWritableDatabase();
	}
	
	/**
	 * Inserts each customer, then its facilities, in one transaction. db.insert reports a
	 * constraint failure such as a duplicate id by returning -1 instead of throwing, so that row
	 * is skipped and the rest still commits.
	 */
	public void insertClientsAndFacilities(List<Customer> clients) {
		db.beginTransactionNonExclusive();
		
		try {
			for (Customer c : clients) {
				insertClient(c);
				for (Facility f : c.getFacilities()) {
					// insertFacility(Facility) reads f.getCustomer().getId(), so the
					// back-reference must be set before the insert or it fails with a
					// NullPointerException.
					f.setCustomer(c);
					insertFacility(f);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached because an exception escaped the loop,
			// ending the transaction rolls back all inserts made inside it.
			db.endTransaction();
		}
	}
	
	//---inserts a customer into the database---
	public void insertClient(Long customerId, String customerName, String customerType, String customerAddress)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CUSTOMER_ID, customerId);
		initialValues.put(KEY_CUSTOMER_NAME, customerName);
		initialValues.put(KEY_CUSTOMER_TYPE, customerType);
		initialValues.put(KEY_CUSTOMER_ADDRESS, customerAddress);
		
		// The -1 returned on a failed insert is ignored, so a second insert of an existing
		// customer id leaves the old row unchanged.
		db.insert(DATABASE_TABLE_CUSTOMERS, null, initialValues);
	}
	
	public void insertClient(Customer client) {
		insertClient(client.getId(), client.getName(), client.getType(), client.getAddress());
	}

	//---retrieves all the clients---
	public List<Customer> getAllCustomers()
	{
		try {
			// Sorts ascending by name, then type, then address; these column names must match the
			// ORM mapping of Customer.
			return databaseHelper.getCustomerDao().queryBuilder()
					.orderBy(KEY_CUSTOMER_NAME, true)
					.orderBy(KEY_CUSTOMER_TYPE, true)
					.orderBy(KEY_CUSTOMER_ADDRESS, true)
					.query();
		} catch (SQLException e) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
			// a return or throw here.
			throw sneakyThrow(e);
		}
	}

	//---deletes all customer rows---
	public void removeAllCustomers()
	{
		// A null where clause deletes every customer row; facility rows that reference them are
		// not touched by this call.
		db.delete(DATABASE_TABLE_CUSTOMERS, null, null);
	}
	
	public void insertFacility(
			Long facilityId, 
			Long customerId,
			String facilityType, String facilityAddress,
			String facilityNumber, String supplyLimits)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_FACILITY_ID, facilityId);
		initialValues.put(KEY_CUSTOMER_ID, customerId);
		initialValues.put(KEY_FACILITY_TYPE, facilityType);
		// Null becomes an empty string to satisfy the not-null column.
		initialValues.put(KEY_FACILITY_ADDRESS, 
				facilityAddress != null ? facilityAddress : "");
		initialValues.put(KEY_FACILITY_NUMBER, facilityNumber);
		initialValues.put(KEY_FACILITY_SUPPLY_LIMITS, supplyLimits);

		db.insert(DATABASE_TABLE_FACILITIES, null, initialValues);
	}

	public void insertFacility(Facility f) {
		// The facility must already carry its customer; a null customer throws before anything is
		// written.
		insertFacility(f.getId(),  f.getCustomer().getId(),f.getType(),  f.getAddress(), f.getNumber(), f.supplyLimits());
	}
	
	public Facility getFacility(Long facilityId) {
		Facility facility = null;

		// The id is concatenated into the selection, so a null id yields facility_id=null, which
		// matches no row, and the method returns null.
		try(Cursor cursor = 
					db.query(true, DATABASE_TABLE_FACILITIES, new String[] {KEY_FACILITY_ID,
					KEY_CUSTOMER_ID, KEY_FACILITY_TYPE, KEY_FACILITY_NUMBER, KEY_FACILITY_ADDRESS,  KEY_FACILITY_SUPPLY_LIMITS}, 
					KEY_FACILITY_ID + "=" + facilityId + ";", null, null, null, null, null)) {
			// When no row matches, the method returns null.
			if (cursor.moveToFirst()) {
				facility = new Facility();
				// The integer id is read as text and parsed back to a long.
				facility.setId(Long.parseLong(cursor.getString(0)));
				// A second lookup through the customer DAO; a missing customer leaves the
				// facility's customer null.
				facility.setCustomer(findCustomer(cursor.getLong(1))) ;
				facility.setType(cursor.getString(2));
				facility.setNumber(cursor.getString(3));
				facility.setAddress(cursor.getString(4));
				facility.setSupplyLimits(cursor.getString(5));
			}
		}

		return facility;
	}

	//---retrieves all facilities of a client---
	public List<Facility> findFacilitiesByCustomerId(long clientID)
	{
		try {
			return databaseHelper.getFacilityDao().queryBuilder()
					.where().eq(KEY_CUSTOMER_ID, clientID)
					.query();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}
	
	//---deletes all facility rows---
	public void removeAllFacilities()
	{
		db.delete(DATABASE_TABLE_FACILITIES, null, null);
	}
	
	//---insert a items to a facility into the database---
	public void insertItems(List<Item> allItems, Long facilityId){
		// A bare Facility carrying only the id is attached to each item so the ORM writes that
		// facility_id; the passed items are modified in place.
		Facility f = new Facility();
		f.setId(facilityId);
		db.beginTransactionNonExclusive();
		
		RuntimeExceptionDao<Item, Integer> itemDao = databaseHelper.getItemDao();
		try {
			for (Item i : allItems) {
				i.setFacility(f);
				// Updates the row when an item with the same id exists, otherwise inserts it.
				itemDao.createOrUpdate(i);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	//---retrieves all Items to a facility---
	public List<Item> getItems(long facilityId){
		try {
			return databaseHelper.getItemDao().queryBuilder()
					.where().eq(KEY_FACILITY_ID, facilityId)
					.query();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}

	public Item getItem(int itemId) {
		// Returns null when no item has this id.
		return databaseHelper.getItemDao().queryForId(itemId);
	}

	public void removeItems(Long facilityId)
	{
		// The id is bound as a parameter; a null facilityId throws on toString before any delete.
		db.delete(DATABASE_TABLE_ITEMS, KEY_FACILITY_ID + " = ?", new String[]{ facilityId.toString() });
	}
	
	public void insertReport(Report report) {
		ReportWrapper wrapper = ReportWrapper.wrapReport(report);
		// The report is stored only through its wrapper.
		databaseHelper.getReportWrapperDao().create(wrapper);
		// Copies the id the wrapper holds after create onto the report, so later calls such as
		// updateReport can locate the row.
		report.setLocalId(wrapper.getId());
	}
	
	public List<Report> getReportsByLoginAndInProgressOrFinished(String login) {
		List<Report> reports = new ArrayList<>();

		try {
			// Keeps the login's reports whose status is neither CANCELLED nor SENT; on an
			// SQLException the error is recorded and the empty list is returned.
			for (ReportWrapper w : databaseHelper.getReportWrapperDao().queryBuilder().where().eq("user_login", login)
					.and().notIn("status", InventoryStatus.CANCELLED, InventoryStatus.SENT)
					.query()) {
				reports.add(w.unwrap());
			}
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return reports;
	}
	
	public List<Report> getReportsByLoginAndFacilityAndInProgressOrFinished(String login, Long facilityId)
	{
		List<Report> reports = new ArrayList<>();
		
		try {
			for (ReportWrapper w : databaseHelper.getReportWrapperDao().queryBuilder().where().eq("user_login", login)
					.and().eq(KEY_FACILITY_ID, facilityId)
					.and().notIn("status", InventoryStatus.CANCELLED, InventoryStatus.SENT)
					.query()) {
				reports.add(w.unwrap());
			}
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return reports;
	}
	
	public Report getReport(String login, Long facilityId){
		ReportWrapper w = null;
		
		try {
			// With no ordering, when several open reports match the login and facility, which one
			// comes back is not fixed; null on no match or error.
			w = databaseHelper.getReportWrapperDao().queryBuilder().where().eq("user_login", login)
					.and().eq(KEY_FACILITY_ID, facilityId)
					.and().notIn("status", InventoryStatus.CANCELLED, InventoryStatus.SENT)
					.queryForFirst();
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		
		return w == null ? null : w.unwrap();
	}

	public ReportWrapper getReportWrapper(int reportId){
		return databaseHelper.getReportWrapperDao().queryForId(reportId);
	}
	
	
	public Report getReport(int reportId){
		ReportWrapper wrapper = getReportWrapper(reportId);
		
		// Null when no wrapper has this id.
		return wrapper == null ? null : wrapper.unwrap();
	}
	
	
	public void updateReport(int id, Report report){
		// The id must exist: a missing row gives null here and setReport throws.
		ReportWrapper wrapper = databaseHelper.getReportWrapperDao().queryForId(id);
		wrapper.setReport(report);
		wrapper.setId(id);

		databaseHelper.getReportWrapperDao().update(wrapper);
	}

	public void updateReportWrapper(ReportWrapper wrapper){
		databaseHelper.getReportWrapperDao().update(wrapper);
	}
	
	/**
	 * login is the primary key, so inserting for a login that already has a row fails with -1;
	 * updateInterventionRequests covers that case.
	 */
	public void insertInterventionRequests(String login, String irListJSON){
		ContentValues initialValues = new ContentValues();
		initialValues.put("login", login);
		initialValues.put(KEY_IR_JSON, irListJSON);
		
		db.insert(DATABASE_TABLE_INTERVENTION_REQUESTS, null, initialValues);
	}
	
	public boolean updateInterventionRequests(String login, String irListJSON)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_IR_JSON, irListJSON);
		// True only when a row was changed; false means no row exists for the login yet and an
		// insert is needed.
		return db.update(DATABASE_TABLE_INTERVENTION_REQUESTS, args, "login=?", new String[]{ String.valueOf(login) }) > 0;
	}
	
	public List<InterventionRequest> getInterventionRequests(String login){
		List<InterventionRequest> result;
		
		// Reads at most one row; when the login has none, an empty list is returned instead of
		// null.
		try (Cursor cursor = db.query(true, DATABASE_TABLE_INTERVENTION_REQUESTS, new String[] {
				KEY_IR_JSON}, 
				"login=?;", new String[]{ String.valueOf(login) },
				null, null, null, "1")) {
			if (cursor.moveToFirst()) {
				result = JSONManager.getInterventionRequestsFromGSON(cursor.getString(0));
			} else {
				result = new ArrayList<>();
			}
		}
		
		return result;
	}
	
	public List<InterventionRequest> getInterventionRequests(String login, Long facilityId){
		List<InterventionRequest> allRequests = getInterventionRequests(login);
		List<InterventionRequest> filteredRequests = new ArrayList<>();
		
		// Filters in memory; every request needs a facility with a non-null id, and a null
		// facilityId matches none because Long.equals(null) is false.
		for(InterventionRequest ir: allRequests)
			if(ir.getFacility().getId().equals(facilityId))
				filteredRequests.add(ir);
		
		return filteredRequests;
	}
	
	public void insertGPSScan(GpsScan scan) {
		ContentValues initialValues = new ContentValues();
		// scan_id is left out so SQLite assigns the next autoincrement value.
		initialValues.put(KEY_SCAN_TIME, scan.getScanTime());
		initialValues.put(KEY_SCAN_LONGITUDE, scan.getLongitude());
		initialValues.put(KEY_SCAN_LATITUDE, scan.getLatitude());
		
		db.insert(DATABASE_TABLE_GPS_SCANS, null, initialValues);
	}
	
	public List<GpsScan> getGPSScan(long startTime, long endTime) {
		List<GpsScan> scans = new ArrayList<>();

		// Both bounds are inclusive: with 1000 and 2000, scans at exactly 1000 and 2000 are
		// returned. Distinct collapses scans with identical time and coordinates into one, and no
		// ordering is set.
		try(Cursor cursor = db.query(true, DATABASE_TABLE_GPS_SCANS, new String[] {
				KEY_SCAN_TIME, KEY_SCAN_LONGITUDE, KEY_SCAN_LATITUDE}, 
				KEY_SCAN_TIME + " >= " + startTime + 
				" AND " + KEY_SCAN_TIME + " <= " + endTime + ";", 
				null, null, null, null, null)) {
			if (cursor.moveToFirst()) {
				do {
					GpsScan tmpScan = new GpsScan();
					tmpScan.setScanTime(cursor.getLong(0));
					tmpScan.setLongitude(cursor.getDouble(1));
					tmpScan.setLatitude(cursor.getDouble(2));
					
					scans.add(tmpScan);
				} while (cursor.moveToNext());
			}
		}

		return scans;
	}
	
	public void upsertReportInfos(List<ReportInfo> allReportInfos) {
		db.beginTransactionNonExclusive();
		RuntimeExceptionDao<ReportInfo, Long> reportInfoDao = databaseHelper.getReportInfoDao();
		try {
			for (ReportInfo i : allReportInfos) {
				// Inserts or updates each report info by its id.
				reportInfoDao.createOrUpdate(i);	
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public List<ReportInfo> getFacilityReportInfos(long facilityId) {
		try {
			// Newest date first; on error the exception is recorded and an immutable empty list
			// returned.
			return databaseHelper.getReportInfoDao().queryBuilder()
					.orderBy("date", false)
					.where().eq(KEY_FACILITY_ID, facilityId).query();
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			return Collections.emptyList();
		}
	}
	
	public void removeQRCodes() {
		try {
			// A delete builder with no where clause removes every QR code row; errors are
			// recorded, not thrown.
			databaseHelper.getQRCodeDao().deleteBuilder().delete();
		} catch (SQLException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
	
	public void insertQRCodes(List<QRCode> qrCodes) {
		db.beginTransactionNonExclusive();
		
		try {
			for (QRCode qrCode : qrCodes) {
				// Inserts or updates each code by id; the loop runs inside the transaction opened
				// above.
				databaseHelper.getQRCodeDao().createOrUpdate(qrCode);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public QRCode getQRCode(int id) {
		return databaseHelper.getQRCodeDao().queryForId(id);
	}

	public long countQRCodes() {
		return databaseHelper.getQRCodeDao().countOf();
	}
	
	public Customer findCustomer(long customerId) {
		// Returns null when no customer has this id.
		return databaseHelper.getCustomerDao().queryForId(customerId);
	}

	public List<Task> getTasks(Long facilityId) {
		try {
			// Without a facility only open tasks, CREATED or ASSIGNED, are returned across all
			// facilities; with one, every task of that facility is returned whatever its status.
			// Both lists put the most recently updated first.
			if (facilityId == null) {
				return databaseHelper.getTaskDao().queryBuilder()
						.orderBy("updated", false)
						.where().in("status", TaskStatus.CREATED, TaskStatus.ASSIGNED).query();

			} else {
				return databaseHelper.getTaskDao().queryBuilder()
						.orderBy("updated", false)
						.where().eq(KEY_FACILITY_ID, facilityId).query();

			}
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}
	
	public long countOpenTasks() {
		try {
			// Counts with the same status filter as the null-facility branch of getTasks.
			return databaseHelper.getTaskDao().queryBuilder()
					.where().in("status", TaskStatus.CREATED, TaskStatus.ASSIGNED).countOf();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}

	public void upsertTasks(List<Task> tasks) {
		db.beginTransactionNonExclusive();
		RuntimeExceptionDao<Task, Long> taskDao = databaseHelper.getTaskDao();
		
		try {
			for (Task task : tasks) {
				taskDao.createOrUpdate(task);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<Task> findTasks(Long facilityId, Set<TaskStatus> statuses) {
		try {
			// Both conditions must hold: the facility id and a status contained in statuses.
			return databaseHelper.getTaskDao().queryBuilder()
					.where().eq(KEY_FACILITY_ID, facilityId)
					.and().in("status", statuses)
					.query();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}
	
	public ReportInfo getLastFacilityReportInfo(long facilityId) {
		try {
			return databaseHelper.getReportInfoDao().queryBuilder()
					.orderBy("date", false)
					.where().eq(KEY_FACILITY_ID, facilityId).queryForFirst();
		} catch (SQLException e) {
			// Returns null both when the facility has no report info and when the query fails.
			FirebaseCrashlytics.getInstance().recordException(e);
			return null;
		}
	}
	
	public List<ItemStatusInfo> getItemsWithLastStatus(long facilityId) {
		try {
			QueryBuilder<Item, Integer> itemBuilder = databaseHelper.getItemDao().queryBuilder();
			// This builder only restricts items to the facility; it is applied through the join
			// below.
			itemBuilder.where().eq(KEY_FACILITY_ID, facilityId);
			
			// Only each item's newest scan is kept, the grouping leaves one row per item id, and the
			// join restricts them to items of the facility.
			QueryBuilder<ItemStatusInfo, Long> statusBuilder = databaseHelper.getItemStatusInfoDao().queryBuilder();
			// The raw SQL names the ORM table item_status_info and its scan_time column, not the
			// item_statuses table defined by CREATE_TABLE_ITEM_STATUSES.
			statusBuilder.where().raw("item_status_info.scan_time = (SELECT MAX(latest.scan_time)"
					+ " FROM item_status_info latest WHERE latest.item_id = item_status_info.item_id)");
			return statusBuilder
					.groupBy(KEY_ITEM_ID)
					.orderBy(KEY_SCAN_TIME, false)
					.leftJoin(itemBuilder)
					.query();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}

	public void upsertItemStatusInfos(List<ItemStatusInfo> allItemStatusInfos) {
		db.beginTransactionNonExclusive();
		RuntimeExceptionDao<ItemStatusInfo, Long> itemStatusInfoDao = databaseHelper.getItemStatusInfoDao();
		
		try {
			for (ItemStatusInfo i : allItemStatusInfos) {
				itemStatusInfoDao.createOrUpdate(i);	
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public ItemStatusInfo getLastItemStatusInfo(Integer itemId)
	{
		try {
			// The newest status of the item by scan time, or null when it has none.
			return databaseHelper.getItemStatusInfoDao().queryBuilder()
					.orderBy(KEY_SCAN_TIME, false)
					.where().eq(KEY_ITEM_ID, itemId)
					.queryForFirst();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}

	public List<ItemStatusInfo> getItemStatusInfos(int itemId)
	{
		try {
			// Every status of the item, newest scan first.
			return databaseHelper.getItemStatusInfoDao().queryBuilder()
					.orderBy(KEY_SCAN_TIME, false)
					.where().eq(KEY_ITEM_ID, itemId)
					.query();
		} catch (SQLException e) {
			throw sneakyThrow(e);
		}
	}
	
	public User findUser(String login) {
		// Users are looked up by login as their id.
		return databaseHelper.getUserDao().queryForId(login);
	}

	public void removeAllData() {
		// Lists every table from sqlite_master and empties each one except users, one delete at a
		// time with no transaction, so a failure partway leaves earlier tables already empty.
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
		
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					String tableName = c.getString(0);
					
					if (!"users".equals(tableName)) {
						// The where clause "1" matches every row and makes delete return the count
						// of removed rows; if sqlite_sequence is present it is emptied too, which
						// restarts autoincrement numbering such as scan_id.
						db.delete(tableName, "1", null);
					}
					
					c.moveToNext();
				}
			}	
		}
	}

	/**
	 * Rethrows a checked exception unchanged without declaring or wrapping it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original checked exception
		// propagates unchanged; the RuntimeException return type lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}

}
