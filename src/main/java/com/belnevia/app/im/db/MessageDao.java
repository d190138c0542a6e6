/*
 * Reads and writes BelneviaMessage rows through DatabaseManager's shared database, which
 * DatabaseManager.init must have opened. Fields map one to one to columns, with _id becoming the
 * message id. Each call fetches the writable database again, so no state is kept here beyond the
 * singleton.
 */
package com.belnevia.app.im.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.belnevia.app.im.entity.BelneviaMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Locally stored home messages (express notices and sign-for messages); the row id is BelneviaMessage.id.
 */
public class MessageDao {

	private static MessageDao sInstance;

	public static synchronized MessageDao getInstance() {
		if (sInstance == null) {
			sInstance = new MessageDao();
		}
		return sInstance;
	}

	public void add(BelneviaMessage message) {
		ContentValues values = new ContentValues();
		values.put("title", message.title);
		values.put("content", message.content);
		values.put("thumbUrl", message.thumbUrl);
		values.put("imgUrl", message.imgUrl);
		values.put("actionUrl", message.actionUrl);
		values.put("type", message.type);
		// insert returns the new row id, or -1 on failure, and that value is written into
		// message.id.
		message.id = DatabaseManager.getDatabase().insert(DatabaseManager.TABLE_MESSAGE, null, values);
	}

	/**
	 * @return all stored messages, newest first
	 */
	public List<BelneviaMessage> queryAllByIdDesc() {
		List<BelneviaMessage> messages = new ArrayList<>();
		// The column order of this projection matches the indexes 0 to 6 read below; changing one
		// means changing the other.
		Cursor cursor = DatabaseManager.getDatabase().query(DatabaseManager.TABLE_MESSAGE,
				new String[]{"_id", "title", "content", "thumbUrl", "imgUrl", "actionUrl", "type"},
				null, null, null, null, "_id DESC");
		// The finally closes the cursor even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				BelneviaMessage message = new BelneviaMessage();
				message.id = cursor.getLong(0);
				message.title = cursor.getString(1);
				message.content = cursor.getString(2);
				message.thumbUrl = cursor.getString(3);
				message.imgUrl = cursor.getString(4);
				message.actionUrl = cursor.getString(5);
				message.type = cursor.getString(6);
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	public void delte(BelneviaMessage message) {
		// Deletes by id only, so the message must carry the id set by add or queryAllByIdDesc.
		DatabaseManager.getDatabase().delete(DatabaseManager.TABLE_MESSAGE, "_id = ?", new String[]{String.valueOf(message.id)});
	}

	public void deleteAllMessage() {
		DatabaseManager.getDatabase().delete(DatabaseManager.TABLE_MESSAGE, null, null);
	}
}
