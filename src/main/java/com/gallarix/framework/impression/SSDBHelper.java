/*
 * Keeps a local SQLite store of item actions in two table layouts, defines the relation and follow
 * table schemas, and holds per-session impression records, with subclasses supplying the database
 * through openDb. Writes can be deferred: queueOp and queueOpOther put their data in a Message for
 * a handler on a dedicated HandlerThread, and handleMsg, given such a message, sends ContentValues
 * ops to processOpItem and other ops to processOpItemOther. The shared handle mDb is opened lazily
 * by isDbOpen, and the synchronized methods and blocks on this instance serialize most access to
 * it. closeDatabase sets mClosed, quits the op thread and closes the handle, after which isDbOpen
 * no longer reopens it. Impressions are written by updateImpressionData, directly or through
 * saveImpressionDataAsync, and drained one session at a time by getAndClearImpressionList.
 */
package com.gallarix.framework.impression;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.collection.d;
import com.bytedance.common.utility.g;
import com.bytedance.common.utility.k;

import java.util.List;

import org.json.JSONArray;

public abstract class SSDBHelper implements d.a {
    /**
     * Message what codes. 10 carries a ContentValues whose op code sits under OP_KEY. 11 carries
     * any object with its op code in arg1, so they cannot clash with the OP_CODE values 10 and 11
     * that travel in arg1.
     */
    private static final int MSG_OP_CONTENTVALUE = 10;
    private static final int MSG_OP_OTHER = 11;
    protected static final String KEY_ITEM_TYPE = "op_item_type";
    /**
     * Op codes read from OP_KEY. processOpItem acts only on 3 to 6 and returns for any other
     * value, including 1 and 2.
     */
    protected static final int OP_CODE_ITEM = 1;
    protected static final int OP_CODE_ITEM_V3 = 2;
    protected static final int OP_CODE_ITEM_ACTION = 3;
    protected static final int OP_CODE_CONFIRM_ITEM_ACTION = 4;
    protected static final int OP_CODE_ITEM_ACTION_V3 = 5;
    protected static final int OP_CODE_CONFIRM_ITEM_ACTION_V3 = 6;
    /**
     * Extra key in a queued ContentValues that holds the op code. handleMsg removes it before the
     * values reach processOpItem, so it is never written as a column.
     */
    protected static final String OP_KEY = "ss_op_key";
    protected static final String TABLE_RELATION = "relation_schedule";
    protected static final String TABLE_FOLLOW = "follow_user";
    protected static final String TABLE_ITEM_ACTION = "item_action";
    protected static final String TABLE_ITEM_ACTION_V3 = "item_action_v3";
    protected static final String TABLE_IMPRESSION = "impression";
    /**
     * Passed as the query limit string, so getAndClearImpressionList reads at most 200 rows per
     * call.
     */
    protected static final String REALTION_LIMIT = "200";
    protected static final String RELATION_ORDER = RelationColumn.TIME + " DESC " ;
    /**
     * Matches one exact v1 action row, timestamp included. If a later action has updated that
     * row's timestamp, a confirm for the earlier action deletes nothing.
     */
    protected static final String WhereItemAction = ItemActionCols.ITEM_ID + "=? AND " +
            ItemActionCols.GROUP_ITEM_ID + "=? AND " +
            ItemActionCols.ACTION + "=? AND " + ItemActionCols.TIMESTAMP + "=?";
    /**
     * The placeholder order (group, item, target type, action, timestamp) must match the argument
     * array processOpItem builds for a v3 delete.
     */
    protected static final String WhereItemActionV3 = ItemActionColsV3.GROUP_ID + "=? AND " +
            ItemActionColsV3.ITEM_ID + "=? AND " +ItemActionColsV3.TARGET_TYPE + "=? AND " +
            ItemActionColsV3.ACTION + "=? AND " +
            ItemActionColsV3.TIMESTAMP + "=?";

    public final static String createItemActionIndex = "CREATE INDEX "+ "idx_action_time"+
            " ON "+ TABLE_ITEM_ACTION + " ("+ ItemActionCols.TIMESTAMP +")" ;

    /**
     * The primary key allows one row per item, group item and action triple. processOpItem updates
     * first and inserts only when nothing matched, so a repeated action refreshes its timestamp
     * instead of failing on the key.
     */
    public final static String createTableItemAction = "CREATE TABLE " + TABLE_ITEM_ACTION + " (" +
            ItemActionCols.ITEM_ID + " INTEGER NOT NULL, " +
            ItemActionCols.GROUP_ITEM_ID + " INTEGER NOT NULL DEFAULT 0, " +
            ItemActionCols.AGGR_TYPE + " INTEGER NOT NULL DEFAULT 0, " +
            ItemActionCols.ACTION + " INTEGER NOT NULL, " + ItemActionCols.TIMESTAMP +
            " INTEGER NOT NULL, " + " PRIMARY KEY (" +
            ItemActionCols.ITEM_ID + ", " + ItemActionCols.GROUP_ITEM_ID + ", " +
            ItemActionCols.ACTION + ") " + ");";
    /**
     * Beyond the auto id there is no unique key, so the only thing that stops duplicate rows is
     * processOpItem updating an existing row before it inserts.
     */
    public final static String createTableItemActionV3 = "CREATE TABLE " + TABLE_ITEM_ACTION_V3 + " (" +
            ItemActionColsV3.AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ItemActionColsV3.GROUP_ID + " INTEGER NOT NULL, " +
            ItemActionColsV3.ITEM_ID + " INTEGER NOT NULL DEFAULT 0, " +
            ItemActionColsV3.AGGR_TYPE + " INTEGER NOT NULL DEFAULT 0, " +
            ItemActionColsV3.TARGET_TYPE + " INTEGER NOT NULL, " +
            ItemActionColsV3.ACTION + " VARCHAR NOT NULL, " +
            ItemActionColsV3.TIMESTAMP + " INTEGER NOT NULL, " +
            ItemActionColsV3.EXTRA_DATA + " TEXT NOT NULL " +
            ");";
    public final static String createTableRelation = "CREATE TABLE " + TABLE_RELATION + " (" +
            RelationColumn.AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            RelationColumn.DEVICE_ID + " VARCHAR, " +
            RelationColumn.SELF_USER_ID + " INTEGER NOT NULL DEFAULT 0, " +
            RelationColumn.USER_ID + " INTEGER NOT NULL DEFAULT 0, " +
            RelationColumn.RELATIONSHIP + " INTEGER NOT NULL DEFAULT 0, " +
            RelationColumn.TIME + " INTEGER NOT NULL DEFAULT 0 " +
            ");";
    public final static String createTableFollow = "CREATE TABLE " + TABLE_FOLLOW + " (" +
            FollowCols.AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            FollowCols.DEVICE_ID + " VARCHAR, " +
            FollowCols.SELF_USER_ID + " INTEGER NOT NULL DEFAULT 0, " +
            FollowCols.USER_ID + " INTEGER NOT NULL DEFAULT 0, " +
            FollowCols.IS_FOLLOWING + " INTEGER NOT NULL DEFAULT 0 " +
            ");";

    /**
     * Selection on device id plus target user id. getWhereArgs builds the matching two-value
     * argument array, and uidWhere below uses the same shape keyed by the signed-in user id.
     */
    protected static final String didWhere =  RelationColumn.DEVICE_ID + " =?  AND " + RelationColumn.USER_ID + " =? " ;
    protected static final String uidWhere =  RelationColumn.SELF_USER_ID + " =?  AND " + RelationColumn.USER_ID + " =? " ;
    static final String LOG_TAG = "SSDBHelper";

    /**
     * Unlike the other create statements, IF NOT EXISTS lets this one run against a database that
     * already has the table.
     */
    public final static String createTableImpression = "CREATE TABLE IF NOT EXISTS " + TABLE_IMPRESSION + " ("+
            ImpressionCols.KEY_NAME + " VARCHAR, " +
            ImpressionCols.LIST_TYPE + " INTEGER NOT NULL DEFAULT 0, " +
            ImpressionCols.SESSION_ID + " INTEGER NOT NULL DEFAULT 0, " +
            ImpressionCols.IMPRESSION + " TEXT, " +
            ImpressionCols.EXTRA + " TEXT " +
            ")";

    /**
     * Projection of target user id and relationship for relation queries.
     */
    protected static final String[] columns = new String[] {
            RelationColumn.USER_ID,
            RelationColumn.RELATIONSHIP
    };

    protected interface ImpressionCols {
        String _ID = "_id";
        String KEY_NAME = "key_name";
        String LIST_TYPE = "list_type";
        String SESSION_ID = "session_id";
        String IMPRESSION = "impression";
        String EXTRA = "extra";
    }

    /**
     * Column names for the v3 action table. Unlike v1, its action is text, and rows carry a target
     * type and extra data.
     */
    protected interface ItemActionColsV3 {
        String AUTO_ID = "_id";
        String GROUP_ID = "group_id";
        String ITEM_ID = "item_id";
        String AGGR_TYPE = "aggr_type";
        String TARGET_TYPE = "target_type";
        String ACTION = "action";
        String TIMESTAMP = "timestamp";
        String EXTRA_DATA = "extra_data";
    }

    protected interface ItemActionCols {
        String ITEM_ID = "item_id";
        String GROUP_ITEM_ID = "group_item_id";
        String AGGR_TYPE = "aggr_type";
        String ACTION = "action";
        String TIMESTAMP = "timestamp";
    }

    public interface FollowCols {
        String AUTO_ID = "_id";
        String DEVICE_ID = "device_id";
        String SELF_USER_ID = "self_user_id";
        String USER_ID = "user_id";
        String IS_FOLLOWING = "is_following";
    }

    public interface RelationColumn {
        String AUTO_ID = "_id";
        String DEVICE_ID = "device_id";
        String SELF_USER_ID = "self_user_id";
        String USER_ID = "user_id";
        String RELATIONSHIP = "_relationship";
        String TIME = "_time";
    }

    /**
     * Runs queued ops off the caller's thread. Only closeDatabase quits it.
     */
    protected final HandlerThread mOpThread;
    protected final Handler mOpHandler;
    protected final Context mContext;
    /**
     * Null until isDbOpen opens it and set back to null by closeDatabase. Most reads and writes
     * happen under this object's lock.
     */
    protected SQLiteDatabase mDb;
    /**
     * Volatile so a close is seen at once by isDbOpen on any thread. Once true it stays true for
     * this instance.
     */
    protected volatile boolean mClosed = false;

    /**
     * The thread is started before its looper is fetched, because getLooper returns null for a
     * thread that has not started.
     */
    protected SSDBHelper(Context context) {
        mContext = context;
        mOpThread = new HandlerThread("DBHelper-AsyncOp");
        mOpThread.start();
        mOpHandler = new d(mOpThread.getLooper(), this);
    }

    abstract protected SQLiteDatabase openDb(Context context);

    /**
     * Opens the database on first use by calling openDb. A null result is retried on the next
     * call, because mDb stays null. Returns false after closeDatabase even if the handle could be
     * reopened.
     */
    public boolean isDbOpen() {
        if(mClosed) {
            return false;
        }

        if(mDb == null) {
            mDb = openDb(mContext);
        }

        if(mDb == null || !mDb.isOpen()) {
            g.d(LOG_TAG, "db not establish and open");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Synchronized so it cannot close the handle while handleMsg or an impression method holds the
     * lock mid-operation. mClosed is set first so no later isDbOpen reopens the database, and
     * quitting the looper drops any ops still queued.
     */
    protected synchronized void closeDatabase() {
        mClosed = true;
        mOpThread.quit();
        try {
            if(mDb != null && mDb.isOpen()) {
                mDb.close();
                mDb = null;
            }
        } catch (Throwable e) {
            g.d(LOG_TAG, "closeDatabase error: " + e);
        }
    }

    /**
     * A null argument is ignored. The object itself rides in the message, and handleMsg and
     * processOpItem later remove and clear its entries, so callers should not reuse it.
     */
    protected void queueOp(ContentValues data) {
        if (data != null) {
            Message msg = mOpHandler.obtainMessage(MSG_OP_CONTENTVALUE, data);
            mOpHandler.sendMessage(msg);
        }
    }

    /**
     * opCode travels in arg1 and data in obj. A null data is ignored.
     */
    protected void queueOpOther(int opCode, Object data) {
        if (data != null) {
            Message msg = mOpHandler.obtainMessage(MSG_OP_OTHER, opCode, 0, data);
            mOpHandler.sendMessage(msg);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if(msg.what == MSG_OP_CONTENTVALUE) {

            ContentValues data = null;
            try {
                if(msg.obj instanceof ContentValues)
                    data = (ContentValues) msg.obj;

                // At least two entries are required: the op key plus one or more action values.
                if(data == null || data.size() < 2 || !data.containsKey(OP_KEY)) {
                    g.d(LOG_TAG, "op action invalid: " + (data == null ? "null" :data.toString()));
                    return;
                }

                // A missing or non-numeric op code value makes getAsInteger return null, and
                // unboxing it throws into the catch below.
                int opCode = data.getAsInteger(OP_KEY);
                data.remove(OP_KEY);

                // The lock plus isDbOpen guarantee mDb is open and cannot be closed while
                // processOpItem runs.
                synchronized (this) {
                    if (isDbOpen())
                        processOpItem(opCode, data);
                }
            } catch (Exception e) {
                g.d(LOG_TAG, "op action exception: " + e);
            }
        } else if(msg.what == MSG_OP_OTHER && msg.obj != null) {
            try {
                processOpItemOther(msg.arg1, msg.obj);
            } catch (Exception e) {
                g.d(LOG_TAG, "other op action exception: " + e);
            }
        }
    }

    protected static void safeCloseCursor(Cursor cursor) {
        try {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        } catch (Exception e) {
            //ignore exception
        }
    }

    /**
     * Ends any open transaction, which commits only if it was already marked successful and
     * otherwise rolls back. Either step's exception is swallowed.
     */
    protected static void safeCloseCursorAndEndTX(Cursor cursor, SQLiteDatabase db) {
        safeCloseCursor(cursor);
        try {
            if (db != null && db.inTransaction())
                db.endTransaction();
        } catch (Exception e) {
            //ignore exception
        }
    }

    public static int bool2int(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Builds arguments for didWhere or uidWhere, for example ("abc", 7) gives {"abc", "7"}.
     */
    protected String[] getWhereArgs(String u, long i) {
        String[] result = new String[2];
        result[0] = u;
        result[1] = String.valueOf(i);
        return result;
    }

    /**
     * Uses mDb without opening it, so callers must have called isDbOpen first. Any query error
     * yields false.
     */
    protected boolean isTableExists(String tableName) {
        if (k.a(tableName)) {
            return false;
        }

        Cursor cursor = null;
        int searchTableCount = 0;
        try {
            String[] selectionArgs = new String[] {tableName};
            cursor = mDb.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", selectionArgs);

            // count(*) returns exactly one row, so a moved cursor holds 0 or 1 for a given name.
            if (cursor.moveToNext()) {
                searchTableCount = cursor.getInt(0);
            }
            cursor.close();
            cursor = null;

            return (searchTableCount > 0);
        } catch (Exception e) {
            g.d(LOG_TAG, "isTableExists exception: " + e);

            return false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    //ignore exception
                }
            }
        }
    }

    /**
     * Applies one item action op to the v1 or v3 table. Required fields that are absent or not
     * positive make it return without writing, and the passed values are cleared and rebuilt when
     * an upsert happens.
     */
    protected void processOpItem(int opCode, ContentValues item) {
        int insertOrUpdateV3 = -1;
        int deleteV3 = -1;
        int insertOrUpdateV1 = -1;
        int deleteV1 = -1;

        if(item == null || item.size() == 0) {
            return;
        }

        // Maps the op code to one table and one of two actions: codes 3 and 5 upsert, codes 4 and
        // 6 delete. Exactly one of the four flags ends at 1.
        switch (opCode) {
            case OP_CODE_ITEM_ACTION:
                insertOrUpdateV1 = 1;
                deleteV1 = 0;
                break;
            case OP_CODE_ITEM_ACTION_V3:
                insertOrUpdateV3 = 1;
                deleteV3 = 0;
                break;
            case OP_CODE_CONFIRM_ITEM_ACTION:
                deleteV1 = 1;
                insertOrUpdateV1 = 0;
                break;
            case OP_CODE_CONFIRM_ITEM_ACTION_V3:
                deleteV3 = 1;
                insertOrUpdateV3 = 0;
                break;
            default:
                return;
        }

        // Defaults used when optional keys are missing: item id 0, aggr type 0 and empty extra
        // data, matching the table column defaults.
        Long groupId = -1L;
        Long itemId = 0L;
        Long groupItemId = 0L;
        Integer aggrType = 0;
        String action = null;
        Integer targetType = -1;
        Long timestamp = 0L;
        String extraData = "";

        // The v3 path needs the table to exist, plus a non-empty action, a positive group id, a
        // positive target type and a positive timestamp.
        if(deleteV3 == 1 || insertOrUpdateV3 == 1) {
            if(!isTableExists(TABLE_ITEM_ACTION_V3)) {
                return;
            }
            action = item.getAsString(ItemActionColsV3.ACTION);
            if(k.a(action)) {
                return;
            }
            groupId = item.getAsLong(ItemActionColsV3.GROUP_ID);
            if(groupId == null || groupId <= 0) {
                return;
            }
            if (item.containsKey(ItemActionColsV3.ITEM_ID)) {
                itemId = item.getAsLong(ItemActionColsV3.ITEM_ID);
            }
            if (item.containsKey(ItemActionColsV3.AGGR_TYPE)) {
                aggrType = item.getAsInteger(ItemActionColsV3.AGGR_TYPE);
            }
            targetType = item.getAsInteger(ItemActionColsV3.TARGET_TYPE);
            if(targetType == null || targetType <= 0) {
                return;
            }

            timestamp = item.getAsLong(ItemActionColsV3.TIMESTAMP);
            if(timestamp == null || timestamp <= 0) {
                return;
            }
            extraData = item.getAsString(ItemActionColsV3.EXTRA_DATA);
            if (extraData == null) {
                extraData = "";
            }
        }

        // Deletes only the row with the exact timestamp that was confirmed.
        if(deleteV3 == 1) {
            String[] oldValues = {
                    String.valueOf(groupId),String.valueOf(itemId),
                    String.valueOf(targetType), action, String.valueOf(timestamp)
            };
            mDb.delete(TABLE_ITEM_ACTION_V3, WhereItemActionV3, oldValues);
            return;
        } else if(insertOrUpdateV3 == 1){
            // For example group 42 with no item id, action "like", target type 1 and timestamp
            // 1000 updates rows where (42, 0, "like", 1) matches, setting timestamp 1000 and extra
            // data "".
            String[] oldValues = {
                    String.valueOf(groupId), String.valueOf(itemId),
                    action, String.valueOf(targetType)
            };
            // The values are cleared so the update sets only timestamp and extra data and leaves
            // the key columns alone.
            item.clear();
            item.put(ItemActionColsV3.TIMESTAMP, timestamp);
            item.put(ItemActionColsV3.EXTRA_DATA, extraData);
            int updated = mDb.update(TABLE_ITEM_ACTION_V3, item, "group_id=? AND item_id=? AND action=? AND target_type=?", oldValues);
            // No row matched, so the key columns are added back and a new row is inserted with the
            // same values.
            if(updated <= 0) {
                item.put(ItemActionColsV3.GROUP_ID, groupId);
                item.put(ItemActionColsV3.ITEM_ID, itemId);
                item.put(ItemActionColsV3.AGGR_TYPE, aggrType);
                item.put(ItemActionColsV3.ACTION, action);
                item.put(ItemActionColsV3.TARGET_TYPE, targetType);
                mDb.insert(TABLE_ITEM_ACTION_V3, null, item);
            }
            return;
        }

        // Reached only for codes 3 and 4. A v1 action is a positive integer, and a positive item
        // id and timestamp are required.
        itemId = item.getAsLong(ItemActionCols.ITEM_ID);
        if(itemId == null || itemId <= 0) {
            return;
        }
        groupItemId = 0L;
        aggrType = 0;
        if (item.containsKey(ItemActionCols.GROUP_ITEM_ID)) {
            groupItemId = item.getAsLong(ItemActionCols.GROUP_ITEM_ID);
        }
        if (item.containsKey(ItemActionCols.AGGR_TYPE)) {
            aggrType = item.getAsInteger(ItemActionCols.AGGR_TYPE);
        }
        Integer actionValue = item.getAsInteger(ItemActionCols.ACTION);
        if(actionValue == null || actionValue <= 0) {
            return;
        }

        timestamp = item.getAsLong(ItemActionCols.TIMESTAMP);
        if(timestamp == null || timestamp <= 0) {
            return;
        }
        if(deleteV1 == 1) {
            String[] oldValues = {
                    String.valueOf(itemId), String.valueOf(groupItemId),
                    String.valueOf(actionValue), String.valueOf(timestamp)
            };
            mDb.delete(TABLE_ITEM_ACTION, WhereItemAction, oldValues);
        } else if(insertOrUpdateV1 == 1) {
            // The update key leaves out the timestamp, so it matches the row for this item, group
            // item and action whatever time it last held, and that time is replaced.
            String[] oldValues = {
                    String.valueOf(itemId), String.valueOf(groupItemId),
                    String.valueOf(actionValue)
            };
            item.clear();
            item.put(ItemActionCols.TIMESTAMP, timestamp);
            int updated = mDb.update(TABLE_ITEM_ACTION, item, "item_id=? AND group_item_id=? AND action=?", oldValues);
            if(updated <= 0) {
                item.put(ItemActionCols.ITEM_ID, itemId);
                item.put(ItemActionCols.GROUP_ITEM_ID, groupItemId);
                item.put(ItemActionCols.AGGR_TYPE, aggrType);
                item.put(ItemActionCols.ACTION, actionValue);
                mDb.insert(TABLE_ITEM_ACTION, null, item);
            }
        }
    }

    /**
     * Handles op codes carried in arg1. Only the impression save is handled here, and it replaces
     * the stored rows for each entry, deleting then inserting.
     */
    protected void processOpItemOther(int opCode, Object data) {
        switch (opCode) {
            case OP_CODE_SAVE_IMPRESSION:
                if(data instanceof List) {
                    updateImpressionData((List<ImpressionSaveData>) data, true, true);
                }
                break;
            default:
                g.d(LOG_TAG, "unkown other op_code " + opCode);
                break;
        }
    }

    /**
     * Values for arg1 of an "other" message.
     */
    protected static final int OP_CODE_DELTE_NET_REQUEST = 11;
    protected static final int OP_CODE_INSERT_OR_UPDATE_NET_REQUEST = 12;
    protected static final int OP_CODE_SAVE_IMPRESSION = 10;

    /**
     * Reads the stored impressions of one session into sessionDataList and then deletes them. Rows
     * with an empty key name or an empty or unparsable impression array are skipped, but they are
     * still deleted. Any failure is swallowed, leaving whatever was appended so far.
     */
    public synchronized void getAndClearImpressionList(long sessionId, List<ImpressionSaveData> sessionDataList) {

        if(sessionId <= 0 || sessionDataList == null) {
            return;
        }

        Cursor cursor = null;
        try {
            if (!isDbOpen())
                return;
            if(!isTableExists(TABLE_IMPRESSION))
                return;

            String[] args = new String[] {
                    String.valueOf(sessionId)
            };

            String[] columns = new String[] {
                    ImpressionCols.KEY_NAME, ImpressionCols.LIST_TYPE,
                    ImpressionCols.IMPRESSION, ImpressionCols.EXTRA
            };
            // Filters on an exact session id and reads at most REALTION_LIMIT rows, with no
            // ordering given.
            cursor = mDb.query(TABLE_IMPRESSION, columns, ImpressionCols.SESSION_ID + "=?", args,
                    null, null, null, REALTION_LIMIT);

            String keyName;
            int listType;
            String impressionJson;
            String extraJson;
            JSONArray impressionArray;
            while (cursor.moveToNext()) {
                keyName = cursor.getString(0);
                listType = cursor.getInt(1);
                impressionJson = cursor.getString(2);
                extraJson = cursor.getString(3);
                if(k.a(keyName)) {
                    continue;
                }
                try {
                    impressionArray = new JSONArray(impressionJson);
                    if(impressionArray.length() <= 0) {
                        continue;
                    }
                    ImpressionSaveData sessionData = new ImpressionSaveData();
                    sessionData.key_name = keyName;
                    sessionData.list_type = listType;
                    sessionData.session_id = sessionId;
                    sessionData.impression_array = impressionArray;
                    sessionData.extraJson = extraJson;
                    sessionDataList.add(sessionData);
                } catch (Exception e) {
                    //ignore wrong json format
                }
            }

            cursor.close();
            cursor = null;


            // Deletes every row with a session id up to and including sessionId, so rows from
            // older sessions are removed along with those just read.
            mDb.delete(TABLE_IMPRESSION, ImpressionCols.SESSION_ID + "<=?", args);
        } catch (Exception e) {
            //ignore exception
        } finally {
            safeCloseCursor(cursor);
        }
    }

    /**
     * With delete set, removes existing rows matching each entry's key name, list type and session
     * id. With insert set, writes the entry anew, so both together replace it. If both flags are
     * false nothing happens, and all writes share one transaction.
     */
    public synchronized void updateImpressionData(List<ImpressionSaveData> sessionDataList, boolean insert, boolean delete) {

        if(sessionDataList == null || sessionDataList.isEmpty()) {
            return;
        }
        if(!insert && !delete) {
            return;
        }

        boolean hasTransaction = false;
        try {
            if (!isDbOpen())
                return;
            if(!isTableExists(TABLE_IMPRESSION))
                return;

            // hasTransaction is set right after beginning, so the finally block ends the
            // transaction only if it was actually started.
            mDb.beginTransaction();
            hasTransaction = true;

            String key_name;
            int list_type;
            long session_id;
            String impressionList;
            String extraJson;
            // A single argument array is refilled for each entry rather than being allocated per
            // delete.
            String[] args = new String[] {"", "", ""};
            ContentValues cv;
            for (ImpressionSaveData sessionData : sessionDataList) {
                key_name = sessionData.key_name;
                list_type = sessionData.list_type;
                session_id = sessionData.session_id;
                extraJson = sessionData.extraJson;
                // an invalid entry aborts the batch without committing the transaction
                if(k.a(key_name)) {
                    return;
                }
                if(sessionData.impression_array == null || sessionData.impression_array.length() <= 0) {
                    return;
                }
                impressionList = sessionData.impression_array.toString();
                if(delete) {
                    args[0] = key_name;
                    args[1] = String.valueOf(list_type);
                    args[2] = String.valueOf(session_id);
                    mDb.delete(TABLE_IMPRESSION, ImpressionCols.KEY_NAME + "=? AND " + ImpressionCols.LIST_TYPE + "=? AND " + ImpressionCols.SESSION_ID + "=?", args);
                }
                if(insert) {
                    cv = new ContentValues();
                    cv.put(ImpressionCols.KEY_NAME, key_name);
                    cv.put(ImpressionCols.LIST_TYPE, list_type);
                    cv.put(ImpressionCols.IMPRESSION, impressionList);
                    cv.put(ImpressionCols.SESSION_ID, session_id);
                    cv.put(ImpressionCols.EXTRA, extraJson);
                    mDb.insert(TABLE_IMPRESSION, null, cv);
                }
            }

            // Reached only when every entry was valid and no statement threw. Otherwise
            // endTransaction rolls the whole batch back.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "updateImpressionData exception: " + e);
        } finally {
            try {
                if (hasTransaction && mDb != null)
                    mDb.endTransaction();
            } catch (Exception e) {
                //ignore exception
            }
        }
    }

    /**
     * Queues the list itself, so entries added or changed before the op thread runs are what gets
     * saved. A null or empty list is ignored.
     */
    public void saveImpressionDataAsync(List<ImpressionSaveData> sessionDataList) {
        if(sessionDataList == null || sessionDataList.isEmpty()) {
            return;
        }
        queueOpOther(OP_CODE_SAVE_IMPRESSION, sessionDataList);
    }
}
