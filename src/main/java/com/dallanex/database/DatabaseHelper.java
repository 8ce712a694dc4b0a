/*
 * Keeps a queue of event rows in the SQLite table eventinfos of ums.db, behind one process-wide
 * helper obtained through getInstance. Events are added one at a time or as a batch in a single
 * transaction, and are read back newest first by id. markAllForClear sets the state of existing
 * rows to "1" and clearMarkedEvents then deletes them, so marking must run before clearing for
 * anything to be deleted. Most data methods open a handle through getWritableDatabase or
 * getReadableDatabase and store it in the shared database field, which closeDatabase later closes.
 */
package com.dallanex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dallanex.location.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Holds the handle opened by the most recent data method; those methods share it, and only
     * closeDatabase closes it.
     */
    private SQLiteDatabase database;

    /**
     * Lazily created singleton; the Context given on the first call is used and Contexts from
     * later calls are ignored.
     */
    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context)
    {
        // Database file ums.db at schema version 1; raising the version triggers onUpgrade, which
        // discards all stored events.
        super(context, "ums.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public synchronized static DatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            if (context == null)
            {

                Log.e("", "context为空");
                instance = new DatabaseHelper(context);
            }
            else
            {
                instance = new DatabaseHelper(context);
            }
        }

        return instance;
    }

    /**
     * Maps null to the empty string so that no event column is written as SQL NULL; any other
     * value, including "", is returned unchanged.
     */
    private String nonNullOrEmpty(String s)
    {

        if (s == null || "".equals(s))
        {
            return "";
        }
        return s;
    }

    /**
     * 删除已经标记清除的事件数据
     * 
     * @return 清除的条数
     */
    public synchronized int clearMarkedEvents()
    {
        LogUtil.log("", "删除所有标记为待清除状态的数据库数据");
        database = getWritableDatabase();
        // Deletes only rows whose state is "1", which markAllForClear sets; rows inserted after
        // the marking keep the default 0 and survive.
        int result = database.delete("eventinfos", "state=?", new String[]
        {
         "1"
        });
        LogUtil.log("", "清除的条数" + result);
        return result;
    }

    /**
     * 向数据库中插入一条数据
     * 
     * @param database
     * @param terminalid
     * @param tradeno
     * @param identification
     * @param label
     * @param time
     * @param merid
     * @param clearFlag
     * @return 新行的id，失败为-1
     */
    public synchronized long insertEventWithDatabase(SQLiteDatabase database, String terminalid, String tradeno, String identification, String label, String time, String merid, boolean clearFlag)
    {

        // Writes through the handle the caller passes and opens none itself, so insertEvents can
        // put every row of a batch inside its own transaction.
        terminalid = nonNullOrEmpty(terminalid);
        tradeno = nonNullOrEmpty(tradeno);
        identification = nonNullOrEmpty(identification);
        label = nonNullOrEmpty(label);
        time = nonNullOrEmpty(time);
        merid = nonNullOrEmpty(merid);

        ContentValues initialValues = new ContentValues();
        initialValues.put("terminalid", terminalid);
        initialValues.put("event_identifier", identification);
        initialValues.put("label", label);
        initialValues.put("tradeno", tradeno);
        initialValues.put("time", time);
        initialValues.put("merid", merid);
        // state is not written, so the new row takes the column default 0 (not marked); insert
        // returns the new row id, or -1 on failure.
        return database.insert("eventinfos", null, initialValues);
    }

    /**
     * 向数据库中插入一条数据
     * 
     * @param terminalid
     * @param tradeno
     * @param identification
     * @param label
     * @param time
     * @param merid
     * @return 新行的id，失败为-1
     */
    public synchronized long insertEvent(String terminalid, String tradeno, String identification, String label, String time, String merid)
    {
        LogUtil.log("", Thread.currentThread().getId() + "线程准备插入一条数据");
        if (this == null)
        {
            Log.e("UMP", "单列出现异常，空指针了");
            return -1;
        }

        // Opens or reuses the writable handle and keeps it in the shared field so closeDatabase
        // can close it.
        database = getWritableDatabase();

        terminalid = nonNullOrEmpty(terminalid);
        tradeno = nonNullOrEmpty(tradeno);
        identification = nonNullOrEmpty(identification);
        label = nonNullOrEmpty(label);
        time = nonNullOrEmpty(time);
        merid = nonNullOrEmpty(merid);

        ContentValues initialValues = new ContentValues();
        initialValues.put("terminalid", terminalid);
        initialValues.put("event_identifier", identification);
        initialValues.put("label", label);
        initialValues.put("tradeno", tradeno);
        initialValues.put("time", time);
        initialValues.put("merid", merid);
        return database.insert("eventinfos", null, initialValues);
    }

    /**
     * 插入多条事件数据
     * 
     * @param events
     */
    public synchronized boolean insertEvents(List events)
    {

        // A null or empty list writes nothing and still reports true.
        if (events != null && events.size() > 0)
        {
            database = getWritableDatabase();
            // 开启事务
            database.beginTransaction();
            try
            {
                for (Iterator it = events.iterator(); it.hasNext();)
                {
                    // Each element must be a Map keyed by column names; a non-Map element or a
                    // non-String value throws ClassCastException, which the catch below reports as
                    // false.
                    Map elist = (Map) it.next();
                    long result = insertEventWithDatabase(database, (String) elist.get("terminalid"), (String) elist.get("tradeno"), (String) elist.get("event_identifier"), (String) elist.get("label"), (String) elist.get("time"),
                            (String) elist.get("merid"), false);
                    // Returning here skips setTransactionSuccessful, so the endTransaction in
                    // finally rolls back the whole batch; for example, if the third of five maps
                    // fails, none of the five rows remain.
                    if (result < 0)
                    {
                        LogUtil.log("", "自定义事件数据插入失败");
                        return false;
                    }
                }
                // 设置事务成功
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                LogUtil.log("", "自定义事件数据插入失败");
                e.printStackTrace();
                return false;
            }
            finally
            {
                // 事务的结束，不是事务的提交和回滚
                database.endTransaction();
            }

        }

        return true;
    }

    /**
     * 将数据库中的所有数据标记为待清除的状态
     */
    public synchronized int markAllForClear()
    {
        database = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("state", "1");
        // A null where clause marks every row; the return value is the number of rows updated.
        return database.update("eventinfos", cv, null, null);
    }

    /**
     * 查询所有事件的数据
     */
    public synchronized Cursor queryEvents()
    {
        database = getReadableDatabase();
        // The cursor is returned open and the caller owns it. state is neither selected nor
        // filtered, so rows already marked for clearing are still returned, largest id first.
        return database.query("eventinfos", new String[]
        {
         "event_identifier", "terminalid", "tradeno", "label", "time", "merid", "id"
        }, null, null, null, null, "id desc");
    }

    public synchronized void closeDatabase()
    {
       
        // Closes only the handle last stored in the shared field; the next data method opens it
        // again through the helper.
        if (database != null && database.isOpen())
        {
            database.close();
        }
    }

    public void onCreate(SQLiteDatabase database)
    {
        // id autoincrements. state is a TEXT column defaulting to 0, and the marking and clearing
        // methods compare it with the string "1".
        String sql = "CREATE TABLE IF NOT EXISTS " + "eventinfos" // 表名
                + " (" + "id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," + "terminalid TEXT," + "tradeno TEXT," + "event_identifier TEXT," + "label TEXT" + " ," + "time TEXT " + " ," + "merid TEXT" + " ,"
                + "state TEXT DEFAULT 0" + " )";
        database.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Drops the table with every stored event and rebuilds it through onCreate; no rows are
        // carried over.
        String sql = "drop table eventinfos";
        database.execSQL(sql);
        this.onCreate(database);
    }

}
