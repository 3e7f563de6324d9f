/*
 * Supplies MyBatis-Plus with the statements to register on each mapper. It mixes the library's own
 * insert, delete, update and by-id select methods with project-defined update-by-id, select-one,
 * count, list, page and count-list methods, which the imports take from the project's own method
 * package.
 */
package com.telrifen.core.component.mp.injector;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.AbstractSqlInjector;
import com.baomidou.mybatisplus.core.injector.methods.Delete;
import com.baomidou.mybatisplus.core.injector.methods.DeleteBatchByIds;
import com.baomidou.mybatisplus.core.injector.methods.DeleteById;
import com.baomidou.mybatisplus.core.injector.methods.Insert;
import com.baomidou.mybatisplus.core.injector.methods.SelectBatchByIds;
import com.baomidou.mybatisplus.core.injector.methods.SelectById;
import com.baomidou.mybatisplus.core.injector.methods.Update;
import com.telrifen.core.component.mp.injector.method.SelectCount;
import com.telrifen.core.component.mp.injector.method.SelectCountList;
import com.telrifen.core.component.mp.injector.method.SelectList;
import com.telrifen.core.component.mp.injector.method.SelectOne;
import com.telrifen.core.component.mp.injector.method.SelectPage;
import com.telrifen.core.component.mp.injector.method.UpdateById;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * mp定制的sql注入器
 */
public class MybatisPlusSqlInjector extends AbstractSqlInjector {

    /**
     * 返回需要注入到 Mapper 的方法列表
     */
    @Override
    public List<AbstractMethod> getMethodList(Class<?> mapperClass) {
        // The same thirteen methods are returned whatever mapperClass is passed, so every mapper
        // gains this one set; removing an entry here drops that statement from every mapper built
        // with this injector. A fresh list and fresh method objects are built on each call.
        return Stream.of(
                new Insert(),
                new Delete(),
                new DeleteById(),
                new DeleteBatchByIds(),
                new Update(),
                new UpdateById(),
                new SelectById(),
                new SelectBatchByIds(),
                new SelectOne(),
                new SelectCount(),
                new SelectList(),
                new SelectPage(),
                new SelectCountList()
        ).collect(Collectors.toList());
    }

}
