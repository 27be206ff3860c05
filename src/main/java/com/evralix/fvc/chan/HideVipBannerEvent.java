package com.evralix.fvc.chan;

/**
 * Event: the pages that show the VIP banner hide it.
 */
public class HideVipBannerEvent {}
