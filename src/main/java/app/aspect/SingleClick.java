package app.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于防止快速点击
 */
@Target(ElementType.METHOD)//这里使用METHOD，表示这个注解是给方法用的
@Retention(RetentionPolicy.RUNTIME)//表示这个注解在什么范围内有效,RUNTIME运行时
public @interface SingleClick {
}
