package com.gallarix.feed.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.gallarix.feed.entities.FeedbackInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDao_Impl implements FeedbackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFeedbackInfo;

  public FeedbackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedbackInfo = new EntityInsertionAdapter<FeedbackInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `feedback`(`uuid`,`pub_date`,`app_key`,`content`,`avatar_url`,`type`,`id`,`image_url`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedbackInfo value) {
        bindText(stmt, 1, value.uuid);
        bindText(stmt, 2, value.pub_date);
        bindText(stmt, 3, value.app_key);
        bindText(stmt, 4, value.content);
        bindText(stmt, 5, value.avatar_url);
        stmt.bindLong(6, value.type);
        stmt.bindLong(7, value.id);
        bindText(stmt, 8, value.image_url);
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(List<FeedbackInfo> infos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedbackInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FeedbackInfo> getAll() {
    final String _sql = "SELECT * FROM feedback ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfPubDate = _cursor.getColumnIndexOrThrow("pub_date");
      final int _cursorIndexOfAppKey = _cursor.getColumnIndexOrThrow("app_key");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final List<FeedbackInfo> _result = new ArrayList<FeedbackInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeedbackInfo _item = new FeedbackInfo();
        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        _item.pub_date = _cursor.getString(_cursorIndexOfPubDate);
        _item.app_key = _cursor.getString(_cursorIndexOfAppKey);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.avatar_url = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.image_url = _cursor.getString(_cursorIndexOfImageUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
