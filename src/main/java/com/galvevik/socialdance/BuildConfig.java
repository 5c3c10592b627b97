package com.galvevik.socialdance;

public final class BuildConfig
{
}
