/*
 * Maps DealEntity objects to rows of the DEAL_ENTITY SQLite table for greenDAO's AbstractDao. The
 * table has twelve columns, and four things must agree on their order: the Properties ordinals,
 * the CREATE TABLE column list, the bind indices in bindValues (ordinal + 1) and the cursor
 * offsets in readEntity. bindValues turns an entity into statement parameters for writes. readKey
 * and both readEntity methods turn a cursor row back into a key or an entity. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity, so later getKey calls and
 * updates find the row.
 */
package id.co.dranoto.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DEAL_ENTITY".
 */
public class DealEntityDao extends AbstractDao<DealEntity, Long> {

    /**
     * Table name, matching the quoted name used in createTable, dropTable and every generated
     * statement.
     */
    public static final String TABLENAME = "DEAL_ENTITY";

    /**
     * Properties of entity DealEntity. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table, the second the Java type, and
         * the fourth marks the primary key; only Id has true, and it is stored in the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Deal_sale_price = new Property(2, Integer.class, "deal_sale_price", false, "DEAL_SALE_PRICE");
        public final static Property Deal_real_price = new Property(3, Integer.class, "deal_real_price", false, "DEAL_REAL_PRICE");
        public final static Property Main_image = new Property(4, String.class, "main_image", false, "MAIN_IMAGE");
        public final static Property Detail = new Property(5, String.class, "detail", false, "DETAIL");
        public final static Property Brief_introduction = new Property(6, String.class, "brief_introduction", false, "BRIEF_INTRODUCTION");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        /**
         * Weight is a Float in Java but a REAL column, so bindValues widens it to double and
         * readEntity narrows it back with getFloat.
         */
        public final static Property Weight = new Property(8, Float.class, "weight", false, "WEIGHT");
        /**
         * Child_called is a Boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property Child_called = new Property(9, Boolean.class, "child_called", false, "CHILD_CALLED");
        public final static Property Quantity = new Property(10, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Category_id = new Property(11, Integer.class, "category_id", false, "CATEGORY_ID");
    };

    public DealEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session as well as the config so the base DAO knows the session it belongs to.
     */
    public DealEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Prefix inserted before the table name; it is empty when ifNotExists is false, so
        // creating an existing table then fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" makes the id an alias of SQLite's rowid, so inserting with a
        // null id lets SQLite assign one. No column is NOT NULL, so every field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEAL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"DEAL_SALE_PRICE\" INTEGER ," + // 2: deal_sale_price
                "\"DEAL_REAL_PRICE\" INTEGER ," + // 3: deal_real_price
                "\"MAIN_IMAGE\" TEXT ," + // 4: main_image
                "\"DETAIL\" TEXT ," + // 5: detail
                "\"BRIEF_INTRODUCTION\" TEXT ," + // 6: brief_introduction
                "\"TYPE\" TEXT ," + // 7: type
                "\"WEIGHT\" REAL ," + // 8: weight
                "\"CHILD_CALLED\" INTEGER ," + // 9: child_called
                "\"QUANTITY\" INTEGER ," + // 10: quantity
                "\"CATEGORY_ID\" INTEGER );"); // 11: category_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error rather than doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEAL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DealEntity entity) {
        // The statement is reused across entities, and a null field below is simply not bound.
        // Clearing first resets every parameter to NULL, so a null field is written as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each field binds at its Property ordinal + 1; for
            // example, Title has ordinal 1 and binds at index 2.
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Integer deal_sale_price = entity.getDeal_sale_price();
        if (deal_sale_price != null) {
            stmt.bindLong(3, deal_sale_price);
        }

        Integer deal_real_price = entity.getDeal_real_price();
        if (deal_real_price != null) {
            stmt.bindLong(4, deal_real_price);
        }

        String main_image = entity.getMain_image();
        if (main_image != null) {
            stmt.bindString(5, main_image);
        }

        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(6, detail);
        }

        String brief_introduction = entity.getBrief_introduction();
        if (brief_introduction != null) {
            stmt.bindString(7, brief_introduction);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }

        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(9, weight);
        }

        Boolean child_called = entity.getChild_called();
        if (child_called != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(10, child_called ? 1L: 0L);
        }

        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(11, quantity);
        }

        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(12, category_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code reads
        // rows whose columns do not start at 0. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DealEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twelve consecutive columns starting at offset, in constructor
        // order. Each column is checked with isNull first, so SQL NULL becomes Java null rather
        // than whatever getInt or getString would return for it.
        DealEntity entity = new DealEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // deal_sale_price
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deal_real_price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // main_image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // brief_introduction
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // weight
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // child_called
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // quantity
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // category_id
        );
        // For example, a row with CHILD_CALLED = 1 and WEIGHT = NULL yields child_called true and
        // weight null.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DealEntity entity, int offset) {
        // Same column mapping as the other readEntity, but it overwrites every field of an
        // existing entity, including setting fields to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeal_sale_price(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDeal_real_price(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMain_image(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrief_introduction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeight(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setChild_called(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setQuantity(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCategory_id(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(DealEntity entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the new primary key.
        // It is written into the entity so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DealEntity entity) {
        // A null entity gives a null key instead of throwing; an entity that has not been inserted
        // also gives null, since its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO's update methods be used on this entity type.
        return true;
    }

}
