/*
 * Declares no members; its simple name matches java.io.File, so imports must choose one.
 */
package com.quadavik.kangaroo.persist.file;

public class File
{
}
