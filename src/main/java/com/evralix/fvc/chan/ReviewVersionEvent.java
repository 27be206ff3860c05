package com.evralix.fvc.chan;

/**
 * Declares no members and carries no state or behaviour.
 * Posted for a review version.
 */
public class ReviewVersionEvent {}
