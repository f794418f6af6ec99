/*
 * Declares no members; an empty class in the preference persistence package.
 */
package com.quadavik.kangaroo.persist.preference;

public class Preference {
}
