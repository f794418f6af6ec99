/*
 * Declares a public class with no fields or methods.
 */
package com.quadavik.kangaroo.main.me.model;

public class IUpdatePasswordListener {
}
