/*
 * Turns method-reference lambdas into SQL column names, optionally prefixed with an alias built
 * from the entity's simple class name, using MyBatis-Plus's column cache for that entity.
 */
package com.telrifen.core.component.mp.util;

import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.ColumnCache;
import com.baomidou.mybatisplus.core.toolkit.support.SerializedLambda;

import org.apache.ibatis.reflection.property.PropertyNamer;

/**
 * 此工具类生成sql别名 配合LambdaUtils使用
 * @see com.baomidou.mybatisplus.core.toolkit.LambdaUtils
 */
public class SqlAliasUtils{

    /**
     * 获取实体类对应的数据库表别名(首字母小写)
     * @param entityClass 实体类
     * @return 实体类简单类名首字母小写后的别名
     */
    public static final String getEntityAlias(Class entityClass) {
        // For example, class BookInfo gives the alias bookInfo.
        return StringUtils.firstCharToLower(entityClass.getSimpleName());
    }

    /**
     * 获取lambda属性对应的表字段名
     * @param lambda 一个函数型存根lambda
     * @param onlyColumn true:获取实体属性对应的字段名,例如bookId
     *                   false: 获取实体属性对应的 表前缀字段名,例如book.bookId
     * @return 返回一个拼接SQL字段前缀后的SQL字段名.
     */
    public static final String getColumn(SerializedLambda lambda,boolean onlyColumn){
        // A getter name such as getBookId becomes the property bookId.
        String fieldName = PropertyNamer.methodToProperty(lambda.getImplMethodName());
        Class aClass = lambda.getInstantiatedMethodType();

        // The lookup goes through LambdaUtils.formatKey, so the property must match the cache key
        // in that form. Assert throws when the entity has no cached column for the property.
        ColumnCache columnCache = LambdaUtils.getColumnMap(aClass).get(LambdaUtils.formatKey(fieldName));
        Assert.notNull(columnCache, "can not find lambda cache for this property [%s] of entity [%s]",
                fieldName, aClass.getName());
        // For example, Book::getBookId mapped to column book_id yields book_id, or book.book_id
        // when onlyColumn is false.
        return onlyColumn
                ? columnCache.getColumn()
                : String.format("%s.%s", getEntityAlias(aClass), columnCache.getColumn());
    }
}
