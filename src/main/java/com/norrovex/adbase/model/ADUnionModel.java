package com.norrovex.adbase.model;

/**
 * Union parameters of a request; they carry no data yet.
 */
public class ADUnionModel {
}
