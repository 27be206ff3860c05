package com.evralix.fvc.chan;

/**
 * Declares no members and carries no state or behaviour.
 * Posted to select the account tab.
 */
public class JumpAccountEvent {}
