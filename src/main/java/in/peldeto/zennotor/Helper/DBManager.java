/*
 * Wraps the cart database with write operations for two tables: cart rows and the add-on
 * (attribute) rows tied to them. open() must come first, because it creates the helper and the
 * writable database that every other method uses; until then both fields are null. Add-ons go
 * through a two-step flow. insert_atr stores a row as pending, with MAIN_ID "0" and FLAG 'd'. Then
 * update with key 2 attaches all pending rows for a menu item to a cart row, and
 * deleteitem_atritem clears any left pending.
 */
package in.peldeto.zennotor.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

    /**
     * Set only by open(); close() delegates to it, so calling close() before open() fails on null.
     */
    public DatabaseHelper databaseHelper;

    public Context context;
    public SQLiteDatabase database;

    public DBManager(Context c) {
        context = c;
    }

    public void close() {
        databaseHelper.close();
    }

    /**
     * Empties both tables whatever the key is; the row ids themselves come from AUTOINCREMENT
     * columns.
     */
    public void deleteall_data(int key) {
        database.delete(DatabaseHelper.TABLE_NAME, null, null);
        database.delete(DatabaseHelper.TABLE_NAME2, null, null);
    }

    /**
     * id is the cart row's _id. Key 1 also removes the attribute rows linked to it by MAIN_ID. Key
     * 2 removes only the cart row. Key 3 takes an add-on's id and removes its pending ('d') row.
     * Any other key does nothing.
     */
    public void deleteitem(String id, int key) {
        if (key == 1) {
            database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.ID + " = ?", new String[]{String.valueOf(id)});
            database.delete(DatabaseHelper.TABLE_NAME2, DatabaseHelper.MAIN_ID + " = ?", new String[]{String.valueOf(id)});
        } else if (key == 2) {
            database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper.ID + " = ?", new String[]{String.valueOf(id)});
        } else if (key == 3) {
            database.delete(DatabaseHelper.TABLE_NAME2, DatabaseHelper.ITEM_ID + " = ? AND " + DatabaseHelper.FLAG + " = ?", new String[]{String.valueOf(id), "d"});
        }
    }

    /**
     * With key 1, removes attribute rows still flagged 'd', that is, ones never attached to a cart
     * row. Any other key does nothing.
     */
    public void deleteitem_atritem(int key) {
        if (key == 1) {
            database.delete(DatabaseHelper.TABLE_NAME2, DatabaseHelper.FLAG + " = 'd'", null);
        }
    }

    /**
     * Only key 1 writes; any other key builds the values and discards them. The row gets a new
     * AUTOINCREMENT _id, which callers use as the cart row id elsewhere.
     */
    public void insert(String icon, String id, String name, String price, int quanty, String total, String rid, String rname, int key) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.ITEM_ID, id);
        contentValue.put(DatabaseHelper.ITEM_NAME, name);
        contentValue.put(DatabaseHelper.ITEM_PRICE, price);
        contentValue.put(DatabaseHelper.ITEM_ICON, icon);
        contentValue.put(DatabaseHelper.ITEM_QUANTY, quanty);
        contentValue.put(DatabaseHelper.TOTAL_PRICE, total);
        contentValue.put(DatabaseHelper.RES_ID, rid);
        contentValue.put(DatabaseHelper.RES_NAME, rname);
        if (key == 1) {
            database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
        }
    }

    /**
     * Key 1 stores the add-on as pending, unattached to any cart row. It stays pending until
     * update(..., 2) links it, or until deleteitem_atritem / deleteitem key 3 removes it.
     */
    public void insert_atr(String menu_id, String id, String name, String price, int key) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(DatabaseHelper.ITEM_ID, id);
        contentValue.put(DatabaseHelper.ITEM_NAME, name);
        contentValue.put(DatabaseHelper.ITEM_PRICE, price);
        contentValue.put(DatabaseHelper.MENU_ID, menu_id);
        contentValue.put(DatabaseHelper.MAIN_ID, "0");
        contentValue.put(DatabaseHelper.FLAG, "d");
        if (key == 1) {
            database.insert(DatabaseHelper.TABLE_NAME2, null, contentValue);
        }
    }

    /**
     * Each call builds a new helper and replaces the fields, so the previous helper stays open
     * unless close() was called first.
     */
    public DBManager open() throws SQLException {
        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * Key 1 changes the quantity and total of the cart row whose _id is newid. Key 2 attaches
     * pending rows: for example, two 'd' rows with menu_id 7 get MAIN_ID set to newid and FLAG
     * 'c'. Rows already attached to another cart row are left untouched by the MAIN_ID=0
     * condition. Any other key does nothing.
     */
    public void update(String newid, String newquanty, String new_total, String menuid, int key) {
        ContentValues contentValues = new ContentValues();
        if (key == 1) {
            contentValues.put(DatabaseHelper.ITEM_QUANTY, newquanty);
            contentValues.put(DatabaseHelper.TOTAL_PRICE, new_total);
            database.update(DatabaseHelper.TABLE_NAME, contentValues, DatabaseHelper.ID + " = ?", new String[]{String.valueOf(newid)});
        } else if (key == 2) {
            contentValues.put(DatabaseHelper.MAIN_ID, newid);
            contentValues.put(DatabaseHelper.FLAG, "c");
            database.update(DatabaseHelper.TABLE_NAME2, contentValues, DatabaseHelper.MENU_ID + " = ? AND " + DatabaseHelper.MAIN_ID + "=0 AND " + DatabaseHelper.FLAG + "='d'", new String[]{String.valueOf(menuid)});
        }
    }
}
