/*
 * Lets injected mapper statements read their table name from the wrapper at call time and fall
 * back to the entity's mapped table.
 */
package com.telrifen.core.component.mp.injector.method;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;
import com.telrifen.core.component.mp.MpConstants;

public abstract class AbstractMpMethod extends AbstractMethod implements MpConstants {
    /**
     * 用于 mp 的 AbstractMethod
     * 作用为 表名混入SQL语句前面引号内的可以自定义的表名否则为默认表名.
     * @see com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils#convertChoose
     * @param tableInfo 表信息
     * @return 最终sql片段
     */
    protected String sqlTableNameWrapper(TableInfo tableInfo){
        // This builds a MyBatis choose block. When the wrapper parameter exists and its custom
        // segment is non-empty, that segment is inlined raw through ${} substitution. Otherwise
        // the table name from TableInfo is used.
        return SqlScriptUtils.convertChoose(
                String.format("%s != null and %s != null and %s != ''",
                        WRAPPER,
                        WRAPPER_CUSTOM_SQLSEGMENT,
                        WRAPPER_CUSTOM_SQLSEGMENT
                ),
                SqlScriptUtils.unSafeParam(WRAPPER_CUSTOM_SQLSEGMENT),
                tableInfo.getTableName()
        );
    }
}
