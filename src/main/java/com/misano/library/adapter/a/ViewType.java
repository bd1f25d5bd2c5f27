/*
 * Type annotation holding one int, kept at runtime so reflection can read it.
 */
package com.misano.library.adapter.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewType {
    
    int value();
}
