/*
 * Stand-in for the cloud SDK (com.avos.avoscloud), which no registry here serves: names the cloud
 * class that an AVObject subclass is stored under.
 */
package com.avos.avoscloud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AVClassName {
    String value();
}
