/*
 * Empty interface that declares no constants or methods.
 */
package com.galvevik.socialdance;

public interface Constant
{
}
