/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvaren.renderer;

public class ReadMe {}
