// Stand-in for the EventBus fork the app uses (not served): marks a public one-argument method
// as a receiver of events of its parameter type.
package de.greenrobot.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;

    /**
     * Only SubEvents whose subClass() is this class reach the method; NULL.class accepts any.
     */
    Class<?> subClass() default NULL.class;

    /**
     * Only SubEvents whose tag() equals this reach the method; "" accepts any.
     */
    String tag() default "";

    /**
     * Higher priorities receive an event first.
     */
    int priority() default 0;

    /**
     * Kept for the shape of the fork's SubscriberMethodInfo; nothing posts sticky events.
     */
    boolean sticky() default false;
}
