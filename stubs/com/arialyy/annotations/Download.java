package com.arialyy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the small working replacement for the Aria downloader (written from its callers): the task event
 * annotations. A method of an object registered through {@code Aria.download(obj).register()} that carries one
 * of them is called on the main thread with the {@code DownloadTask} (onTaskFail may take an Exception as its
 * second parameter); {@code value} optionally limits it to those task urls.
 */
public @interface Download {
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onWait { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onPre { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskStart { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskResume { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskRunning { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskStop { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskCancel { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskFail { String[] value() default {}; }
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) @interface onTaskComplete { String[] value() default {}; }
}
