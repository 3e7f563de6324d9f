/*
 * Builds the paged statement from the SELECT_PAGE template with the same column, table, where and
 * comment segments as the list statement. It registers the statement against the table so rows map
 * to entities; BaseServiceImpl.page passes the IPage argument alongside the wrapper.
 */
package com.telrifen.core.component.mp.injector.method;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 根据条件分页查询, 有联表时查询联表子查询
 */
public class SelectPage extends AbstractMpMethod {

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        SqlMethod sqlMethod = SqlMethod.SELECT_PAGE;
        // Only the template and method name differ from SelectList, so any change to these
        // segments should be made in both.
        String sql = String.format(sqlMethod.getSql(), sqlSelectColumns(tableInfo, true),
            sqlTableNameWrapper(tableInfo), sqlWhereEntityWrapper(true, tableInfo), sqlComment());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return this.addSelectMappedStatementForTable(mapperClass, sqlMethod.getMethod(), sqlSource, tableInfo);
    }
}
