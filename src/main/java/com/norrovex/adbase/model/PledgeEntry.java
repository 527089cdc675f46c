package com.norrovex.adbase.model;

/**
 * A vendor's pledge entry; it carries no data yet.
 */
public class PledgeEntry {
}
