/*
 * Supplies the concrete Room database for FeedBackDataBase. It builds the SQLite open helper whose
 * callbacks create, drop, validate and open the feedback schema, registers that table with the
 * invalidation tracker, and lazily creates a single FeedbackDao. Room calls createOpenHelper and
 * createInvalidationTracker while the database is initialised. onOpen then stores the live
 * connection in mDatabase for later use by the DAO and clearAllTables.
 */
package com.gallarix.feed.db.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class FeedBackDataBase_Impl extends FeedBackDataBase {
  private volatile FeedbackDao _feedbackDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. The two hash strings go to
    // RoomOpenHelper, which checks them against the hash stored in room_master_table when the file
    // is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns mirror FeedbackInfo: String fields become nullable TEXT, the two int fields
        // become INTEGER NOT NULL, and id is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feedback` (`uuid` TEXT, `pub_date` TEXT, `app_key` TEXT, `content` TEXT, `avatar_url` TEXT, `type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `image_url` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash under the fixed row id 42; INSERT OR REPLACE keeps a
        // single row however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"34153b342e9ca82d3801dbd1e73effd7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `feedback`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (FeedBackDataBase_Impl.this.mCallbacks != null) {
          int _size = FeedBackDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            FeedBackDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the registered callbacks get
        // onOpen, so code in those callbacks already finds the connection in place.
        FeedBackDataBase_Impl.this.mDatabase = _db;
        FeedBackDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (FeedBackDataBase_Impl.this.mCallbacks != null) {
          int _size = FeedBackDataBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            FeedBackDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFeedback = new HashMap<String, TableInfo.Column>(8);
        _columnsFeedback.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsFeedback.put("pub_date", new TableInfo.Column("pub_date", "TEXT", false, 0));
        _columnsFeedback.put("app_key", new TableInfo.Column("app_key", "TEXT", false, 0));
        _columnsFeedback.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsFeedback.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0));
        _columnsFeedback.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFeedback.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedback = new TableInfo("feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
        // Builds the expected shape of the feedback table and compares it with the table actually
        // on disk. Any difference in a column's type, nullability or primary-key position, or any
        // extra foreign keys or indices, throws.
        final TableInfo _existingFeedback = TableInfo.read(_db, "feedback");
        if (! _infoFeedback.equals(_existingFeedback)) {
          throw new IllegalStateException("Migration didn't properly handle feedback(com.gallarix.feed.entities.FeedbackInfo).\n"
                  + " Expected:\n" + _infoFeedback + "\n"
                  + " Found:\n" + _existingFeedback);
        }
      }
    }, "34153b342e9ca82d3801dbd1e73effd7", "637e6b03b43619ca6faa8ee83eaf8b99");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "feedback");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `feedback`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the deletions into the main
      // file. VACUUM runs only when no outer transaction is still open, because SQLite refuses
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FeedbackDao feedbackDao() {
    // Lazy double-checked creation: the volatile field gives a lock-free fast path, and the check
    // under the lock ensures only one FeedbackDao_Impl is built.
    if (_feedbackDao != null) {
      return _feedbackDao;
    } else {
      synchronized(this) {
        if(_feedbackDao == null) {
          _feedbackDao = new FeedbackDao_Impl(this);
        }
        return _feedbackDao;
      }
    }
  }
}
