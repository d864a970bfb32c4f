/*
 * Holds the table names, CREATE TABLE statements and column names for the app's SQLite schema, and
 * createTables runs each statement against a given database. Every statement uses IF NOT EXISTS,
 * so running createTables on a database that already has these tables leaves them and their rows
 * untouched. Tables are linked only through plain integer columns, with no declared foreign keys:
 * spread cards point to a spread through card_spread_id, saves point to a spread through
 * to_myspread, and divination cards point to a divination through to_divination. The column
 * constants repeat names written inside the CREATE strings, so renaming a column means changing
 * both places.
 */
package zennetro.mytarotcardsdeck.db

import android.database.sqlite.SQLiteDatabase

object SQLDatabaseQueries {

    const val CARDS_DESC_TABLE_NAME = "cards_description"
    /**
     * cardId is the primary key, so each card has at most one description row; description is NULL
     * unless an insert supplies it.
     */
    const val SQL_CREATE_TABLE_CARDS_DESCRIPTION = "CREATE TABLE IF NOT EXISTS $CARDS_DESC_TABLE_NAME (cardId INTEGER PRIMARY KEY, description TEXT DEFAULT NULL)"

    const val DAILY_CARDS_TABLE_NAME = "daily_cards"
    /**
     * notify defaults to 0 and last_update and cardId to NULL, so a new row needs only a title.
     */
    const val SQL_CREATE_DAILY_CARDS = "CREATE TABLE IF NOT EXISTS $DAILY_CARDS_TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, cardId INTEGER DEFAULT NULL, last_update INTEGER DEFAULT NULL, notify INTEGER DEFAULT 0)"

    const val TABLE_MY_SPREADS_NAME = "MySpreads"
    /**
     * Orientation defaults to 1; spread_uuid and both origin dimensions are NOT NULL, so every
     * insert must supply them.
     */
    const val CREATE_TABLE_MY_SPREADS = "CREATE TABLE IF NOT EXISTS $TABLE_MY_SPREADS_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, spread_title TEXT NOT NULL, spread_desc TEXT DEFAULT NULL, spread_portrait_orientation INTEGER DEFAULT 1, spread_uuid INTEGER NOT NULL, spread_origin_width INTEGER NOT NULL, spread_origin_height INTEGER NOT NULL)"
    const val TABLE_MY_SPREADS_SAVES_NAME = "MySpreadsSaving"
    /**
     * to_myspread may be NULL, so a saved spread need not point at any MySpreads row.
     */
    const val CREATE_TABLE_MY_SPREADS_SAVES = "CREATE TABLE IF NOT EXISTS $TABLE_MY_SPREADS_SAVES_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, to_myspread INTEGER DEFAULT NULL, spread_title TEXT NOT NULL, spread_portrait_orientation INTEGER DEFAULT 1, spread_origin_width INTEGER NOT NULL, spread_origin_height INTEGER NOT NULL)"
    const val TABLE_MY_SPREAD_CARDS_NAME = "SpreadCards"
    /**
     * Positions are REAL and rotation an INTEGER defaulting to 0; card_spread_id must be set on
     * every row.
     */
    const val CREATE_TABLE_MY_SPREAD_CARDS = "CREATE TABLE IF NOT EXISTS $TABLE_MY_SPREAD_CARDS_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_spread_id INTEGER NOT NULL, card_title TEXT DEFAULT NULL, card_position_x REAL NOT NULL, card_position_y REAL NOT NULL, card_rotation INTEGER DEFAULT 0)"
    const val TABLE_MY_SPREAD_SAVED_CARDS_NAME = "MySpreadSaveCards"
    /**
     * Same columns as SpreadCards plus card_saved_id defaulting to 0, which lets the shared
     * COLUMN_ constants below address both tables.
     */
    const val CREATE_TABLE_MY_SPREAD_SAVED_CARDS = "CREATE TABLE IF NOT EXISTS $TABLE_MY_SPREAD_SAVED_CARDS_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_spread_id INTEGER NOT NULL, card_title TEXT DEFAULT NULL, card_position_x REAL NOT NULL, card_position_y REAL NOT NULL, card_rotation INTEGER DEFAULT 0, card_saved_id INTEGER DEFAULT 0)"

    const val DIVINATIONS_TABLE = "divinations"
    const val SQL_CREATE_TABLE_DIVINATIONS = "CREATE TABLE IF NOT EXISTS $DIVINATIONS_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, date_millis INTEGER NOT NULL, spread_origin_width INTEGER NOT NULL, spread_origin_height INTEGER NOT NULL)"
    const val DIVINATIONS_CARDS_TABLE = "divination_cards"
    /**
     * to_divination holds a divinations _id; deleting a divination does not remove its cards,
     * since no foreign key is declared.
     */
    const val SQL_CREATE_TABLE_DIVINATION_CARDS = "CREATE TABLE IF NOT EXISTS $DIVINATIONS_CARDS_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, to_divination INTEGER NOT NULL, card_int INTEGER NOT NULL, card_x REAL NOT NULL, card_y REAL NOT NULL, card_rotation INTEGER DEFAULT 0)"

    const val TABLE_STATS_TITLE = "statistic"
    /**
     * Nothing makes date and card unique together, so the same card can be recorded many times on
     * one date.
     */
    const val TABLE_STATS_CREATE_QUERY = "CREATE TABLE IF NOT EXISTS $TABLE_STATS_TITLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER NOT NULL, card INTEGER NOT NULL)"

    /**
     * COLUMN_CARD_TO_SPREAD through COLUMN_CARD_TITLE name columns found in both SpreadCards and
     * MySpreadSaveCards.
     */
    const val COLUMN_CARD_TO_SPREAD = "card_spread_id"
    const val COLUMN_SAVES_TO_MYSPREAD = "to_myspread"
    const val COLUMN_SAVED_IMAGE = "card_saved_id"
    const val COLUMN_CARD_X = "card_position_x"
    const val COLUMN_CARD_Y = "card_position_y"
    const val COLUMN_CARD_ROTATION = "card_rotation"
    const val COLUMN_CARD_TITLE = "card_title"
    const val COLUMN_MY_SPREAD_UUID = "spread_uuid"
    const val COLUMN_MY_SPREAD_TITLE = "spread_title"
    const val COLUMN_MY_SPREAD_DESC = "spread_desc"
    const val COLUMN_MY_SPREAD_ORIENTATION = "spread_portrait_orientation"
    const val COLUMN_MY_SPREAD_ORIGIN_WIDTH = "spread_origin_width"
    const val COLUMN_MY_SPREAD_ORIGIN_HEIGHT = "spread_origin_height"

    const val STATS_COLUMN_DATE = "date"
    const val STATS_COLUMN_CARD_ID = "card"

    /**
     * Order is free because no table references another through a constraint; each execSQL runs on
     * its own.
     */
    fun createTables(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_MY_SPREADS)
        db.execSQL(CREATE_TABLE_MY_SPREAD_CARDS)

        db.execSQL(CREATE_TABLE_MY_SPREADS_SAVES)
        db.execSQL(CREATE_TABLE_MY_SPREAD_SAVED_CARDS)

        db.execSQL(SQL_CREATE_TABLE_DIVINATIONS)
        db.execSQL(SQL_CREATE_TABLE_DIVINATION_CARDS)

        db.execSQL(SQL_CREATE_TABLE_CARDS_DESCRIPTION)
        db.execSQL(SQL_CREATE_DAILY_CARDS)

        db.execSQL(TABLE_STATS_CREATE_QUERY)
    }
}
