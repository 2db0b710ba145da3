/*
 * Keeps the app's local SQLite store, article.db, as a single shared helper on top of a base
 * helper that owns the open database (mDb) and a queue of pending operations. Write requests build
 * a ContentValues that carries an op code under "ss_op_key", which is handed to queueOp.
 * processOpItem later switches on that code: it runs the net-request and TikTok/audio writes here
 * and passes every other code to the base class. The read methods are synchronized on the instance
 * and query mDb directly, returning maps or null. The nested OpenHelper creates the schema on a
 * fresh install and walks old databases forward through version-gated steps.
 */
package com.gallarix.framework.impression;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bytedance.common.utility.g;
import com.gallarix.framework.app.AppContextDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Only one instance exists, created lazily by getInstance, because the constructor is private.
 */
public class DBHelper extends ArticleBaseDBHelper {

    static final String LOG_TAG = "DBHelper";

    /**
     * File name handed to OpenHelper, so every open of this helper reaches the same database file.
     */
    static final String DB_NAME = "article.db";

    /**
     * Passed to SQLiteOpenHelper; a stored version below this runs onUpgrade. The highest
     * threshold in doOnUpgrade is 60, so a database stored at 60, 61 or 62 is upgraded with no
     * schema steps.
     */
    static final int DB_VERSION = 63;

    /**
     * 表名
     */
    static final String TABLE_ENTRY = "v27_entry";
    static final String TABLE_ENTRY_GROUP = "v27_entry_group";
    static final String TABLE_ENTRY_GROUP_META = "v27_entry_group_meta";
    static final String TABLE_CITY = "city";
    static final String TABLE_MISC_KV = "misc_kv";
    static final String TABLE_NET_REQUEST_QUEUE = "net_request_queue";
    static final String TABLE_FORUM_ITEM = "forum_item";

    static final String TABLE_UPDATE_LIST_META = "update_list_meta";
    static final String TABLE_UPDATE_ITEM = "update_item";

    static final String TABLE_VIDEO_SUBSCRIBED_PGC_USER = "subscribed_video_pgc_user";

    static final String TABLE_AUDIO_PERCENT = "audio_percent";

    static final String TABLE_TIKTOK_CACHE_PATH = "tiktok_cache_path";
    static final String TABLE_TIKTOK_CHALLENGE_GROUP_ID = "tiktok_challenge_groupid";
    static final String TABLE_TIKTOK_CHALLENGE_TASK_ID = "tiktok_challenge_taskid";

    /**
     * Selection on the challenge_group_id column, which exists in both tiktok_challenge_groupid
     * and tiktok_challenge_taskid.
     */
    static final String DeletedChallengeGroupId = "challenge_group_id =?";
    static final String DeletedChallengeTaskId = "challenge_group_id =?";

    static final String KV_KEY_SUBSCRIBE_LIST = "subscribe_list";

    /**
     * Group id of the subscribe list; querySubscribeSql writes the same -1 literally into its join
     * condition.
     */
    static final int SUBSCRIBE_GID = -1;

    /**
     * common cols, 时间戳
     */
    private static final String TIMESTAMP = "timestamp";

    /**
     * 表列
     */
    static String[] UPDATE_ITEM_COLUMNS = {UpdateItemCols.USER_ID, UpdateItemCols.UPDATE_ID, UpdateItemCols.CURSOR, UpdateItemCols.CREATE_TIME, UpdateItemCols.FLAGS, UpdateItemCols.REASON, UpdateItemCols.ITEM_JSON, UpdateItemCols.REFRESH_TIME};

    /**
     * Per-subscription values stored on the group row, appended after the entry columns in
     * querySubscribeSql.
     */
    static final String[] SUBSCRIBE_EXTRA_COLUMNS = {EntryGroupCols.INT_VALUE, EntryGroupCols.STR_VALUE, EntryGroupCols.TIME_VALUE, EntryGroupCols.EXT_JSON};

    /**
     * Order matters: cursors from the two joined queries return columns in this order, so index 0
     * is id and index 11 is ext_json.
     */
    static final String[] ENTRY_COLUMNS = {EntryCols.ID, EntryCols.NAME, EntryCols.DESCRIPTION, EntryCols.ICON, EntryCols.TYPE, EntryCols.TIP_NEW, EntryCols.SUBSCRIBE_COUNT,
            EntryCols.IS_SUBSCRIBE, EntryCols.WAP_URL, EntryCols.GROUP_ID, EntryCols.USER_ID, EntryCols.EXT_JSON};

    /**
     * The names are unqualified. This works in the joins because every v27_entry_group column
     * carries an e_ prefix, so none collides with a v27_entry column.
     */
    static final String JOINED_ENTRY_COLUMNS = TextUtils.join(",", DBHelper.ENTRY_COLUMNS);

    /**
     * Takes one bind argument, the group id. It returns that group's entries in e_list_order
     * order, with columns laid out as in ENTRY_COLUMNS.
     */
    static final String queryEntryGroupSql = "SELECT " + DBHelper.JOINED_ENTRY_COLUMNS
            + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id  ORDER BY v27_entry_group.e_list_order";

    /**
     * Needs no bind argument because the group id -1 is fixed. Cursor columns 0 to 11 are
     * ENTRY_COLUMNS, and 12 to 15 are e_int_value, e_str_value, e_time_value and e_ext_json.
     */
    static final String querySubscribeSql = "SELECT " + DBHelper.JOINED_ENTRY_COLUMNS + ","
            + TextUtils.join(",", DBHelper.SUBSCRIBE_EXTRA_COLUMNS)
            + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";

    /**
     * Same names and order as the columns of the misc_kv table, whose key is name.
     */
    public static final String[] MISC_KV_COLUMNS = {MiscKVCols.NAME, MiscKVCols.INT_VALUE, MiscKVCols.STR_VALUE, MiscKVCols.TIME_VALUE, MiscKVCols.EXT_JSON};

    /**
     * Columns of tiktok_challenge_groupid; the table has no primary key.
     */
    public interface TikTokChallengeGroupIdCols {
        String CHALLENGE_GROUP_ID = "challenge_group_id";
        String GROUP_ID = "group_id";
    }

    /**
     * Columns of tiktok_challenge_taskid; CHALLENGE_GROUP_ID is the same string as in
     * TikTokChallengeGroupIdCols.
     */
    public interface TikTokChallengeTaskIdCols {
        String CHALLENGE_GROUP_ID = "challenge_group_id";
        String TASK_ID = "task_id";
    }

    /**
     * Columns of tiktok_cache_path, read back in this order by getTikTokNativePlayPath.
     */
    public interface TikTokCacheCols {
        String ITEM_ID = "item_id";
        String LOCAL_PATH = "local_path";
        String WIDTH = "width";
        String HEIGHT = "height";
    }

    /**
     * Non-static inner class, so each instance is tied to a DBHelper. getTikTokNativePlayPath
     * fills one per cursor row.
     */
    public class LocalVideoInfo {
        public long itemID;
        public String localPath;
        public int width;
        public int height;
    }

    /**
     * PERCENT maps to the FLOAT column named duration. The pair (id, uid) is the primary key of
     * audio_percent.
     */
    protected interface AudioRecordCols {
        String AUDIO_ID = "id";
        String PERCENT = "duration";
        String BOOK_ID = "book_id";
        String USER_ID = "uid";
    }

    /**
     * 列
     */
    public interface UpdateItemCols {
        String USER_ID = "user_id";

        String UPDATE_ID = "update_id";
        String CURSOR = "cursor";
        /**
         * 创建时间
         */
        String CREATE_TIME = "create_time";
        String FLAGS = "flags";
        String REASON = "reason";
        String ITEM_JSON = "item_json";
        String REFRESH_TIME = "refresh_time";
    }

    /**
     * Columns of update_list_meta, keyed by user_id.
     */
    public interface UpdateListMetaCols {
        String USER_ID = "user_id";
        String TOP_CURSOR = "top_cursor";
        String BOTTOM_CURSOR = "bottom_cursor";
        String REFRESH_TIME = "refresh_time";
    }

    /**
     * Columns of v27_entry; id is the integer primary key.
     */
    public interface EntryCols {
        String ID = "id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String ICON = "icon";
        String TYPE = "type";
        String TIP_NEW = "tip_new";
        String SUBSCRIBE_COUNT = "subscribe_count";
        String IS_SUBSCRIBE = "is_subscribe";
        String WAP_URL = "wap_url";
        String GROUP_ID = "group_id";
        String USER_ID = "user_id";
        String EXT_JSON = "ext_json";
    }

    /**
     * Columns of misc_kv.
     */
    public interface MiscKVCols {
        String NAME = "name";
        String INT_VALUE = "int_value";
        String STR_VALUE = "str_value";
        String TIME_VALUE = "time_value";
        String EXT_JSON = "ext_json";
    }

    /**
     * Columns of v27_entry_group_meta.
     */
    public interface EntryGroupMetaCols {
        String ID = "id";
        String NAME = "name";
        String LIST_ORDER = "list_order";
    }

    /**
     * Columns of v27_entry_group. The pair (e_group_id, e_entry_id) is the primary key, so an
     * entry appears at most once per group.
     */
    public interface EntryGroupCols {
        String ID = "e_group_id";
        String ENTRY_ID = "e_entry_id";
        String LIST_ORDER = "e_list_order";
        String INT_VALUE = "e_int_value";
        String STR_VALUE = "e_str_value";
        String TIME_VALUE = "e_time_value";
        String EXT_JSON = "e_ext_json";
    }

    /**
     * TYPE, KEY and TIME together form the primary key of net_request_queue. Op codes 11 and 12
     * refuse values that lack any of the three.
     */
    public interface NetReuqestQueueCols {
        String KEY = "key";
        String TYPE = "type";
        String TIME = "time";
        String URL = "url";
        String REQUEST_METHOD = "request_method";
        String POST_ENTITY_JSON = "entity_json";
        String RETRY_COUNT = "retry_count";
        String EXTRA_JSON = "extra";
    }

    /**
     * 关注的视频作者列
     */
    public interface SubscribeVideoPgcUser {
        String ID = "id";
        String AVATAR_URL = "avatarUrl";
        String MODIFY_TIME = "modify_time";
        String DESC = "description";
        String EXTRA_JSON = "extraJson";
        String NAME = "name";
        String SCHEME = "scheme";
        String USER_VERIFIED = "user_verified";
    }


    /**
     * REFRESH_TIME maps to a column spelled fresh_time.
     */
    public interface ForumItemCols {
        String ID = "id";
        String NAME = "name";
        String EXTRA = "extra";
        String REFRESH_TIME = "fresh_time";
    }

    /**
     * 缓存限制
     */
    static final int CACHE_LIMIT_ITEM = 2000;

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance published by
     * another thread.
     */
    private static volatile DBHelper mInstance;

    /**
     * Op codes stored under "ss_op_key". processOpItem handles 11, 12 and 126 to 131 itself; codes
     * with no case there go to the base class.
     */
    private static final int OP_CODE_SAVE_UPDATE_ITEM = 103;
    private static final int OP_CODE_DELETE_UPDATE_ITEM = 104;

    private static final int OP_CODE_CLEAR_SUBSCRIBE_BADGE = 108;


    private static final int OP_CODE_TRY_SAVE_UPDATE_ITEM = 109;

    private static final int OP_CODE_UPDATE_READ_TIME_STAMP = 110;

    private static final int OP_CODE_DELETE_CELL_OTHER = 111;
    private static final int OP_CODE_SAVE_CELL_OTHER = 112;
    private static final int OP_CODE_SAVE_FORUM_ITEM = 113;
    private static final int OP_CODE_CLEAR_SAVE_FORUM_LIST_ITEM = 114;

    private static final int OP_CODE_UPDATE_ARTICLE_EXTRA_DATA = 115;

    private static final int OP_CODE_ARTICLE_CATEGORY = 101;

    private static final int OP_CODE_SUBSCRIBE_ADD = 117;
    private static final int OP_CODE_SUBSCRIBE_REMOVE = 118;
    private static final int OP_CODE_SUBSCRIBE_LIST_RESET = 119;

    private static final int OP_CODE_SHRINK_DB = 122;
    private static final int OP_CODE_REPORT_DB_INFO = 123;
    private static final int OP_CODE_REPORT_DB_CATEGORY_INFO = 124;

    private static final int OP_CODE_CACHE_TIKTOK_NATIVE_URL = 126;
    private static final int OP_CODE_CACHE_TIKTOK_CHALLENGE_GID = 127;
    private static final int OP_CODE_DELETE_TIKTOK_CHALLENGE_GID = 128;

    private static final int OP_CODE_SAVE_AUDIO_DURATION = 129;


    private static final int OP_CODE_CACHE_TIKTOK_CHALLENGE_TID = 130;
    private static final int OP_CODE_DELETE_TIKTOK_CHALLENGE_TID = 131;

    /**
     * Guards both creation of the singleton and closeDB, so a close cannot run while another
     * thread is creating the instance.
     */
    private static final Object mLock = new Object();

    public static DBHelper getInstance() {
        // Convenience overload that takes its Context from AppContextDelegate.
        return getInstance(AppContextDelegate.getInstance());
    }

    /**
     * 单例
     */
    public static DBHelper getInstance(Context context) {
        // Double-checked locking: the lock is taken only while no instance exists yet, and it is
        // checked again inside the lock so two racing threads build just one helper.
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    // The application context is stored so the long-lived singleton does not hold
                    // a shorter-lived context passed in by the caller.
                    mInstance = new DBHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 关闭DB
     */
    public static void closeDB() {
        // mInstance is not cleared, so getInstance after closeDB returns the same object.
        synchronized (mLock) {
            if (mInstance != null) {
                mInstance.closeDatabase();
            }
        }
    }

    /**
     * Private; getInstance is the only caller.
     */
    private DBHelper(Context context) {
        super(context);
    }

    @Override
    protected SQLiteDatabase openDb(Context context) {
        SQLiteDatabase db;
        try {
            // A new OpenHelper is built on each call. getWritableDatabase runs onCreate or
            // onUpgrade as the stored version requires.
            db = (new OpenHelper(context)).getWritableDatabase();
        } catch (Exception e) {
            // Any open failure yields null instead of an exception.
            return null;
        }
        return db;
    }

    @Override
    protected void processOpItem(int opCode, ContentValues cv) {
        // Null or empty values are dropped here for every op code, including those that would have
        // gone to the base class.
        if (cv == null || cv.size() == 0) {
            return;
        }
        switch (opCode) {
            case 11: {
                // 删除网络请求队列中的一条
                String table = DBHelper.TABLE_NET_REQUEST_QUEUE;
                // Without all three key parts the delete could not match a single row, so nothing
                // is deleted.
                if (!cv.containsKey(NetReuqestQueueCols.TYPE) || !cv.containsKey(NetReuqestQueueCols.KEY) || !cv.containsKey(NetReuqestQueueCols.TIME)) {
                    return;
                }

                // getAsInteger and getAsLong return boxed values; the key checks above make sure
                // the columns are present before unboxing.
                int type = cv.getAsInteger(NetReuqestQueueCols.TYPE);
                String key = cv.getAsString(NetReuqestQueueCols.KEY);
                long time = cv.getAsLong(NetReuqestQueueCols.TIME);
                // The three placeholders are type, key and time in that order, which the args
                // array below follows.
                String where = OpenHelper.tableNetRequestWhere;
                String args[] = new String[]{
                        String.valueOf(type),
                        key,
                        String.valueOf(time)
                };

                // Removes at most one row, since the three bound columns make up the table's
                // primary key.
                mDb.delete(table, where, args);
            }
            break;
            case OP_CODE_SAVE_AUDIO_DURATION:
                doSaveAudioPercent(cv);
                break;
            case OP_CODE_CACHE_TIKTOK_NATIVE_URL:
                doSaveTikTokLocalPlayPath(cv);
                break;
            // Stores one queued network request.
            case 12: {
                // 保存网络请求队列中的一条
                String table = DBHelper.TABLE_NET_REQUEST_QUEUE;
                if (!cv.containsKey(NetReuqestQueueCols.TYPE) || !cv.containsKey(NetReuqestQueueCols.KEY) || !cv.containsKey(NetReuqestQueueCols.TIME)) {
                    return;
                }

                // replace is insert-or-replace on the primary key (type, key, time). Saving the
                // same triple twice overwrites the first row instead of failing.
                mDb.replace(table, null, cv);
            }
            break;
            case OP_CODE_CACHE_TIKTOK_CHALLENGE_GID:
                doSaveTikTokChallengeGroupId(cv);
                break;
            case OP_CODE_DELETE_TIKTOK_CHALLENGE_GID:
                doDeleteTikTokChallengeGroupId(cv);
                break;

            case OP_CODE_CACHE_TIKTOK_CHALLENGE_TID:
                doSaveTikTokChallengeTaskId(cv);
                break;
            case OP_CODE_DELETE_TIKTOK_CHALLENGE_TID:
                doDeleteTikTokChallengeTaskId(cv);
                break;
            default:
                // Codes 101 to 124 and any others without a case here continue in the base class
                // with the same values.
                super.processOpItem(opCode, cv);
                break;
        }
    }

    @Override
    protected void processOpItemOther(int opCode, Object obj) {
        // No codes are handled at this level; OP_CODE_SHRINK_DB from
        // tryShrinkLocalCacheInBackground has no case here, so it reaches
        // super.processOpItemOther.
        switch (opCode) {
            default:
                super.processOpItemOther(opCode, obj);
                break;
        }
    }

    /**
     * Ignores non-positive ids. Otherwise it queues op 130, and doSaveTikTokChallengeTaskId
     * inserts the pair when processOpItem receives that code.
     */
    public void saveTikTokChallengeTaskId(long gid, long tid) {
        if (gid <= 0 || tid <= 0) {
            return;
        }
        // Room for the op key plus the two columns.
        ContentValues cv = new ContentValues(3);
        cv.put("ss_op_key", OP_CODE_CACHE_TIKTOK_CHALLENGE_TID);
        cv.put(TikTokChallengeTaskIdCols.CHALLENGE_GROUP_ID, gid);
        cv.put(TikTokChallengeTaskIdCols.TASK_ID, tid);
        queueOp(cv);
    }

    /**
     * Queues op 131, which deletes every task row for this challenge group id.
     */
    public void removeTikTokChallengeTaskId(long gid) {
        if (gid <= 0) {
            return;
        }
        ContentValues cv = new ContentValues(2);
        cv.put("ss_op_key", OP_CODE_DELETE_TIKTOK_CHALLENGE_TID);
        cv.put(TikTokChallengeTaskIdCols.CHALLENGE_GROUP_ID, gid);
        queueOp(cv);
    }

    /**
     * Returns null when the database is not open, when the table is empty or when the query
     * throws; otherwise it maps challenge group id to task id. The table has no key, so if rows
     * (5,7) and (5,9) are returned in that order the map holds 5=9.
     */
    public synchronized Map<Long, Long> getTikTokChallengeTaskId() {
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        String tableName = DBHelper.TABLE_TIKTOK_CHALLENGE_TASK_ID;

        try {
            String[] projection = {TikTokChallengeTaskIdCols.CHALLENGE_GROUP_ID, TikTokChallengeTaskIdCols.TASK_ID};
            // Reads every row with no filter or ordering.
            cursor = mDb.query(tableName, projection, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return null;
            } else {
                Map<Long, Long> map = new HashMap<Long, Long>();
                while (cursor.moveToNext()) {
                    // Indexes follow the projection: 0 is challenge_group_id and 1 is task_id.
                    long gid = cursor.getLong(0);
                    long tid = cursor.getLong(1);
                    map.put(gid, tid);
                }
                return map;
            }
        } catch (Exception e) {
            g.d(LOG_TAG, "get challenge gid error:" + e);
        } finally {
            // Runs on every path, including the early empty-table return inside the try.
            safeCloseCursor(cursor);
        }
        return null;
    }

    /**
     * The second argument is stored in the group_id column. Non-positive ids are ignored, and op
     * 127 is queued for doSaveTikTokChallengeGroupId.
     */
    public void saveTikTokChallengeGroupId(long gid, long tid) {
        if (gid <= 0 || tid <= 0) {
            return;
        }
        ContentValues cv = new ContentValues(3);
        cv.put("ss_op_key", OP_CODE_CACHE_TIKTOK_CHALLENGE_GID);
        cv.put(TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID, gid);
        cv.put(TikTokChallengeGroupIdCols.GROUP_ID, tid);
        queueOp(cv);
    }

    /**
     * Queues op 128, which deletes all group-id rows for this challenge group id.
     */
    public void removeTikTokChallengeGroupId(long gid) {
        if (gid <= 0) {
            return;
        }
        ContentValues cv = new ContentValues(2);
        cv.put("ss_op_key", OP_CODE_DELETE_TIKTOK_CHALLENGE_GID);
        cv.put(TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID, gid);
        queueOp(cv);
    }

    /**
     * Same contract as getTikTokChallengeTaskId: null when the database is closed, the table is
     * empty or an error occurs. Duplicate challenge ids keep the last row read.
     */
    public synchronized Map<Long, Long> getTikTokChallengeGroupId() {
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        String tableName = DBHelper.TABLE_TIKTOK_CHALLENGE_GROUP_ID;

        try {
            String[] projection = {TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID, TikTokChallengeGroupIdCols.GROUP_ID};
            cursor = mDb.query(tableName, projection, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return null;
            } else {
                Map<Long, Long> map = new HashMap<Long, Long>();
                while (cursor.moveToNext()) {
                    long gid = cursor.getLong(0);
                    long tid = cursor.getLong(1);
                    map.put(gid, tid);
                }
                return map;
            }
        } catch (Exception e) {
            g.d(LOG_TAG, "get challenge gid error:" + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return null;
    }


    /**
     * Only itemId and path are checked; width and height are stored as given, even zero or
     * negative values. Queues op 126.
     */
    public void saveTikTokNativePlayPath(long itemId, String path, int width, int height) {
        if (itemId <= 0 || TextUtils.isEmpty(path)) {
            return;
        }
        ContentValues cv = new ContentValues(5);
        cv.put("ss_op_key", OP_CODE_CACHE_TIKTOK_NATIVE_URL);
        cv.put(TikTokCacheCols.ITEM_ID, itemId);
        cv.put(TikTokCacheCols.LOCAL_PATH, path);
        cv.put(TikTokCacheCols.WIDTH, width);
        cv.put(TikTokCacheCols.HEIGHT, height);
        queueOp(cv);
    }


    /**
     * Accepts a percent in the range (0, 100]: for example 0 and 100.5 are dropped and 100 is
     * kept. All three ids must be positive. Queues op 129.
     */
    public void saveAudioPercent(long userId, long audioId, long bookId, float percent) {
        if (userId <= 0 || audioId <= 0 || bookId <= 0 || percent <= 0 || percent > 100) {
            return;
        }
        ContentValues cv = new ContentValues(4);
        cv.put("ss_op_key", OP_CODE_SAVE_AUDIO_DURATION);
        cv.put(AudioRecordCols.AUDIO_ID, audioId);
        cv.put(AudioRecordCols.USER_ID, userId);
        cv.put(AudioRecordCols.BOOK_ID, bookId);
        cv.put(AudioRecordCols.PERCENT, percent);
        queueOp(cv);
    }

    /**
     * Returns every cached path keyed by item id, or null when the database is closed, the table
     * is empty or an error occurs. Rows repeating an item id overwrite earlier ones in the map.
     */
    public synchronized Map<Long, LocalVideoInfo> getTikTokNativePlayPath() {
        if (!isDbOpen()) {
            return null;
        }
        Cursor cursor = null;
        String tableName = DBHelper.TABLE_TIKTOK_CACHE_PATH;

        try {
            String[] projection = {TikTokCacheCols.ITEM_ID, TikTokCacheCols.LOCAL_PATH, TikTokCacheCols.WIDTH, TikTokCacheCols.HEIGHT};
            cursor = mDb.query(tableName, projection, null, null, null, null, null);

            if (cursor.getCount() <= 0) {
                return null;
            } else {
                Map<Long, LocalVideoInfo> map = new HashMap<Long, LocalVideoInfo>();
                while (cursor.moveToNext()) {
                    LocalVideoInfo item = new LocalVideoInfo();
                    // Indexes follow the projection order: item_id, local_path, width, height.
                    item.itemID = cursor.getLong(0);
                    item.localPath = cursor.getString(1);
                    item.width = cursor.getInt(2);
                    item.height = cursor.getInt(3);
                    map.put(item.itemID, item);
                }
                return map;
            }
        } catch (Exception e) {
            g.d(LOG_TAG, "get cache path error:" + e);
        } finally {
            safeCloseCursor(cursor);
        }
        return null;
    }

    /**
     * Plain insert into a table with no key, so saving the same item twice adds a second row.
     * Readers collapse the rows per item id.
     */
    public synchronized void doSaveTikTokLocalPlayPath(ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }

        if (!isDbOpen()) {
            return;
        }
        String tableName = DBHelper.TABLE_TIKTOK_CACHE_PATH;

        try {
            mDb.beginTransaction();
            // The op key is removed from the caller's values so only table columns reach insert.
            values.remove("ss_op_key");
            mDb.insert(tableName, null, values);
            // Reached only when nothing above threw; SQLiteDatabase.insert reports a failed row by
            // returning -1 rather than throwing.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "insert city list error:" + e);
        } finally {
            // The cursor argument is null because this method opens no cursor.
            safeCloseCursorAndEndTX(null, mDb);
        }

    }

    /**
     * Upsert keyed by (id, uid), the table's primary key. The existence check and the write share
     * one transaction under this object's lock, so two saves cannot both find no row and then both
     * insert.
     */
    private synchronized void doSaveAudioPercent(ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }
        if (!isDbOpen()) {
            return;
        }
        // getAsLong returns null for a missing key, which is rejected here along with non-positive
        // ids.
        Long id = values.getAsLong(AudioRecordCols.AUDIO_ID);
        if (id == null || id <= 0) {
            return;
        }
        Long userId = values.getAsLong(AudioRecordCols.USER_ID);
        if (userId == null || userId <= 0) {
            return;
        }
        Cursor cursor = null;
        try {
            mDb.beginTransaction();
            // The op key must go before insert or update, or it would be written as a column that
            // does not exist.
            values.remove("ss_op_key");
            String[] projection = {AudioRecordCols.AUDIO_ID};
            String where = AudioRecordCols.AUDIO_ID + " = ?  and " + AudioRecordCols.USER_ID + " = ?";
            String[] args = new String[]{String.valueOf(id), String.valueOf(userId)};
            cursor = mDb.query(TABLE_AUDIO_PERCENT, projection, where, args, null, null, null);
            // For example, the first save for audio 10 and user 3 inserts a row. A later save for
            // the same pair updates duration and book_id in that row.
            if (cursor.getCount() == 0) {
                mDb.insert(TABLE_AUDIO_PERCENT, null, values);
            } else {
                // Uses the same where and args as the lookup, so exactly the row just found is
                // changed.
                mDb.update(TABLE_AUDIO_PERCENT, values, where, args);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "save audio duration  error:" + e);
        } finally {
            safeCloseCursorAndEndTX(cursor, mDb);
        }

    }

    /**
     * Inserts the pair as a new row; the table has no key, so the same pair saved twice is stored
     * twice.
     */
    private synchronized void doSaveTikTokChallengeGroupId(ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }

        if (!isDbOpen()) {
            return;
        }
        String tableName = DBHelper.TABLE_TIKTOK_CHALLENGE_GROUP_ID;
        try {
            mDb.beginTransaction();
            values.remove("ss_op_key");
            mDb.insert(tableName, null, values);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "insert tiktok challenge gid error:" + e);
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
        }
    }

    /**
     * Deletes every row whose challenge_group_id equals the queued id.
     */
    private synchronized void doDeleteTikTokChallengeGroupId(ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }

        if (!isDbOpen()) {
            return;
        }
        String tableName = DBHelper.TABLE_TIKTOK_CHALLENGE_GROUP_ID;
        try {
            mDb.beginTransaction();
            // The Long put by removeTikTokChallengeGroupId comes back as its decimal text, e.g. 42
            // becomes "42". SQLite converts that text to a number when comparing it with the
            // INTEGER column.
            String challengeGid = values.getAsString(TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID);
            String where = TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID + " =?";
            String[] args = {challengeGid};
            mDb.delete(tableName, where, args);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "delete tiktok challenge gid error:" + e);
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
        }
    }

    /**
     * Same insert flow as doSaveTikTokChallengeGroupId, but writes to the task-id table.
     */
    private synchronized void doSaveTikTokChallengeTaskId(ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }

        if (!isDbOpen()) {
            return;
        }
        String tableName = DBHelper.TABLE_TIKTOK_CHALLENGE_TASK_ID;
        try {
            mDb.beginTransaction();
            values.remove("ss_op_key");
            mDb.insert(tableName, null, values);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "insert tiktok challenge gid error:" + e);
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
        }
    }

    /**
     * Deletes all task rows for the queued challenge group id. The column constant comes from
     * TikTokChallengeGroupIdCols but has the same value as in TikTokChallengeTaskIdCols.
     */
    private synchronized void doDeleteTikTokChallengeTaskId(ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }

        if (!isDbOpen()) {
            return;
        }
        String tableName = DBHelper.TABLE_TIKTOK_CHALLENGE_TASK_ID;
        try {
            mDb.beginTransaction();
            String challengeGid = values.getAsString(TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID);
            String where = TikTokChallengeGroupIdCols.CHALLENGE_GROUP_ID + " =?";
            String[] args = {challengeGid};
            mDb.delete(tableName, where, args);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            g.d(LOG_TAG, "delete tiktok challenge gid error:" + e);
        } finally {
            safeCloseCursorAndEndTX(null, mDb);
        }
    }


    /**
     * Builds and migrates the schema. It is used only through openDb, which creates a new instance
     * on each open.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            // No cursor factory. DB_VERSION decides whether onCreate, onUpgrade or neither runs.
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * city创建
         */
        static final String createTableCity = "CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )";

        /**
         * entry创建
         */
        static final String createTableEntry = " CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR, user_id INTEGER NOT NULL DEFAULT 0 )";
        /**
         * The composite primary key makes each (group, entry) pair unique within the table.
         */
        static final String createTableEntryGroup = " CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )";
        static final String createTableEntryGroupMeta = " CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )";

        /**
         * Column fresh_time is what ForumItemCols.REFRESH_TIME refers to.
         */
        static final String createTableForumItem = "CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )";

        /**
         * misc_kv 创建
         */
        static final String createTableMiscKV = " CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )";

        /**
         * update创建
         */

        static final String createTableNetRequestQueue = "CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )";
        /**
         * One row per user, holding that user's list cursors.
         */
        static final String createTableUpdateListMeta = "CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )";
        /**
         * No primary key, so nothing stops duplicate update rows.
         */
        static final String createTableUpdateItem = "CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )";
        /**
         * Placeholder order is type, key, time; op 11 binds its arguments in that order.
         */
        static final String tableNetRequestWhere = "type=? AND key =? AND time=? ";

        /**
         * 视频关注人列表创建
         */
        static final String createTableSubscribedVideoPgcUser = "CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARY KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )";

        /**
         * audio 相关
         */
        static final String createTableAudioDuration = "CREATE TABLE audio_percent ( id INTEGER NOT NULL ,book_id INTEGER NOT NULL , duration FLOAT  DEFAULT 0 ,uid INTEGER NOT NULL , primary key ( id , uid ))";

        /**
         * No primary key, which is why saving a path for the same item more than once adds rows.
         */
        static final String createTableTikTokNativePath = "CREATE TABLE tiktok_cache_path (item_id INTEGER NOT NULL DEFAULT 0, local_path VARCHAR NOT NULL, width INTEGER NOT NULL DEFAULT 0, height INTEGER NOT NULL DEFAULT 0 )";

        static final String createTableTikTokChallengeGroupId = "CREATE TABLE tiktok_challenge_groupid (challenge_group_id INTEGER NOT NULL DEFAULT 0, group_id INTEGER NOT NULL DEFAULT 0 )";

        static final String createTableTikTokChallengeTaskId = "CREATE TABLE tiktok_challenge_taskid (challenge_group_id INTEGER NOT NULL DEFAULT 0, task_id INTEGER NOT NULL DEFAULT 0 )";


        /**
         * A fresh install gets only six tables: impression, net_request_queue, audio_percent and
         * the three tiktok tables. Tables such as city, misc_kv and v27_entry are created only by
         * upgrade steps.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Statements run in order; if one throws, the rest are skipped and the exception stops
            // in the catch below.
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                db.execSQL(createTableNetRequestQueue);
                db.execSQL(createTableAudioDuration);
                db.execSQL(createTableTikTokNativePath);
                db.execSQL(createTableTikTokChallengeGroupId);
                db.execSQL(createTableTikTokChallengeTaskId);
            } catch (Exception e) {
                g.e(LOG_TAG, "create db exception " + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // The exception never reaches SQLiteOpenHelper, so newVersion is still recorded
                // and steps skipped after a failure are not retried on later opens.
                doOnUpgrade(db, oldVersion, newVersion);
            } catch (Exception e) {
                g.e(LOG_TAG, "onUpgrade " + oldVersion + " to " + newVersion + " exception: " + e);
            }
        }

        /**
         * Each block is an independent check on oldVersion, so an old database runs every later
         * step too. For example, oldVersion 50 runs the blocks for <55, <56, <51, <53, <54, <57,
         * <59 and <60, in that source order.
         */
        private void doOnUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                db.execSQL("DROP TABLE IF EXISTS detail");
                db.execSQL("DROP TABLE IF EXISTS article");
            }

            if (oldVersion < 11) {
                db.execSQL("DROP TABLE IF EXISTS category");
            }

            if (oldVersion < 12) {
                // No IF NOT EXISTS here; the step only runs for databases from before the city
                // table was added.
                db.execSQL(createTableCity);
            }

            if (oldVersion < 23) {
                // The create statement already includes the extra column, so databases below 23
                // skip the ALTER step further down.
                db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
            }

            if (oldVersion < 25) {
                // 删除所有文章、文集相关数据表
                db.execSQL("DROP TABLE IF EXISTS essay");
                db.execSQL("DROP TABLE IF EXISTS image");
                db.execSQL("DROP TABLE IF EXISTS essay_category");
                db.execSQL("DROP TABLE IF EXISTS image_category");
                db.execSQL("DROP TABLE IF EXISTS info_article");
                db.execSQL("DROP TABLE IF EXISTS info_essay");
                db.execSQL("DROP TABLE IF EXISTS info_detail");
                db.execSQL("DROP TABLE IF EXISTS info_category_list");
                db.execSQL("DROP TABLE IF EXISTS info_category_refresh");
                db.execSQL("DROP TABLE IF EXISTS info_entry");
                db.execSQL("DROP TABLE IF EXISTS info_group_entry");
                db.execSQL("DROP TABLE IF EXISTS info_city_entry");
                db.execSQL("DROP TABLE IF EXISTS tag_list");
            }

            // A database below 27 creates these tables here and then drops and recreates them in
            // the <47 block. For example, oldVersion 20 ends with empty, freshly created entry
            // tables.
            if (oldVersion < 27) {
                db.execSQL(createTableEntry);
                db.execSQL(createTableEntryGroupMeta);
                db.execSQL(createTableEntryGroup);
                db.execSQL(createTableMiscKV);

                String createTableItemActionV3 = "CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );";
                db.execSQL(createTableItemActionV3);
            }

            if (oldVersion < 29) {
                db.execSQL(createTableForumItem);
            }

            if (oldVersion < 31) {
                g.d(LOG_TAG, "upgrade v30");
                db.execSQL("DROP TABLE IF EXISTS v25_essay");
                db.execSQL("DROP TABLE IF EXISTS category_list");

                db.execSQL("DROP TABLE IF EXISTS item_action");
                // The primary key (item_id, group_item_id, action) keeps one row per action on an
                // item; the index on timestamp serves lookups by time.
                db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
                db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");

                db.execSQL("DROP TABLE IF EXISTS item_action_v3");
                String createTableItemActionV3 = "CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );";
                db.execSQL(createTableItemActionV3);
            }

            // Only databases from 23 to 32 already have an impression table without the extra
            // column.
            if (oldVersion >= 23 && oldVersion < 33) {
                try {
                    db.execSQL("alter table impression ADD COLUMN extra TEXT");
                } catch (Exception e) {
                    g.a(e);
                    // If the ALTER fails, the table is dropped and rebuilt with the full layout,
                    // so its existing rows are lost.
                    db.execSQL("drop table if exists impression");
                    db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                }
            }

            if (oldVersion < 35) {
                db.execSQL(createTableNetRequestQueue);
            }

            if (oldVersion < 37) {
                db.execSQL(createTableSubscribedVideoPgcUser);
            }

            // Versions below 22 are not covered by this drop step.
            if (oldVersion >= 22 && oldVersion < 45) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATE_LIST_META);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATE_ITEM);
            }

            // Rebuilds all three entry tables empty, whatever rows they held.
            if (oldVersion < 47) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRY);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRY_GROUP_META);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRY_GROUP);
                db.execSQL(createTableEntry);
                db.execSQL(createTableEntryGroupMeta);
                db.execSQL(createTableEntryGroup);
            }

            if (oldVersion < 48) {
                db.execSQL("DROP TABLE IF EXISTS follow_user");
                String createFollowUserTable = "CREATE TABLE follow_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id VARCHAR, self_user_id INTEGER NOT NULL DEFAULT 0, user_id INTEGER NOT NULL DEFAULT 0, is_following INTEGER NOT NULL DEFAULT 0 );";
                db.execSQL(createFollowUserTable);
            }

            if (oldVersion < 55) {
                db.execSQL("DROP TABLE IF EXISTS relation_schedule");
                String createRelationScheduleTable = "CREATE TABLE relation_schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id VARCHAR, self_user_id INTEGER NOT NULL DEFAULT 0, user_id INTEGER NOT NULL DEFAULT 0, _relationship INTEGER NOT NULL DEFAULT 0, _time INTEGER NOT NULL DEFAULT 0 );";
                db.execSQL(createRelationScheduleTable);
            }

            if (oldVersion < 56) {
                db.execSQL("DROP INDEX IF EXISTS  idx_post_detail_content");
            }

            // These steps are not in threshold order; blocks for 51, 53 and 54 run after those for
            // 55 and 56.
            if (oldVersion < 51) {
                db.execSQL("DROP INDEX IF EXISTS idx_article_mutable_field");
            }

            if (oldVersion < 53) {
                db.execSQL("DROP TABLE IF EXISTS article_mutable_fields");
                db.execSQL("DROP TABLE IF EXISTS v30_article");
            }

            if (oldVersion < 54) {
                db.execSQL("DROP INDEX IF EXISTS idx_article_mutable_field");
                db.execSQL("DROP INDEX IF EXISTS idx_stream");
                db.execSQL("DROP INDEX IF EXISTS idx_stream_rank");
                db.execSQL("DROP INDEX IF EXISTS idx_max_behot");
            }

            if (oldVersion < 57) {
                db.execSQL(createTableTikTokNativePath);
            }

            if (oldVersion < 59) {
                db.execSQL(createTableTikTokChallengeGroupId);
            }

            // Creates both tables for any database below 60.
            if (oldVersion < 60) {
                db.execSQL(createTableTikTokChallengeTaskId);
                db.execSQL(createTableAudioDuration);
            }

        }
    }

    /**
     * Queues the shrink code with DBHelper.class as its object, and returns without waiting for
     * the shrink itself.
     */
    public void tryShrinkLocalCacheInBackground() {
        queueOpOther(OP_CODE_SHRINK_DB, DBHelper.class);
    }
}
