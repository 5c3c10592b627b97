/*
 * Stand-in for the GS API library (com.gsfivest.service): not the real library.
 */
package com.gsfivest.service;

import java.util.concurrent.Executor;

/**
 * Implemented by the app's Application: the executor GS requests run on, and the shared GSManager.
 */
public interface IGSApplication {
    Executor getNetworkIO();

    GSManager getGSManager();

    void initialize();
}
