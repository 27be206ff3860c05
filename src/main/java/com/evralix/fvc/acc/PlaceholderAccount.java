/*
 * Declares an empty class with no fields or methods.
 */
package com.evralix.fvc.acc;

public class PlaceholderAccount {
}
