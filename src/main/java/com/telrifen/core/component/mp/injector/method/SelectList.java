/*
 * Builds the list statement from the SELECT_LIST template using the table's select columns, the
 * table segment, the wrapper's where segment and the comment. It registers the statement against
 * the table so that rows map to entities through the table information.
 */
package com.telrifen.core.component.mp.injector.method;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 根据条件查询全部记录, 有联表时查询联表子查询
 */
public class SelectList extends AbstractMpMethod {

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        SqlMethod sqlMethod = SqlMethod.SELECT_LIST;
        String sql = String.format(sqlMethod.getSql(), sqlSelectColumns(tableInfo, true),
            sqlTableNameWrapper(tableInfo), sqlWhereEntityWrapper(true, tableInfo), sqlComment());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        // Table registration, unlike the count statements, gives entity results;
        // BaseServiceImpl.list relies on this.
        return this.addSelectMappedStatementForTable(mapperClass, sqlMethod.getMethod(), sqlSource, tableInfo);
    }
}
