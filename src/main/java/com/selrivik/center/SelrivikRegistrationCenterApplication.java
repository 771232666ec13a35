/*
 * Starts the registration center: boots the Spring context, which also scans the mapper package,
 * then hands control to the RegisterServer bean.
 */
package com.selrivik.center;

import com.selrivik.center.server.RegisterServer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;

@SpringBootApplication
@MapperScan("com.selrivik.center.mapper")
public class SelrivikRegistrationCenterApplication {
    public static void main(String[] args) throws InterruptedException {
        ApplicationContext applicationContext =
                SpringApplication.run(SelrivikRegistrationCenterApplication.class, args);
        // run() is called only after the context has fully started, so its dependencies exist, and
        // its InterruptedException propagates out of main.
        applicationContext.getBean(RegisterServer.class).run();
    }
}
