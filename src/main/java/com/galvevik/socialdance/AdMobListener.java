/*
 * Callbacks for an ad's load, close, click and failure message.
 */
package com.galvevik.socialdance;

public interface AdMobListener
{
    void onLoad();

    void onClose();

    void onFail(String e);

    void onClick();
}
