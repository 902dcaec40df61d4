package cloud.ixlalor.gateway.sdk.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务调用点
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Invoker {

    /**
     * 调用路径
     *
     * @return /import
     */
    String path();

    /**
     * 鉴权
     *
     * @return true
     */
    boolean auth();

}
