/*
 * Spring configuration that registers the MyBatis-Plus pagination interceptor, the custom SQL
 * injector and a MybatisPlusProperties bean. Through @Primary, that properties bean wins over any
 * other MybatisPlusProperties bean. It sets global defaults: Mapper as the super mapper class, no
 * startup banner, and ID_WORKER_STR as the id type.
 */
package com.telrifen.core.component.mp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusProperties;
import com.baomidou.mybatisplus.core.config.GlobalConfig;
import com.baomidou.mybatisplus.core.mapper.Mapper;
import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.telrifen.core.component.mp.injector.MybatisPlusSqlInjector;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class MybatisPlusConfiguration {

    /**
     * 分页查询拦截器
     */
    @Bean
    public PaginationInterceptor paginationInterceptor(){
        return new PaginationInterceptor();
    }

    @Bean
    public MybatisPlusSqlInjector mybatisPlusSqlInjector(){
        return new MybatisPlusSqlInjector();
    }

    @Bean
    @Primary
    public MybatisPlusProperties mybatisPlusProperties(){
        MybatisPlusProperties mybatisPlusProperties = new MybatisPlusProperties();
        GlobalConfig globalConfig = mybatisPlusProperties.getGlobalConfig();
        // Only mapper interfaces extending Mapper are picked up as super-mapper based.
        globalConfig.setSuperMapperClass(Mapper.class);
        globalConfig.setBanner(false);
        // ID_WORKER_STR makes entities without their own id type get the id worker's generated id
        // in string form.
        globalConfig.getDbConfig().setIdType(IdType.ID_WORKER_STR);
        mybatisPlusProperties.setGlobalConfig(globalConfig);
        return mybatisPlusProperties;
    }
}
