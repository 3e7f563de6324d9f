package com.telrifen.example;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 使用本库的 Spring Boot 应用示例, 测试也以它启动
 */
@SpringBootApplication(scanBasePackages = "com.telrifen")
@MapperScan("com.telrifen.example.mapper")
public class ExampleApplication {
}
