package com.evralix.fvc.chan;

/**
 * Declares no members and carries no state or behaviour.
 */
public class EmptyStubThree {}
