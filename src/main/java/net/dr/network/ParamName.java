/*
 * Field annotation that carries one string in value(); RUNTIME retention keeps it visible to
 * reflection, and @Documented puts it in the generated docs.
 */
package net.dr.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamName {
    public String value();
}
