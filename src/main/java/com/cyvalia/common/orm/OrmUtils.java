/*
 * Generator-side helper that builds a greenDAO schema with five small tables and writes the
 * generated entity and DAO sources to disk. creatAnyTable is the entry point: it creates the
 * schema, has addUserCreatTable add each table, then runs DaoGenerator over it. Each table has an
 * id column and one string column.
 */
package com.cyvalia.common.orm;

import com.cyvalia.common.utils.AppUtils;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class OrmUtils {

    /**
     * 创建数据库
     */
    public static void creatAnyTable() {
        // The schema version follows the app version code. Generated classes go into package
        // "com.cyvalia".
        Schema schema = new Schema(AppUtils.getVersionCode(), "com.cyvalia");

        if (schema != null) {
            // 创建需要的表
            addUserCreatTable(schema);
            // Generation errors are only printed, so the caller gets no signal that the sources
            // were not written.
            try {
                // 创建对应的读取功能类
                new DaoGenerator().generateAll(schema, "../cyvalia/android_new/app/src/");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建表
     */
    private static void addUserCreatTable(Schema schema) {

        addSupportTable(schema);
        addUnSupportTable(schema);
        addLeagueFocusTab(schema);
        addTeamFocusTab(schema);
        addMatchFocusTab(schema);

    }

    /**
     * 创建赞表
     */
    private static void addSupportTable(Schema schema) {
        // The entity name becomes the generated class name, while setTableName sets the SQL table
        // name separately.
        Entity support = schema.addEntity("Support");
        support.setTableName("support");
        support.addIdProperty();
        support.addStringProperty("stanpointId");

    }

    /**
     * 创建踩表
     */
    private static void addUnSupportTable(Schema schema) {
        Entity unSupport = schema.addEntity("UnSupport");
        unSupport.setTableName("unsupport");
        unSupport.addIdProperty();
        unSupport.addStringProperty("stanpointId");
    }

    /**
     * 创建联赛关注表
     */
    private static void addLeagueFocusTab(Schema schema) {
        Entity unSupport = schema.addEntity("LeagueFocus");
        unSupport.setTableName("league_focus");
        unSupport.addIdProperty();
        unSupport.addStringProperty("leagueId");
    }

    /**
     * 创建球队关注表
     */
    private static void addTeamFocusTab(Schema schema) {
        Entity unSupport = schema.addEntity("TeamFocus");
        unSupport.setTableName("team_focus");
        unSupport.addIdProperty();
        unSupport.addStringProperty("teamId");
    }

    /**
     * 创建赛程关注表
     */
    private static void addMatchFocusTab(Schema schema) {
        Entity unSupport = schema.addEntity("MatchFocus");
        unSupport.setTableName("match_focus");
        unSupport.addIdProperty();
        unSupport.addStringProperty("matchId");
    }

}
