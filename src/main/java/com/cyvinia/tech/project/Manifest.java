package com.cyvinia.tech.project;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * JPUSH_MESSAGE names the app-specific permission that guards push message delivery.
     */
    public static final class permission {
        /**
         * 极光推送消息权限
         */
        public static final java.lang.String JPUSH_MESSAGE = "com.cyvinia.tech.project.permission.JPUSH_MESSAGE";

    }
}
