/*
 * Keeps the members of the tree being shown in one SQLite table keyed by memberId, and answers the
 * tree view's lookups of parents, spouse, children and siblings. save upserts rows inside one
 * transaction, and the finders treat null, empty and "0" ids as no relative, giving null or an
 * empty list. Every query reads the same nine columns that query() maps back onto FamilyBean by
 * position. The database handle is opened lazily by getDB and dropped by closeDB.
 */
package com.pellevel.hongapp.familytree.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellevel.hongapp.familytree.model.FamilyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 家谱成员本地缓存：保存当前显示的家谱树的成员，供家谱树按 id 查找亲属。
 * 每个实例自己打开数据库，closeDB 之后新建的实例照常可用。
 */
public class FamilyDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "family_tree.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "family_member";

    /**
     * This order is the index order query() reads by (0 = memberId through 8 = birthday), so
     * changing it means changing those getString and getInt indices too.
     */
    private static final String COLUMNS = "memberId, memberName, fatherId, motherId, spouseId, sex, avatar, is_die, birthday";

    private SQLiteDatabase db;

    public FamilyDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "memberId TEXT PRIMARY KEY, "
                + "memberName TEXT, "
                + "fatherId TEXT, "
                + "motherId TEXT, "
                + "spouseId TEXT, "
                + "sex INTEGER, "
                + "avatar TEXT, "
                + "is_die INTEGER, "
                + "birthday TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With DB_VERSION at 1 this only runs once the version is raised, and then it drops every
        // cached member instead of migrating rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private SQLiteDatabase getDB() {
        // Reopens after closeDB or after the handle was closed elsewhere, which is what lets a
        // helper be used again once closed.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * 清空所有成员
     */
    public void deleteAll() {
        getDB().delete(TABLE, null, null);
    }

    /**
     * 保存成员列表（同 id 的覆盖）
     */
    public void save(List<FamilyBean> list) {
        if (list == null) {
            return;
        }
        SQLiteDatabase database = getDB();
        database.beginTransaction();
        try {
            for (FamilyBean bean : list) {
                // Rows without an id are skipped because memberId is the primary key; with REPLACE
                // below a repeated id overwrites the earlier row, so the last occurrence in the
                // list wins.
                if (bean == null || bean.getMemberId() == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("memberId", bean.getMemberId());
                values.put("memberName", bean.getMemberName());
                values.put("fatherId", bean.getFatherId());
                values.put("motherId", bean.getMotherId());
                values.put("spouseId", bean.getSpouseId());
                values.put("sex", bean.getSex());
                values.put("avatar", bean.getAvatar());
                values.put("is_die", bean.getIsDie());
                values.put("birthday", bean.getBirthday());
                database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark endTransaction rolls back, so an exception partway through the
            // list leaves none of this call's rows saved.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 按成员 id 查找，没有时返回 null
     */
    public FamilyBean findFamilyById(String memberId) {
        if (!hasId(memberId)) {
            return null;
        }
        List<FamilyBean> list = query("memberId = ?", new String[]{memberId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 查找父亲或母亲是这两人之一的成员（子女）；spouseId 可为空
     */
    public List<FamilyBean> findChildren(String memberId, String spouseId) {
        if (!hasId(memberId)) {
            return new ArrayList<>();
        }
        // Without a spouse the member's own id fills both placeholders so the IN lists keep two
        // slots; e.g. memberId "7" and no spouse gives fatherId IN ("7","7") OR motherId IN
        // ("7","7").
        String other = hasId(spouseId) ? spouseId : memberId;
        return query("fatherId IN (?, ?) OR motherId IN (?, ?)",
                new String[]{memberId, other, memberId, other});
    }

    /**
     * 查找与该成员同父或同母的其他成员（兄弟姐妹）
     */
    public List<FamilyBean> findSiblings(FamilyBean family) {
        String fatherId = hasId(family.getFatherId()) ? family.getFatherId() : null;
        String motherId = hasId(family.getMotherId()) ? family.getMotherId() : null;
        if (fatherId == null && motherId == null) {
            return new ArrayList<>();
        }
        // A missing parent borrows the other's id so one query form serves all cases; e.g. father
        // "3" and mother "" gives fatherId = "3" OR motherId = "3", which also matches a member
        // recorded with "3" as mother.
        if (fatherId == null) {
            fatherId = motherId;
        }
        if (motherId == null) {
            motherId = fatherId;
        }
        return query("memberId <> ? AND (fatherId = ? OR motherId = ?)",
                new String[]{family.getMemberId(), fatherId, motherId});
    }

    private List<FamilyBean> query(String selection, String[] args) {
        List<FamilyBean> list = new ArrayList<>();
        Cursor cursor = getDB().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE
                + " WHERE " + selection + " ORDER BY rowid", args);
        try {
            while (cursor.moveToNext()) {
                FamilyBean bean = new FamilyBean();
                bean.setMemberId(cursor.getString(0));
                bean.setMemberName(cursor.getString(1));
                bean.setFatherId(cursor.getString(2));
                bean.setMotherId(cursor.getString(3));
                bean.setSpouseId(cursor.getString(4));
                bean.setSex(cursor.getInt(5));
                bean.setAvatar(cursor.getString(6));
                bean.setIsDie(cursor.getInt(7));
                bean.setBirthday(cursor.getString(8));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        // Cleared even when the handle was already closed so getDB opens a new one; close() then
        // releases the database the helper itself holds.
        db = null;
        close();
    }

    /**
     * 空串或 "0" 表示没有该亲属
     */
    private static boolean hasId(String id) {
        return id != null && id.length() > 0 && !"0".equals(id);
    }
}
