package com.zenlanor.security.databases.junk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zenlanor.security.junk.JunkBase;
import com.zenlanor.security.process.ProcessModel;

import java.util.List;

/**
 * Writes the junk items' checked states, one at a time or a whole list on a background thread.
 */
public class JunkCheckedDaoImpl {

    /** Message what: write each item of the list in obj, under the type in arg1. */
    public static final int MSG_WRITE_LIST = 3;

    private static JunkCheckedDaoImpl sIns;

    private Handler mWriteHandler;

    private JunkCheckedDaoImpl() {
        HandlerThread thread = new HandlerThread("junk_checked_writer");
        thread.start();
        mWriteHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WRITE_LIST) {
                    for (Object item : (List<?>) msg.obj) {
                        write(String.valueOf(msg.arg1), item, ((JunkBase) item).isChecked());
                    }
                }
            }
        };
    }

    public static synchronized JunkCheckedDaoImpl getIns(Context context) {
        if (sIns == null) {
            sIns = new JunkCheckedDaoImpl();
        }
        return sIns;
    }

    public Handler getWriteableHandler() {
        return mWriteHandler;
    }

    /**
     * Stores the item's checked state under its class name; true when written.
     */
    public boolean checkedItem(Object obj, boolean checked) {
        return write(obj.getClass().getSimpleName(), obj, checked);
    }

    private boolean write(String type, Object item, boolean checked) {
        ContentValues values = new ContentValues();
        values.put(JunkCheckDBHelper.TYPE, type);
        values.put(JunkCheckDBHelper.ITEM, item instanceof ProcessModel ? ((ProcessModel) item).getPkgName()
                : item.toString());
        values.put(JunkCheckDBHelper.CHECKED, checked ? 1 : 0);
        return JunkCheckedDatabaseManager.getInstance().openDatabase().insertWithOnConflict(
                JunkCheckDBHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
