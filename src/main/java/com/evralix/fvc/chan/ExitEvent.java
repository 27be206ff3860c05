package com.evralix.fvc.chan;

/**
 * Declares no members and carries no state or behaviour.
 * Posted to finish the home screen.
 */
public class ExitEvent {}
