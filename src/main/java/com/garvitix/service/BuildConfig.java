package com.garvitix.service;

//@formatter:off
/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
//@formatter:on
