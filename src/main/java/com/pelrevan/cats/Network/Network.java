/*
 * Declares a method annotation carrying a NetType, which defaults to AUTO; runtime retention lets
 * reflection read it on methods.
 */
package com.pelrevan.cats.Network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Network {
  NetType netType() default NetType.AUTO;
}
