/*
 * Adds string constants for SQL keywords, MyBatis parameter names and a wrapper segment path on
 * top of MyBatis-Plus Constants.
 */
package com.telrifen.core.component.mp;

import com.baomidou.mybatisplus.core.toolkit.Constants;

public interface MpConstants extends Constants {
    String DISTINCT = "DISTINCT";
    String MYBATIS_PARAM_PRIMARY_KEY = "pk";
    String WRAPPER_CUSTOM_SQLSEGMENT = "ew.customSqlSegment";
    String AS = "as";
    String MYBATIS_PARAM_ENTITY_FIELD = "field";
    String COLUMN_TOTAL = "TOTAL";
}
