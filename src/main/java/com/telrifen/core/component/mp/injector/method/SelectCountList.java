/*
 * Registers a selectCountList statement on the SELECT_MAPS template that returns one map per row.
 * Each row holds the wrapper's chosen columns followed by COUNT(1) aliased as the total column,
 * which BaseServiceImpl reads by that key.
 */
package com.telrifen.core.component.mp.injector.method;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;

import java.util.Map;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 根据自定义字段进行分组计数, 查询字段后加上 COUNT(1) AS TOTAL
 */
public class SelectCountList extends AbstractMpMethod {

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        // The wrapper's select text and its trailing comma are emitted only when both the wrapper
        // and its select segment are non-null. With no select the column list is just COUNT(1) AS
        // total, which avoids a dangling comma.
        String columns = SqlScriptUtils.convertIf(SqlScriptUtils.unSafeParam(Q_WRAPPER_SQL_SELECT) + COMMA,
            String.format("%s != null and %s != null", WRAPPER, Q_WRAPPER_SQL_SELECT), false)
            + String.format("COUNT(1) AS %s", COLUMN_TOTAL);
        String sql = String.format(SqlMethod.SELECT_MAPS.getSql(), columns,
            sqlTableNameWrapper(tableInfo), sqlWhereEntityWrapper(true, tableInfo), sqlComment());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        // A Map result gives each row keyed by column label instead of an entity, because the
        // total column has no entity property.
        return this.addSelectMappedStatementForOther(mapperClass, "selectCountList", sqlSource, Map.class);
    }
}
