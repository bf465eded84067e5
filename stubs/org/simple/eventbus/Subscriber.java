/* Stand-in for the AndroidEventBus @Subscriber annotation: marks a one-parameter method that receives events posted with its tag (not the real library). */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {
    String tag() default EventBus.DEFAULT_TAG;
}
