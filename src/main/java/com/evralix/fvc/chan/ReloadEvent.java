package com.evralix.fvc.chan;

/**
 * Declares no members and carries no state or behaviour.
 * Posted to reload the channel page.
 */
public class ReloadEvent {}
