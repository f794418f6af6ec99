/*
 * Declares no members; an empty class in the utilities package.
 */
package com.quadavik.kangaroo.utils;

public class BaseUtils
{
}
