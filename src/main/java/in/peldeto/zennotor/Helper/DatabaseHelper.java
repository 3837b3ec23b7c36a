/*
 * Creates and opens the SQLite cart database and provides read-only queries over its two tables as
 * Cursors. CART holds one row per item with quantity and total. CART_DETAILS holds add-on rows
 * that point to a CART row through MAIN_ID and carry a FLAG: 'd' while pending, 'c' once attached.
 * Most queries choose their SQL by an int key. Callers own each returned Cursor and must close it.
 */
package in.peldeto.zennotor.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, and onUpgrade drops both
     * tables, so every stored cart row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "CARTITEM.DB";
    public static final String TABLE_NAME = "CART";
    public static final String TABLE_NAME2 = "CART_DETAILS";


    public static final String ID = "_id";
    public static final String ITEM_ID = "_item_id";
    public static final String ITEM_NAME = "_item_name";
    public static final String ITEM_PRICE = "_item_price";
    public static final String ITEM_ICON = "_item_icon";
    public static final String ITEM_QUANTY = "_item_quanty";
    public static final String TOTAL_PRICE = "_total_price";
    public static final String RES_ID = "_r_id";
    public static final String RES_NAME = "_r_name";
    /**
     * Holds the CART _id that an add-on row belongs to; "0" means not yet attached.
     */
    public static final String MAIN_ID = "_main_id";
    public static final String FLAG = "_flag";
    public static final String MENU_ID = "_menu_id";

    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Opening here runs onCreate on first use, so the tables exist before any query method is
        // called.
        this.database = this.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes a repeated call harmless. TOTAL_PRICE is numeric, so SUM over it
        // works directly.
        String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ITEM_ID + " TEXT NOT NULL, "
                + ITEM_NAME + " TEXT NOT NULL, "
                + ITEM_PRICE + " TEXT NOT NULL, "
                + ITEM_ICON + " TEXT NOT NULL, "
                + ITEM_QUANTY + " INTEGER NOT NULL, "
                + TOTAL_PRICE + " FLOAT NOT NULL, "
                + RES_ID + "  INTEGER NOT NULL , "
                + RES_NAME + "  TEXT NOT NULL " + ");";


        // Prices are stored as TEXT; SQLite's SUM converts numeric-looking text, so sums over
        // ITEM_PRICE still add up.
        String CREATE_TABLE2 = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME2 + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ITEM_ID + " TEXT NOT NULL, "
                + ITEM_NAME + " TEXT NOT NULL,"
                + ITEM_PRICE + " TEXT NOT NULL, "
                + MAIN_ID + " TEXT NOT NULL, "
                + FLAG + " FLOAT NOT NULL, "
                + MENU_ID + "  INTEGER NOT NULL " + ");";

        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE2);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table if exist
        String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        // Both tables are dropped before onCreate recreates them with the current layout.
        db.execSQL(DROP_TABLE);
        String DROP_TABLE2 = "DROP TABLE IF EXISTS " + TABLE_NAME2;
        db.execSQL(DROP_TABLE2);
        onCreate(db);

    }

    /**
     * Always returns one row. itemid is NULL when the table is empty. Key 1 reads CART, and every
     * other key reads CART_DETAILS.
     */
    public Cursor getLastId(int key) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("SELECT MAX(_id)  as itemid FROM " + TABLE_NAME, null);
        } else if (key == 2) {
            cursor = database.rawQuery("SELECT MAX(_id)  as itemid FROM " + TABLE_NAME2, null);
        } else {
            cursor = database.rawQuery("SELECT MAX(_id)  as itemid FROM " + TABLE_NAME2, null);
        }
        return cursor;
    }

    /**
     * Key 2 returns add-on rows whose FLAG is not 'd', that is, attached ones; any other key
     * returns all cart rows.
     */
    public Cursor getAllDatafinal(int key) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " ", null);
        } else if (key == 2) {
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME2 + " where " + FLAG + "!='d'", null);
        } else {
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " ", null);
        }
        return cursor;
    }

    /**
     * Both branches run the same query, so the key has no effect. It returns the names of add-ons
     * attached to cart row id.
     */
    public Cursor getAllDatacallbyid_attr(String id, int key) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("SELECT " + ITEM_NAME + " FROM " + TABLE_NAME2 + " where " + MAIN_ID + "=?", new String[]{String.valueOf(id)});
        } else {
            cursor = database.rawQuery("SELECT " + ITEM_NAME + " FROM " + TABLE_NAME2 + " where " + MAIN_ID + "=?", new String[]{String.valueOf(id)});
        }
        return cursor;
    }

    /**
     * COUNT always gives one row, with 0 when nothing matches. Key 1 counts all cart rows, key 2
     * counts add-ons attached to cart row id, and any other key gives 1 or 0 for whether that cart
     * _id exists.
     */
    public Cursor get_total_item(int key, String id) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("select COUNT(" + ID + ") AS Totalcount from " + TABLE_NAME, null);
        } else if (key == 2) {
            cursor = database.rawQuery("select COUNT(" + ID + ") AS Totalcount from " + TABLE_NAME2 +" WHERE "+ MAIN_ID + "=?", new String[]{String.valueOf(id)});
        } else if (key == 3) {
            cursor = database.rawQuery("select COUNT(" + ID + ") AS Totalcount from " + TABLE_NAME + " WHERE " + ID + "=?", new String[]{String.valueOf(id)});
        } else {
            cursor = database.rawQuery("select COUNT(" + ID + ") AS Totalcount from " + TABLE_NAME + " WHERE " + ID + "=?", new String[]{String.valueOf(id)});
        }
        return cursor;
    }

    /**
     * Sums pending add-on prices for one menu item before they are attached; for example, pending
     * prices 10 and 15 give a total_amount of 25. With no pending rows the sum is NULL, not 0. The
     * key does not change the query.
     */
    public Cursor get_atr_total_before(String menuid, int key) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("SELECT SUM(" + ITEM_PRICE + ")  as total_amount FROM " + TABLE_NAME2 + " WHERE " + FLAG + "='d' AND " + MENU_ID + "=?", new String[]{String.valueOf(menuid)});
        } else {
            cursor = database.rawQuery("SELECT SUM(" + ITEM_PRICE + ")  as total_amount FROM " + TABLE_NAME2 + " WHERE " + FLAG + "='d' AND " + MENU_ID + "=?", new String[]{String.valueOf(menuid)});
        }
        return cursor;
    }

    /**
     * Key 1 totals every cart row's TOTAL_PRICE. Any other key sums the attached add-on prices of
     * cart row id. Both give NULL when no rows match.
     */
    public Cursor getCounttotal(int key, String id) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("SELECT SUM(" + TOTAL_PRICE + ")  as Total FROM " + TABLE_NAME, null);
        } else if (key == 2) {
            cursor = database.rawQuery("SELECT SUM(" + ITEM_PRICE + ")  as Total FROM " + TABLE_NAME2 + " WHERE " + FLAG + "='c' AND " + MAIN_ID + "=?", new String[]{String.valueOf(id)});
        } else {
            cursor = database.rawQuery("SELECT SUM(" + ITEM_PRICE + ")  as Total FROM " + TABLE_NAME2 + " WHERE " + FLAG + "='c' AND " + MAIN_ID + "=?", new String[]{String.valueOf(id)});
        }
        return cursor;
    }

    /**
     * Looks up cart rows by item id. Key 1 counts them, key 2 returns their quantities, and any
     * other key returns their _id values; keys 2 and others give one row per match.
     */
    public Cursor get_check_present_item(int key, String item_id) {
        Cursor cursor = null;
        if (key == 1) {
            cursor = database.rawQuery("SELECT COUNT(" + ID + ") AS Totalcount FROM " + TABLE_NAME + " where " + ITEM_ID + "=?", new String[]{String.valueOf(item_id)});
        } else if (key == 2) {
            cursor = database.rawQuery("SELECT " + ITEM_QUANTY + " FROM " + TABLE_NAME + " where " + ITEM_ID + "=?", new String[]{String.valueOf(item_id)});
        } else {
            cursor = database.rawQuery("SELECT " + ID + " FROM " + TABLE_NAME + " where " + ITEM_ID + "=?", new String[]{String.valueOf(item_id)});
        }
        return cursor;
    }


}
