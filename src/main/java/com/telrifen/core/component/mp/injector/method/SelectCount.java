/*
 * Builds the count statement by filling the library's SELECT_COUNT template with the count
 * expression, the table segment, the wrapper's where segment and the comment. It then registers
 * the statement under the template's method name with an Integer result.
 */
package com.telrifen.core.component.mp.injector.method;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 根据条件查询总记录数, 有联表时查询联表子查询
 */
public class SelectCount extends AbstractMpMethod {

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        SqlMethod sqlMethod = SqlMethod.SELECT_COUNT;
        // String.format fills the template's %s slots in argument order, so these four segments
        // must stay in this order.
        String sql = String.format(sqlMethod.getSql(), sqlCount(),
            sqlTableNameWrapper(tableInfo), sqlWhereEntityWrapper(true, tableInfo), sqlComment());
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return this.addSelectMappedStatementForOther(mapperClass, sqlMethod.getMethod(), sqlSource, Integer.class);
    }
}
