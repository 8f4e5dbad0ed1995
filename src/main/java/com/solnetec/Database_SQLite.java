/*
 * Keeps a field-job app's data in a local SQLite database as text payloads keyed by a job
 * identifier. onCreate builds ten tables that all share an auto-increment id and, depending on the
 * table, a jid key, a jdata text payload and an integer status; onUpgrade drops and rebuilds them.
 * Each public method gets the helper's shared database, runs one insert, update, delete or query,
 * and closes it again, so a call made inside another must be followed by reopening the database.
 * OpenTransaction, the database-taking Add_ConsumingMaterials overload, and then EndTransaction or
 * RollbackTransaction form the one batched path, where the caller holds the database across
 * several inserts.
 */
package com.solnetec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * While the database is open, getWritableDatabase and getReadableDatabase return the same cached
 * object, so a close in any method also closes it for every other method until the next call
 * reopens it.
 */
public class Database_SQLite extends SQLiteOpenHelper {

	/**
	 * Schema version passed to SQLiteOpenHelper; raising it above the version stored in an
	 * existing database file makes the framework call onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * File name of the database in the app's private databases directory; every instance of this
	 * helper opens the same file.
	 */
	private static final String DATABASE_NAME = "sppmdb";
	// Table Names:
	private static final String T0_UserInfo = "UserInfo";
	/**
	 * JobsList rows start at status 0 when inserted; Get_jobsCompleted, Delete_JobList and a
	 * status argument of 1 all act on rows whose status is 1.
	 */
	private static final String T1_JobsList = "JobsList";
	/**
	 * Add_Job_Specification keeps at most one row per jid in this table by deleting before it
	 * inserts.
	 */
	private static final String T2_JobSpecifications = "JobSpecifications";
	/**
	 * Detail rows can repeat for a jid because Add_Job_Detail inserts without deleting; the
	 * single-row readers return the first match.
	 */
	private static final String T3_JobDetail = "JobDetail";
	/**
	 * Manpower and ConsumingMaterials have no jid column, so their rows belong to no job;
	 * ClearDatabase empties them but ClearJobs does not.
	 */
	private static final String T4_Manpower = "Manpower";
	private static final String T5_ConsumingMaterials = "ConsumingMaterials";
	/**
	 * JobDescription, JobStatus, JobManpower and JobMaterial have jid and jdata but no status, so
	 * their readers return every payload stored for a job.
	 */
	private static final String T6_Job_Description = "JobDescription";
    private static final String T7_JobStatus = "JobStatus";
    private static final String T8_JobManpower = "JobManpower";
    private static final String T9_JobMaterial = "JobMaterial";

	// Attributes names:
	private static final String C_JobID = "jid";
	/**
	 * Every table except UserInfo keeps its content in this text column, and every reader returns
	 * only this column.
	 */
	private static final String C_JobData = "jdata";
	/**
	 * Integer flag used only by JobsList, JobSpecifications and JobDetail; this class writes 0 or
	 * 1 itself and otherwise stores whatever status the caller passes.
	 */
	private static final String C_Status = "status";
	/**
	 * Primary key of every table; with AUTOINCREMENT, ids are not reused even after a DELETE FROM
	 * empties a table.
	 */
	private static final String C_ID = "id";

	/**
	 * Building the helper does not open or create the file; that happens on the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public Database_SQLite(Context context) {

		// null selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * The framework calls this only when the database file is first created; because every
	 * statement uses IF NOT EXISTS, onUpgrade can also call it repeatedly, and each call recreates
	 * only the tables that are missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_TABLE = "";

		// UserInfo holds username and password columns besides id; Add_UserInfo and
		// Select_UserInfo refer to them by literal name because no constants exist for them.
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T0_UserInfo + " ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
														+ "username"
                                                        + "  TEXT, password TEXT)";

		db.execSQL(CREATE_TABLE);

		// jid is declared TEXT, so SQLite applies text affinity when it is compared with an
		// integer literal: Select_JobList(7) builds "jid=7", the 7 is compared as "7", and a row
		// inserted with jobid "7" matches while one stored as "07" does not.
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T1_JobsList + " ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_Status+" INTEGER, "
				+ C_JobID + " TEXT,"
				 + C_JobData + " TEXT)";

		db.execSQL(CREATE_TABLE);

		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T2_JobSpecifications+ " ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_Status+" INTEGER, "
				+ C_JobID + " TEXT,"
				 + C_JobData + " TEXT)";

		db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T3_JobDetail+ " ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_Status+" INTEGER, "
                + C_JobID + " TEXT,"
                + C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T4_Manpower+ " ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T5_ConsumingMaterials+ " ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+ C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T6_Job_Description+" ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_JobID + " TEXT,"+ C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T7_JobStatus+" ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_JobID + " TEXT,"+ C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T8_JobManpower+" ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_JobID + " TEXT,"+ C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);

        CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + T9_JobMaterial+" ("+C_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+C_JobID + " TEXT,"+ C_JobData + " TEXT)";

        db.execSQL(CREATE_TABLE);
	}

	/**
	 * Runs when DATABASE_VERSION is higher than the stored version. Each step drops one table and
	 * calls onCreate, whose IF NOT EXISTS statements recreate only that table, empty. After the
	 * ten steps every table, UserInfo included, has been rebuilt with no rows, so all stored data
	 * is discarded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + T0_UserInfo);
		this.onCreate(db);

		db.execSQL("DROP TABLE IF EXISTS " + T1_JobsList);
		this.onCreate(db);

		db.execSQL("DROP TABLE IF EXISTS " + T2_JobSpecifications);
		this.onCreate(db);

		db.execSQL("DROP TABLE IF EXISTS " + T3_JobDetail);
		this.onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + T4_Manpower);
        this.onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + T5_ConsumingMaterials);
        this.onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + T6_Job_Description);
        this.onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + T7_JobStatus);
        this.onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + T8_JobManpower);
        this.onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + T9_JobMaterial);
        this.onCreate(db);
	}

	/**
	 * Appends one payload row; calling it again with the same data adds a duplicate, so replacing
	 * the whole list requires Delete_Manpower first.
	 */
	public void Add_Manpower(String data) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(C_JobData, data);

		db.insert(T4_Manpower, null, values);
		// Closing ends the shared connection; the next method reopens it through the helper.
		db.close();
	}
	public void Delete_Manpower() {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T4_Manpower);
		db.close();
	}

    public void Delete_Descriptions() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + T6_Job_Description);
        db.close();
    }

    public void Delete_Jobs() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + T1_JobsList );
        db.close();
    }

    /**
     * Empties every job-keyed table; UserInfo, Manpower and ConsumingMaterials keep their rows,
     * whereas ClearDatabase also empties the last two.
     */
    public void ClearJobs() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + T1_JobsList );
        db.execSQL("DELETE FROM " + T2_JobSpecifications );
        db.execSQL("DELETE FROM " + T3_JobDetail );
        db.execSQL("DELETE FROM " + T6_Job_Description );
        db.execSQL("DELETE FROM " + T7_JobStatus );
        db.execSQL("DELETE FROM " + T8_JobManpower );
        db.execSQL("DELETE FROM " + T9_JobMaterial );
        db.close();
    }
	public void Delete_ConsumingMaterials() {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T5_ConsumingMaterials);
		db.close();
	}

	public void Add_ConsumingMaterials(String data) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(C_JobData, data);

		db.insert(T5_ConsumingMaterials, null, values);
		db.close();
	}

    // Inserts into the caller's database (e.g. an open transaction); the caller closes it.
    public void Add_ConsumingMaterials(SQLiteDatabase db,String data) {
        // This overload neither opens nor closes the database, so it can run many times inside the
        // transaction from OpenTransaction; its inserts become permanent only after
        // EndTransaction, and RollbackTransaction discards them.
        ContentValues values = new ContentValues();
        values.put(C_JobData, data);

        db.insert(T5_ConsumingMaterials, null, values);
    }

    /**
     * New jobs always start at status 0 until Update_JobList changes it; inserting the same jobid
     * twice leaves two rows.
     */
    public void Add_Job_To_JobList(String jobid,String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_JobID, jobid);
        values.put(C_JobData, data);
        values.put(C_Status, 0);

        db.insert(T1_JobsList, null, values);
        db.close();
    }

    /**
     * The DELETE first keeps UserInfo to a single row, so Select_UserInfo, which reads the first
     * row, sees the values from the latest call.
     */
    public void Add_UserInfo(String username,String password) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + T0_UserInfo);

        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);

        db.insert(T0_UserInfo, null, values);
        db.close();
    }

    /**
     * Status messages accumulate: each call adds a row, and GetJobStatus returns all of them for
     * the jid.
     */
    public void Add_JobStatus(String jobid,String msg) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_JobID, jobid);
        values.put(C_JobData, msg);

        db.insert(T7_JobStatus, null, values);
        db.close();
    }

    /**
     * Appends without removing earlier rows for the same jid; GetJobManpower returns every row, as
     * GetJobMaterials and Select_Job_Description do for the next two inserts.
     */
    public void Add_JobManpower(String jobid,String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_JobID, jobid);
        values.put(C_JobData, data);

        db.insert(T8_JobManpower, null, values);
        db.close();
    }

    public void Add_JobMaterial(String jobid,String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_JobID, jobid);
        values.put(C_JobData, data);

        db.insert(T9_JobMaterial, null, values);
        db.close();
    }

    public void Add_JobDescription(String jobid,String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(C_JobID, jobid);
        values.put(C_JobData, data);

        db.insert(T6_Job_Description, null, values);
        db.close();
    }

    public void Add_Job_Specification(String jobID,String data) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The jid is a bound argument, so the text is matched exactly; together with the insert
        // below, this replaces any earlier specification for the job instead of adding a second
        // one.
        db.execSQL("DELETE FROM " + T2_JobSpecifications+" WHERE "+C_JobID+"=?", new Object[]{jobID});
	
        ContentValues values = new ContentValues();
        values.put(C_JobID, jobID);
        values.put(C_JobData, data);
        // Get_JobSpecification filters on status 1, so a specification is visible there as soon as
        // it is added.
        values.put(C_Status, 1);

        db.insert(T2_JobSpecifications, null, values);
        db.close();
    }

	/**
	 * Unlike Add_Job_Specification this keeps earlier rows, so two calls for one job leave two
	 * rows; Get_JobDetail returns a row only if its status is 1.
	 */
	public void Add_Job_Detail(String jobID,String data,int status) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(C_JobID, jobID);
		values.put(C_JobData, data);
		values.put(C_Status, status);

		db.insert(T3_JobDetail, null, values);
		db.close();
	}

	/**
	 * Removes the job's JobsList row only when its status is 1; for example, Delete_JobList(12)
	 * deletes jid 12 only after Update_JobList(12, 1) has run, and a job still at 0 stays.
	 */
	public void Delete_JobList(int jobID) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T1_JobsList+" WHERE "+C_JobID+"="+jobID+" AND "+C_Status+"=1");
		db.close();
	}

	/**
	 * Removes a job from the three tables that have a status column, whatever its status, detail
	 * first and list last; the job's description, status, manpower and material rows are kept.
	 */
	public void Delete_PM(int jobID) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T3_JobDetail+" WHERE "+C_JobID+"="+jobID);
		db.execSQL("DELETE FROM " + T2_JobSpecifications+" WHERE "+C_JobID+"="+jobID);
		db.execSQL("DELETE FROM " + T1_JobsList+" WHERE "+C_JobID+"="+jobID);

		db.close();
	}

	/**
	 * Deletes every JobsList row with the given status; passing 1 removes exactly the rows whose
	 * jids Get_jobsCompleted reports.
	 */
	public void Delete_JobList_ByStatus(int jobstatus) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T1_JobsList+" WHERE "+C_Status+" = "+jobstatus);

		db.close();
	}
	
	public void Delete_Job_Specification(int jobID) {
		SQLiteDatabase db = this.getWritableDatabase();

		

		Select_JobList(jobID);
		// Select_JobList closed the shared database, so it is opened again.
		db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T2_JobSpecifications+" WHERE "+C_JobID+"="+jobID);
		db.close();
	}

	public void Delete_Job_Detail(int jobID) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + T3_JobDetail+" WHERE "+C_JobID+"="+jobID);
		db.close();
	}

	/**
	 * Sets the status on every JobsList row with that jid; if none exists, zero rows change and
	 * nothing is inserted.
	 */
	public void Update_JobList(int jobID, int status) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(C_Status, status);

		db.update(T1_JobsList, values, C_JobID+"="+jobID, null);
		db.close();

	}

	/**
	 * Overwrites payload and status in place; a status other than 1 hides the row from
	 * Get_JobSpecification, while Select_Job_Specification(int) still returns it.
	 */
	public void Update_Job_Specification(int jobID, String data,int status) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(C_JobData, data);
		values.put(C_Status, status);

		db.update(T2_JobSpecifications, values, C_JobID+"="+jobID, null);
		db.close();

	}

	/**
	 * A status other than 1 likewise hides the row from Get_JobDetail but not from
	 * Select_Job_Detail(int).
	 */
	public void Update_Job_Detail(int jobID, String data,int status) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(C_JobData, data);
		values.put(C_Status, status);

		db.update(T3_JobDetail, values, C_JobID+"="+jobID, null);
		db.close();

	}

	/**
	 * Returns the first matching payload, or null when the job has no row, unlike
	 * Select_Job_Specification and Select_JobQuickInfo, which return an empty string; null also
	 * results from any caught exception.
	 */
	public String Select_JobList(int jobID) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();

			String query = "SELECT * FROM " + T1_JobsList + "  " + " WHERE " + C_JobID
					+ "=" + jobID;
			Cursor cursor = db.rawQuery(query, null);
			String str = null;

			if (cursor != null && cursor.moveToFirst()) {

				str = cursor.getString(cursor.getColumnIndex(C_JobData));
				cursor.close();
				db.close();
				return str;
			} else {
				cursor.close();
				db.close();
				return null;
			}
		}catch(Exception e){e.printStackTrace();}
		return null;
	}

	/**
	 * Yields "" when no specification row exists and null only if an exception was caught.
	 */
	public String Select_Job_Specification(int jobID) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();

			String query = "SELECT * FROM " + T2_JobSpecifications + "  "
					+ " WHERE " + C_JobID + "=" + jobID;
			Cursor cursor = db.rawQuery(query, null);
			String str = "";

			if (cursor != null && cursor.moveToFirst()) {
				str = cursor.getString(cursor.getColumnIndex(C_JobData));
			}
			cursor.close();
			db.close();
			return str;
		}catch(Exception e){e.printStackTrace();}
			return null;

	}

    /**
     * jid is quoted here, so the comparison is text against text without relying on column
     * affinity; the list is empty when the job has no descriptions and null on error.
     */
    public List<String> Select_Job_Description(int jobid) {
        try{
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM " + T6_Job_Description+" WHERE "+C_JobID+"='"+jobid+"'";
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }

            cursor.close();
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;

    }

    /**
     * Joins the single row's two columns with a comma, e.g. "u1,p1" for username "u1" and password
     * "p1"; an empty table gives "".
     */
    public String Select_UserInfo() {
        try{
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + T0_UserInfo ;
        Cursor cursor = db.rawQuery(query, null);
        String str = "";

        if (cursor.moveToFirst()) {
            str = cursor.getString(cursor.getColumnIndex("username"))+","+cursor.getString(cursor.getColumnIndex("password"));
        }
        cursor.close();
        db.close();
        return str;
        }catch(Exception e){e.printStackTrace();}
            return null;

    }

	/**
	 * Same contract as Select_Job_Specification but reads JobDetail; when several detail rows
	 * share the jid, only the first is returned.
	 */
	public String Select_Job_Detail(int jobID) {
		try{
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + T3_JobDetail + "  "
                + " WHERE " + C_JobID + "=" + jobID;
        Cursor cursor = db.rawQuery(query, null);
        String str = "";

        if (cursor != null && cursor.moveToFirst()) {
            str = cursor.getString(cursor.getColumnIndex(C_JobData));
        }
        db.close();
        return str;
		}catch(Exception e){e.printStackTrace();}
			return null;

	}

	/**
	 * Collects the payloads of all JobsList rows regardless of status; the list is empty when
	 * there are no jobs and null on error.
	 */
	public List<String> Select_JobList() {
		try{
			List<String> list = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT * FROM " + T1_JobsList;
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
				cursor.moveToNext();
			}
		}
		db.close();
		return list;
		}catch(Exception e){e.printStackTrace();}
		return null;
	}

    /**
     * Filters on status; for example, 0 returns jobs added by Add_Job_To_JobList whose status no
     * update has changed.
     */
    public List<String> Select_JobList_ByStatus(int jobstatus) {
        try{
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT * FROM " + T1_JobsList+"  WHERE "+C_Status+"="+jobstatus;
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Returns jid values rather than payloads for rows with status 1, the same rows that
     * Delete_JobList_ByStatus(1) would remove.
     */
    public  List<String> Get_jobsCompleted() {
        try{
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT "+C_JobID+" FROM " + T1_JobsList+"  WHERE "+C_Status+"=1";
            Cursor cursor = db.rawQuery(query, null);

            if (cursor!=null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobID)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Runs the same query as Select_JobList(int) but returns "" instead of null when the job is
     * missing.
     */
    public String Select_JobQuickInfo(int jobID) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            String query = "SELECT * FROM " + T1_JobsList + "  "
                    + " WHERE " + C_JobID + "=" + jobID;
            Cursor cursor = db.rawQuery(query, null);
            String str = "";

            if (cursor != null && cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex(C_JobData));
            }
            db.close();
            return str;
        }catch(Exception e){e.printStackTrace();}
            return null;

    }

	/**
	 * Counts rows with queryNumEntries; false means either an empty table or a caught failure, and
	 * the caller cannot tell which.
	 */
	public boolean ManpowerExist() {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			long count = DatabaseUtils.queryNumEntries(db, T4_Manpower);
			db.close();
			return count>0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Same check as ManpowerExist, applied to ConsumingMaterials.
	 */
	public boolean ConsumingMaterialsExist() {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			long count = DatabaseUtils.queryNumEntries(db, T5_ConsumingMaterials);
			db.close();
			return count>0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Checks JobsList only; the other job tables may still hold rows when this returns false.
	 */
	public boolean JobExist() {
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			long count = DatabaseUtils.queryNumEntries(db, T1_JobsList);
			db.close();
			return count>0;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns every specification payload, whatever its status or jid.
	 */
	public List<String> Select_Job_Specification() {
		try{
			List<String> list = new ArrayList<String>();
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "SELECT * FROM " + T2_JobSpecifications;
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					list.add(cursor.getString(cursor
							.getColumnIndex(C_JobData)));
					cursor.moveToNext();
				}
			}
			db.close();
			return list;
		}catch(Exception e){e.printStackTrace();}
		return null;
	}

	/**
	 * Returns every detail payload, whatever its status or jid, including duplicates for one job.
	 */
	public List<String> Select_Job_Detail() {
		try{
			List<String> list = new ArrayList<String>();
			SQLiteDatabase db = this.getWritableDatabase();
			String query = "SELECT * FROM " + T3_JobDetail;
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					list.add(cursor.getString(cursor
							.getColumnIndex(C_JobData)));
					cursor.moveToNext();
				}
			}
			db.close();
			return list;
		}catch(Exception e){e.printStackTrace();}
		return null;
	}

	/**
	 * Begins a transaction on the shared database and hands it to the caller, or returns null if
	 * opening fails; until EndTransaction or RollbackTransaction, use only methods that take the
	 * database as an argument, because the others close this same shared instance.
	 */
	public SQLiteDatabase OpenTransaction() {
        try{
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();

            return writableDatabase;
        }catch(Exception e){e.printStackTrace();}
            return null;

    }

    /**
     * Ends the transaction without marking it successful, so everything since OpenTransaction is
     * rolled back; a null argument, as OpenTransaction returns on failure, is ignored.
     */
    public void RollbackTransaction(SQLiteDatabase dbInstance) {
        try{
            if (dbInstance != null) {
                dbInstance.endTransaction();
                dbInstance.close();
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * setTransactionSuccessful must come before endTransaction for the inserts to commit; closing
     * afterward frees the shared database for the next method.
     */
    public void EndTransaction(SQLiteDatabase dbInstance) {
        try{
        if (dbInstance != null) {

            dbInstance.setTransactionSuccessful();
            dbInstance.endTransaction();
            dbInstance.close();

        }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Returns every status message stored for the job, or an empty list if there are none.
     */
    public List<String> GetJobStatus(int jobID) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            String query = "SELECT * FROM " + T7_JobStatus + "  "
                    + " WHERE " + C_JobID + "=" + jobID;
            Cursor cursor = db.rawQuery(query, null);
            List<String> list = new ArrayList<String>();

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;

    }

    public List<String> GetJobManpower(int jobID) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            String query = "SELECT * FROM " + T8_JobManpower + "  "
                    + " WHERE " + C_JobID + "=" + jobID;
            Cursor cursor = db.rawQuery(query, null);
            List<String> list = new ArrayList<String>();

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;

    }

    public List<String> GetJobMaterials(int jobID) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            String query = "SELECT * FROM " + T9_JobMaterial + "  "
                    + " WHERE " + C_JobID + "=" + jobID;
            Cursor cursor = db.rawQuery(query, null);
            List<String> list = new ArrayList<String>();

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;

    }

    /**
     * Runs the given query string but reads each row only through the jdata column, so it returns
     * useful results only for statements whose result includes a column named jdata.
     */
    public List<String> Execute(String sqlcommand) {
        try{
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(sqlcommand,null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Binds jid as a string and returns the payload only if its status is 1; the result is "" when
     * no such row exists.
     */
    public String Get_JobSpecification(String jobid){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String query="SELECT "+C_JobData+" FROM "+T2_JobSpecifications+" WHERE "+C_Status+" =1 AND "+C_JobID+" = ?";
            Cursor cursor = db.rawQuery(query, new String[]{jobid});
            String str = "";

            if (cursor != null && cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex(C_JobData));
            }
            db.close();
            return str;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Same filter for JobDetail: rows that Add_Job_Detail stored with any status other than 1 are
     * skipped.
     */
    public String Get_JobDetail(String jobid){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            String query="SELECT "+C_JobData+" FROM "+T3_JobDetail+" WHERE "+C_Status+" =1 AND "+C_JobID+" = ?";
            Cursor cursor = db.rawQuery(query, new String[]{jobid});
            String str = "";

            if (cursor != null && cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex(C_JobData));
            }
            db.close();
            return str;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Empties all nine data tables but keeps UserInfo, so the stored credentials survive.
     */
    public void ClearDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM " + T1_JobsList );
        db.execSQL("DELETE FROM " + T2_JobSpecifications );
        db.execSQL("DELETE FROM " + T3_JobDetail );
        db.execSQL("DELETE FROM " + T4_Manpower );
        db.execSQL("DELETE FROM " + T5_ConsumingMaterials );
        db.execSQL("DELETE FROM " + T6_Job_Description);
        db.execSQL("DELETE FROM " + T7_JobStatus);
        db.execSQL("DELETE FROM " + T8_JobManpower );
        db.execSQL("DELETE FROM " + T9_JobMaterial );
        db.close();
    }

    /**
     * Returns every manpower payload; the table has no jid, so this is its only reader.
     */
    public List<String> GetAllManpower() {
        try{
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM " + T4_Manpower;
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }
    /**
     * Returns every consuming-material payload; like Manpower, this table has no per-job filter.
     */
    public List<String> GetAllConsumingMaterials() {
        try{
            List<String> list = new ArrayList<String>();
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM " + T5_ConsumingMaterials;
            Cursor cursor = db.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex(C_JobData)));
                    cursor.moveToNext();
                }
            }
            db.close();
            return list;
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

}
