/*
 * Stand-in for the GS API library (com.gsfivest.service): not the real library.
 */
package com.gsfivest.service;

/**
 * When IS_LOG is true, GSManager logs every request and its answer.
 */
public class DebugLog {
    public static boolean IS_LOG;
}
