/*
 * Empty class that declares no fields or methods.
 */
package com.galvevik.socialdance;

public class CLog
{
}
