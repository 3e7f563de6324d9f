/*
 * Builds an update-by-id statement whose WHERE key comes from a separately passed primary-key
 * parameter, not from the entity. The SET clause is built from the entity's fields under the
 * entity prefix, and the optimistic-lock and logic-delete conditions are appended.
 */
package com.telrifen.core.component.mp.injector.method;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

/**
 * 根据单独传入的主键 pk 修改实体的字段
 */
public class UpdateById extends AbstractMpMethod {

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        SqlMethod sqlMethod = SqlMethod.UPDATE_BY_ID;
        // For logic-delete tables this appends the not-deleted condition, so logically deleted
        // rows are not updated.
        final String additional = optlockVersion() + tableInfo.getLogicDeleteSql(true, false);
        String sql = String.format(sqlMethod.getSql(), tableInfo.getTableName(),
            sqlSet(tableInfo.isLogicDelete(), false, tableInfo, false, ENTITY, ENTITY_DOT),
            tableInfo.getKeyColumn(), MYBATIS_PARAM_PRIMARY_KEY, additional);
        SqlSource sqlSource = languageDriver.createSqlSource(configuration, sql, modelClass);
        return addUpdateMappedStatement(mapperClass, modelClass, sqlMethod.getMethod(), sqlSource);
    }
}
