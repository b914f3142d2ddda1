/*
 * Declares a public class with no declared fields or methods.
 */
package com.evsavia.doll.record;

public class Compressor {

}
