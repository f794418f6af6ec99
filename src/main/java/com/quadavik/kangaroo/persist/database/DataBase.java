/*
 * Declares no members; an empty class in the database persistence package.
 */
package com.quadavik.kangaroo.persist.database;

public class DataBase
{
}
