package com.evralix.fvc.chan;

/**
 * Event: a reading page has been closed.
 */
public class ReadFinishEvent {}
